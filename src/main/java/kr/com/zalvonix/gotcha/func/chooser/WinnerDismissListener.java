/*
 * Finishes a winner dismissal once the winner view's exit animation ends. If the fragment is
 * detached or its state is saved, it returns without resetting anything, and the running flag
 * stays set until onStop clears it. Otherwise it hides the view, lowers the archive count, clears
 * finished and may offer the rating dialog.
 */
package kr.com.zalvonix.gotcha.func.chooser;

import session.GameSessionStore;

import app.dialog.RateDialogFragment;

import android.view.View;

import kr.com.zalvonix.gotcha.GotchaArchive;

public final class WinnerDismissListener implements ChooserWinnerResultView.OnAnimationEndListener {

    final ChooserFragment fragment;

    final GotchaArchive archive;

    WinnerDismissListener(ChooserFragment fragment, GotchaArchive archive) {
        this.fragment = fragment;
        this.archive = archive;
    }

    @Override
    public void onAnimationEnd() {
        if (fragment.getContext() == null) {
            return;
        }
        // A dialog shown after the state is saved would throw, so the whole reset waits.
        if (fragment.getChildFragmentManager().isStateSaved()) {
            return;
        }
        ChooserFragment.setGoneAnimationRunning(fragment, false);
        View winnerView = ChooserFragment.getBinding(fragment).vWinnerView;
        winnerView.setVisibility(View.GONE);

        archive.setCount(archive.getCount() - 1);

        GameSessionStore.INSTANCE.getFinished().setValue(false);

        // Equality means the dialog is offered only when the play count is exactly 5.
        if (archive.getPlayCount() == 5) {
            new RateDialogFragment().show(fragment.getChildFragmentManager(), null);
        }
    }
}
