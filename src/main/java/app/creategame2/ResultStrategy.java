/*
 * Drives one round from shared state in the GameSessionStore singleton. bindRequest observes the
 * store's oval list and finished flag under the fragment's view lifecycle. applyTouchStates
 * mirrors each oval's touch state onto the container. Once the round is finished, showResult puts
 * the ovals in the seeded draw order, labels them and writes them back. After a scaled delay,
 * hideResult animates the labels out, resets the flag, opens the dialog and marks every oval
 * StopTouch. Both of them write the list the first observer reads, so each write runs
 * applyTouchStates again.
 */
package app.creategame2;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Random;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import kr.com.zalvonix.gotcha.GotchaArchive;
import kr.com.zalvonix.gotcha.VibrationViewModel;
import kr.com.zalvonix.gotcha.creategame.model.CreateGameRequest;
import kr.com.zalvonix.gotcha.func.text.TextResultView;
import kr.com.zalvonix.gotcha.view.OvalContainerView;

import model.OvalModel;
import model.TouchState;

import session.GameSessionStore;

import kr.com.zalvonix.gotcha.R;

/**
 * Result of a created game shown as a text label on each oval (Ranking, Percent). Subclasses give
 * the labels and the dialog lines; the flow is the one of ChooserResultPresenter and
 * GroupResultController. Both views may be null before the view exists or after onDestroyView.
 */
public abstract class ResultStrategy extends ResultControllerBase {
    private final Fragment fragment;
    private final VibrationViewModel vibratorViewModel;
    /**
     * Both views are found once in the constructor. If the fragment has no view yet, both stay
     * null for good and every view step is skipped.
     */
    private OvalContainerView ovalContainerView;
    private TextResultView textResultView;

    public ResultStrategy(Fragment fragment, VibrationViewModel vibratorViewModel) {
        this.fragment = fragment;
        this.vibratorViewModel = vibratorViewModel;
        View view = fragment.getView();
        this.ovalContainerView = view != null ? (OvalContainerView) view.findViewById(R.id.container) : null;
        this.textResultView = view != null ? (TextResultView) view.findViewById(R.id.textResult) : null;
    }

    /**
     * String resource placed into R.string.game_result to form the dialog title.
     */
    public abstract int getTitleResId();

    public abstract String selectTopValue(List list);

    public abstract List buildTexts(List ovals, List textList);

    /**
     * Receives the ovals already in draw order, plus the creation time. The result goes to both
     * the result view and buildTexts.
     */
    public abstract List buildValueTexts(List list, long createdTime);

    /**
     * The same draw order as every other created-game result: the ovals shuffled with
     * java.util.Random seeded by the creation time.
     */
    public static List drawOrder(List ovals, long createdTime) {
        // shuffled returns a new list and leaves ovals as it is. java.util.Random's sequence is
        // fixed for a seed, so the same creation time and input order always give the same draw.
        return CollectionsKt.shuffled(ovals, new Random(createdTime));
    }

    public final void bindRequest(CreateGameRequest createGameRequest) {
        GameSessionStore store = GameSessionStore.INSTANCE;
        // Observers tied to the view lifecycle are removed when the view is destroyed. LiveData
        // also hands over a value that is already set, so a finished flag that is still true runs
        // showResult at once.
        store.getItems().observe(fragment.getViewLifecycleOwner(), ovals -> applyTouchStates((List) ovals));
        store.getFinished().observe(fragment.getViewLifecycleOwner(), finished -> showResult(createGameRequest, (Boolean) finished));
        if (ovalContainerView != null) {
            // Touching any oval holds every oval to the end, which lets the store finish the round.
            ovalContainerView.setListener(new OvalTouchHandler());
        }
    }

