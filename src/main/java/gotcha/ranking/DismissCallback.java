/*
 * Runs when the ranking result finishes animating out. It clears the fragment's animation flag,
 * hides the result view, and lowers the archive count by one if the fragment still has a context.
 * It then sets the session's finished flag back to false. invoke adapts it to the no-argument
 * Kotlin function that animateOut takes.
 */
package gotcha.ranking;

import app.databinding.TextResultFrameBinding;

import session.GameSessionStore;

import kotlin.Unit;

import android.content.Context;
import android.view.View;

import kotlin.jvm.functions.Function0;

import kr.com.zalvonix.gotcha.GotchaArchive;

final class DismissCallback implements Function0 {
    final RankingFragment fragment;

    DismissCallback(RankingFragment fragment) {
        this.fragment = fragment;
    }

    public final void hideRanking() {
        // Clearing the flag lets scheduleHideRanking schedule again.
        RankingFragment.setAnimationRunning(fragment, false);
        TextResultFrameBinding binding = RankingFragment.getBinding(fragment);
        binding.vRankingResult.setVisibility(View.GONE);
        // A null context means the fragment is detached: the count is left alone, but the view is
        // still hidden and the flag still reset.
        Context context = fragment.getContext();
        if (context != null) {
            GotchaArchive archive = GotchaArchive.Companion.getInstance(context);
            archive.setCount(archive.getCount() - 1);
        }
        // Resets the ranking result flag to FALSE, so the next round can start.
        GameSessionStore.INSTANCE.getFinished().setValue(Boolean.FALSE);
    }

    @Override
    public Object invoke() {
        hideRanking();
        // Unit is the Kotlin void result that Function0 requires.
        return Unit.INSTANCE;
    }
}
