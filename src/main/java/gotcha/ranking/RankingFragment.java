/*
 * Shows touch ovals and a ranking result, driven by three LiveData values in GameSessionStore: the
 * touch items, the finished flag and the alert flag. Touch updates add, move, stop or finish
 * ovals. When the finished flag is not false, the items are shuffled, set to Finish in the accent
 * color, labelled by the subclass and shown, and then a hide is scheduled. The hide animates the
 * result out through DismissCallback and puts every item back to StopTouch. animationRunning stops
 * a second hide from being scheduled until DismissCallback clears it.
 */
package gotcha.ranking;

import app.databinding.TextResultFrameBinding;

import session.GameSessionStore;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import base.BaseFragment;

import compat.ColorCompat;

import feedback.TouchFeedback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import kr.com.zalvonix.gotcha.GotchaArchive;
import kr.com.zalvonix.gotcha.VibrationViewModel;

import model.OvalModel;
import model.TouchState;

import kr.com.zalvonix.gotcha.R;

/**
 * Subclasses decide the label of each finished touch through createLabels and which label is
 * highlighted through selectWinnerText.
 */
public abstract class RankingFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);

    /**
     * Set in onCreateView; the handlers below read it without a null check, so they rely on the
     * view existing.
     */
    private TextResultFrameBinding binding;
    /**
     * True from the moment a hide is posted until DismissCallback clears it.
     */
    private boolean animationRunning;
    private final Lazy viewModel;
    private final Lazy touchFeedback;
    private final Lazy accentColor;

    /**
     * Each lazy waits until first use, because building it needs requireContext or a
     * ViewModelProvider, and the constructor runs before the fragment is attached.
     */
    public RankingFragment() {
        RankingFragment fragment = this;
        viewModel = LazyKt.lazy(() -> createViewModel(fragment));
        touchFeedback = LazyKt.lazy(() -> createTouchFeedback(fragment));
        accentColor = LazyKt.lazy(() -> resolveAccentColor(fragment));
    }

    // Accessors used by DismissCallback.
    public static final TextResultFrameBinding getBinding(RankingFragment fragment) {
        return fragment.binding;
    }

    public static final void setAnimationRunning(RankingFragment fragment, boolean animationRunning) {
        fragment.animationRunning = animationRunning;
    }

    private final int getAccentColor() {
        return ((Number) accentColor.getValue()).intValue();
    }

    private final TouchFeedback getTouchFeedback() {
        return (TouchFeedback) touchFeedback.getValue();
    }

    private final VibrationViewModel getViewModel() {
        return (VibrationViewModel) viewModel.getValue();
    }

    private static final Unit onTouchesChanged(RankingFragment fragment, List touches) {
        for (OvalModel item : (List<OvalModel>) touches) {
            TouchState state = item.getState();
            switch (state) {
                case StartTouch:
                case KeepTouch:
                case KeepTouchToTheEnd:
                    // The id lookup decides whether this is a first sighting, which adds an oval,
                    // or a move, which updates its margins.
                    if (fragment.binding.vOvalContainer.containsId(item.getId())) {
                        fragment.binding.vOvalContainer.updateOvalMargins(item);
                    } else {
                        fragment.binding.vOvalContainer.addOval(item);
                    }
                    break;
                case StopTouch: {
                    // The store's list is copied, not changed in place. The item is removed from
                    // the copy, and the copy goes back to the store.
                    ArrayList list = new ArrayList<>();
                    GameSessionStore store = GameSessionStore.INSTANCE;
                    List current = (List) store.getItems().getValue();
                    if (current == null) {
                        current = CollectionsKt.emptyList();
                    }
                    list.addAll(current);
                    list.remove(item);
                    // The sound plays once per stopped item, and publishing the shorter list
                    // notifies the items observers again.
                    fragment.getTouchFeedback().play();
                    store.getItems().setValue(list);
                    fragment.binding.vOvalContainer.updateOvalState(item);
                    break;
                }
                case Finish:
                    fragment.binding.vOvalContainer.updateOvalMargins(item);
                    fragment.binding.vOvalContainer.updateOvalColor(item);
                    fragment.binding.vRankingResult.updateLabelPosition(item);
                    fragment.binding.vOvalContainer.showOval(item);
                    break;
                default:
                    // Any state not handled above fails loudly instead of being skipped.
                    throw new NoWhenBranchMatchedException();
            }
        }
        return Unit.INSTANCE;
    }

    private static final void onRankingResultChanged(RankingFragment fragment, Boolean show) {
        // Only an explicit FALSE stops here; a null value goes on as if true.
        if (Intrinsics.areEqual(show, Boolean.FALSE)) {
            return;
        }
        List current = (List) GameSessionStore.INSTANCE.getItems().getValue();
        // Only the list is copied, not the items, so the changes below affect the same objects the
        // store holds. For example, items A, B, C may come out as C, A, B, and labels are made in
        // that order.
        List shuffled = CollectionsKt.shuffled(current == null ? CollectionsKt.emptyList() : current);
        if (shuffled.isEmpty()) {
            return;
        }
        for (OvalModel item : (List<OvalModel>) shuffled) {
            item.setState(TouchState.Finish);
            item.setColor(fragment.getAccentColor());
        }
        fragment.binding.vRankingResult.setVisibility(View.VISIBLE);
        // The subclass receives the shuffled items, and its labels go with them to showNumberViews
        // and selectWinnerText.
        List labels = fragment.createLabels(shuffled);
        fragment.binding.vRankingResult.showNumberViews(shuffled, labels, fragment.selectWinnerText(labels));
        // Publishing the Finish items runs the Finish branch of onTouchesChanged, which colors
        // each oval and positions its label.
        GameSessionStore.INSTANCE.getItems().setValue(shuffled);
        fragment.getViewModel().vibrate();
        // This runs after the items are published, so the scan in scheduleHideRanking finds a
        // Finish item.
        fragment.scheduleHideRanking();
    }

    private static final void onAlertDisplayedChanged(RankingFragment fragment, Boolean alertDisplayed) {
        // The new value is not used; scheduleHideRanking reads the flag from the store again, so a
        // hide that an alert blocked is retried when the flag changes.
        fragment.scheduleHideRanking();
    }

    private static final int resolveAccentColor(RankingFragment fragment) {
        return ColorCompat.getColor(fragment.requireContext(), R.color.ranking_accent);
    }

    /**
     * Schedules the hide only when no alert is displayed, the result flag is true, an oval is in
     * Finish and no hide is pending. Null live values count as false or empty. It returns early
     * when detached.
     */
    private final void scheduleHideRanking() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        GameSessionStore store = GameSessionStore.INSTANCE;
        Boolean rankingResultValue = (Boolean) store.getFinished().getValue();
        boolean rankingResult = rankingResultValue != null ? rankingResultValue.booleanValue() : false;
        Boolean alertDisplayedValue = (Boolean) store.getAlertDisplayed().getValue();
        boolean alertDisplayed = alertDisplayedValue != null ? alertDisplayedValue.booleanValue() : false;
        Iterable touches = (List) store.getItems().getValue();
        Object finish = null;
        for (Object item : touches == null ? CollectionsKt.emptyList() : touches) {
            if (((OvalModel) item).getState() == TouchState.Finish) {
                finish = item;
                break;
            }
        }
        if (!alertDisplayed && finish != null && rankingResult && !animationRunning) {
            // Set before posting, so a call during the delay sees it and schedules nothing.
            animationRunning = true;
            // The delay is 2000 ms times this scale: a scale of 0.5 gives 1000 ms, and 0 gives no
            // delay.
            float scale = GotchaArchive.Companion.getInstance(context).getAnimationScale();
            View resultView = binding.vRankingResult;
            resultView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Skips everything if the fragment lost its context during the delay.
                    if (RankingFragment.this.getContext() != null) {
                        binding.vRankingResult.animateOut(new DismissCallback(RankingFragment.this));
                        Iterable current = (List) GameSessionStore.INSTANCE.getItems().getValue();
                        if (current != null) {
                            for (OvalModel item : (Iterable<OvalModel>) current) {
                                // Publishing these as StopTouch sends every item through the
                                // StopTouch branch of onTouchesChanged, which removes each one
                                // from the store and plays the release sound.
                                item.setState(TouchState.StopTouch);
                            }
                        }
                        GameSessionStore.INSTANCE.getItems().setValue((List) current);
                    }
                }
            }, (long) (2000L * scale));
        }
    }

    private static final TouchFeedback createTouchFeedback(RankingFragment fragment) {
        Context context = fragment.requireContext();
        // The sound that onTouchesChanged plays for each StopTouch item.
        return new TouchFeedback(context, R.raw.touch_release);
    }

    private static final VibrationViewModel createViewModel(RankingFragment fragment) {
        // The provider scopes the view model to this fragment; the vibrator is set up once, when
        // the lazy first runs.
        VibrationViewModel viewModel = new ViewModelProvider(fragment).get(VibrationViewModel.class);
        Context context = fragment.requireContext();
        viewModel.initVibrator(context);
        return viewModel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GameSessionStore store = GameSessionStore.INSTANCE;
        Function1 onTouches = touches -> onTouchesChanged(this, (List) touches);
        // All three observers follow the view lifecycle, so they stop when the view is destroyed
        // and are added again on the next onViewCreated.
        store.getItems().observe(getViewLifecycleOwner(), new FunctionObserver(onTouches));
        store.getFinished().observe(getViewLifecycleOwner(), show -> onRankingResultChanged(this, (Boolean) show));
        store.getAlertDisplayed().observe(getViewLifecycleOwner(), alertDisplayed -> onAlertDisplayedChanged(this, (Boolean) alertDisplayed));
        // Touches and oval clicks from the container go through RankingTouchListener into the
        // store, and come back to this fragment through the observers above.
        binding.vOvalContainer.setListener(new RankingTouchListener(view));
    }

    public abstract List createLabels(List items);

    /**
     * Receives the labels from createLabels; the returned text is the one showNumberViews
     * highlights.
     */
    public abstract String selectWinnerText(List labels);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Passing false leaves attaching the root to the fragment framework; the binding must
        // exist before onViewCreated uses it.
        binding = TextResultFrameBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Reading the touch feedback here creates it if it was never played.
        getTouchFeedback().release();
        super.onDestroy();
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