    private void applyTouchStates(List ovals) {
        for (OvalModel ovalModel : (List<OvalModel>) ovals) {
            switch (ovalModel.getState()) {
                case StartTouch:
                    if (ovalContainerView != null) {
                        ovalContainerView.addOval(ovalModel);
                    }
                    break;
                case StopTouch: {
                    // Removed from a copy of the store's list, which then goes back to the store.
                    GameSessionStore store = GameSessionStore.INSTANCE;
                    // The loop may be iterating this very list, so removing from a copy keeps its
                    // iterator valid.
                    List current = (List) store.getItems().getValue();
                    List copy = new java.util.ArrayList(current == null ? CollectionsKt.emptyList() : current);
                    copy.remove(ovalModel);
                    store.getItems().setValue(copy);
                    if (ovalContainerView != null) {
                        ovalContainerView.updateOvalState(ovalModel);
                    }
                    break;
                }
                case Finish:
                    if (ovalContainerView != null) {
                        ovalContainerView.showOval(ovalModel);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs when the finish flag changes; only an explicit false is ignored. The labels are drawn
     * from the creation time, shown on the ovals, and the dialog follows after the delay.
     */
    private void showResult(CreateGameRequest request, Boolean finished) {
        if (Boolean.FALSE.equals(finished)) {
            return;
        }
        List current = (List) GameSessionStore.INSTANCE.getItems().getValue();
        // The draw is recomputed from the stored order, so it depends on the order in which the
        // ovals were added.
        List ovals = drawOrder(current == null ? CollectionsKt.emptyList() : current, request.getCreatedTime());
        // With no ovals, nothing is shown, nothing vibrates, and the flag stays true.
        if (ovals.isEmpty()) {
            return;
        }
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        // States change before the list is written back, so the observer run by setValue takes the
        // Finish branch for every oval.
        for (OvalModel ovalModel : (List<OvalModel>) ovals) {
            ovalModel.setState(TouchState.Finish);
        }
        List values = buildValueTexts(ovals, request.getCreatedTime());
        String top = selectTopValue(values);
        if (textResultView != null) {
            textResultView.setVisibility(View.VISIBLE);
            textResultView.showNumberViews(ovals, values, top);
        }
        GameSessionStore.INSTANCE.getItems().setValue(ovals);
        vibratorViewModel.vibrate();
        // The delay scales with the stored animation scale: 0.5 gives 1000 ms, and 0 gives none.
        float scale = GotchaArchive.Companion.getInstance(context).getAnimationScale();
        if (textResultView != null) {
            textResultView.postDelayed(() -> hideResult(ovals, values), (long) (2000L * scale));
        }
    }

    private void hideResult(List ovals, List values) {
        // The posted runnable can outlive the view. These checks drop it once the fragment is
        // detached or onDestroyView has cleared the view.
        if (fragment.getContext() == null || !fragment.isAdded() || textResultView == null) {
            return;
        }
        textResultView.animateOut(() -> {
            // Reset first, so showResult returns early for this value.
            GameSessionStore.INSTANCE.getFinished().setValue(Boolean.FALSE);
            showResultDialog(ovals, values);
            return Unit.INSTANCE;
        });
        // Every oval goes back to StopTouch, so applyTouchStates removes them.
        List current = (List) GameSessionStore.INSTANCE.getItems().getValue();
        if (current != null) {
            for (OvalModel ovalModel : (List<OvalModel>) current) {
                ovalModel.setState(TouchState.StopTouch);
            }
        }
        // Setting the same list again still notifies observers, and that is what carries the
        // StopTouch states to applyTouchStates.
        GameSessionStore.INSTANCE.getItems().setValue(current);
    }

    private void showResultDialog(List ovals, List values) {
        Context context = fragment.getContext();
        // Showing a dialog after the state is saved would throw, because the fragment transaction
        // would commit then.
        if (context == null || fragment.isStateSaved()) {
            return;
        }
        // The tag check keeps a second dialog with this tag from being added on top of one already
        // shown.
        if (fragment.getChildFragmentManager().findFragmentByTag("OnlineResultDialogFragment") != null) {
            return;
        }
        String title = fragment.getString(R.string.game_result, fragment.getString(getTitleResId()));
        new CreateGameResultDialogFragment.Builder(context).setTitle(title).setItems(buildTexts(ovals, values)).build()
                .show(fragment.getChildFragmentManager(), "OnlineResultDialogFragment");
    }

    @Override
    public void onDestroyView() {
        if (ovalContainerView != null) {
            ovalContainerView.removeAllViews();
        }
        ovalContainerView = null;
        textResultView = null;
    }
}
