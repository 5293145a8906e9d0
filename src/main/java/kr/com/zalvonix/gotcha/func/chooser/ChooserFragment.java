/*
 * Runs a finger chooser: each touch on screen becomes a colored oval, and once the shared
 * GameSessionStore reports finished, a random subset of touches is marked as winners.
 * ChooserTouchListener forwards raw touches to the store, and its items LiveData drives
 * dispatchTouchEvents, which adds, moves, removes or reveals ovals by each model's TouchState. The
 * finished flag drives handleFinished, which shuffles, picks, logs and shows the winners, then
 * calls startGoneAnimation. That call posts a delayed dismissal, and WinnerDismissListener resets
 * the flag afterwards. The store is a singleton, so onStop resets its state for the next visit.
 */
package kr.com.zalvonix.gotcha.func.chooser;

import databinding.ChooserBinding;

import session.GameSessionStore;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import base.BaseFragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.analytics.ktx.ParametersBuilder;
import com.google.firebase.ktx.Firebase;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.random.Random;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import analytics.Analytics;

import model.OvalModel;
import model.TouchState;

import feedback.TouchFeedback;

import kr.com.zalvonix.gotcha.GotchaArchive;
import kr.com.zalvonix.gotcha.VibrationViewModel;
import kr.com.zalvonix.gotcha.view.GnbItem;
import kr.com.zalvonix.gotcha.view.OvalContainerView;

import kr.com.zalvonix.gotcha.R;

// 당첨자 뽑기
public final class ChooserFragment extends BaseFragment {

    /**
     * Factory's constructor is private, so callers outside this class obtain fragments through
     * this instance's create().
     */
    public static final Factory FACTORY = new Factory();

    /**
     * Played each time a touch is released. It is built on first use because requireContext needs
     * an attached fragment, and onDestroy releases it.
     */
    private final Lazy touchFeedback = LazyKt.lazy(() -> {
        Context context = requireContext();
        return new TouchFeedback(context, R.raw.touch_release);
    });

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the same VibrationViewModel
     * survives configuration changes while the fragment lives.
     */
    private final Lazy viewModel = LazyKt.lazy(() -> new ViewModelProvider(this).get(VibrationViewModel.class));

    private ChooserBinding viewBinding;

    /**
     * Filled in onViewCreated from R.array.chooser_colors; pickRandomColor draws from it for each
     * newly added oval.
     */
    private final ArrayList colors = new ArrayList();

    /**
     * Ensures only one delayed dismissal is queued. It is cleared in onStop and when the gone
     * animation ends.
     */
    private boolean goneAnimationRunning;

    /**
     * Static accessors let the posted Runnable and WinnerDismissListener reach private state of
     * this fragment.
     */
    public static final ChooserBinding getBinding(ChooserFragment fragment) {
        return fragment.viewBinding;
    }

    public static final void setGoneAnimationRunning(ChooserFragment fragment, boolean running) {
        fragment.goneAnimationRunning = running;
    }

    /**
     * The upper bound of nextInt is exclusive, so every palette color can be picked; it throws on
     * an empty range, so the palette must hold at least one color.
     */
    private final int pickRandomColor() {
        return ((Number) colors.get(Random.Default.nextInt(0, colors.size()))).intValue();
    }

    private final TouchFeedback getTouchFeedback() {
        return (TouchFeedback) touchFeedback.getValue();
    }

    private final VibrationViewModel getViewModel() {
        return (VibrationViewModel) viewModel.getValue();
    }

    @Override
    public String getLogTag() {
        return "ChooserFragment";
    }

    /**
     * Leaves the singleton store reset: winner view hidden, finished cleared, and every oval
     * republished as StopTouch so the items observer removes them when it next receives the list.
     */
    @Override
    public void onStop() {
        super.onStop();
        this.goneAnimationRunning = false;
        viewBinding.vWinnerView.setVisibility(View.GONE);
        GameSessionStore.INSTANCE.getFinished().setValue(false);
        List<OvalModel> models = (List<OvalModel>) GameSessionStore.INSTANCE.getItems().getValue();
        if (models != null) {
            for (OvalModel model : models) {
                model.setState(TouchState.StopTouch);
            }
        }
        GameSessionStore.INSTANCE.getItems().setValue(models);
    }

    /**
     * The flag value is ignored because startGoneAnimation reads alertDisplayed itself; a
     * dismissal held back while an alert was shown is retried whenever the flag changes.
     */
    private static final Unit onFlagChanged(final ChooserFragment fragment, final Boolean alertDisplayed) {
        fragment.startGoneAnimation();
        return Unit.INSTANCE;
    }

    /**
     * Maps each model's state to a view change: active touches move an existing oval or add a new
     * one with a random color, StopTouch removes the model from the session list and plays the
     * release sound, and Finish places and reveals a winner's oval.
     */
    private static final Unit dispatchTouchEvents(final ChooserFragment fragment, final GameSessionStore session, final List list) {
        Log.d("TouchEventManager", "ChooserFragment list : " + list);
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            OvalModel model = (OvalModel) iterator.next();
            switch (model.getState()) {
                case StartTouch:
                case KeepTouch:
                case KeepTouchToTheEnd:
                    if (fragment.viewBinding.ovalContainer.containsId(model.getId())) {
                        fragment.viewBinding.ovalContainer.updateOvalMargins(model);
                    } else {
                        model.setColor(fragment.pickRandomColor());
                        fragment.viewBinding.ovalContainer.addOval(model);
                    }
                    break;
                case StopTouch:
                    // The incoming list is the one being iterated, so the removal is done on a
                    // copy; removing from the iterated list would break the iterator.
                    ArrayList remaining = new ArrayList();
                    List current = (List) session.getItems().getValue();
                    List touches = current == null ? CollectionsKt.emptyList() : current;
                    remaining.addAll(touches);
                    // Removal goes by equals, so only the first matching model is taken out of the
                    // copy.
                    remaining.remove(model);
                    fragment.getTouchFeedback().play();
                    session.getItems().setValue(remaining);
                    fragment.viewBinding.ovalContainer.updateOvalState(model);
                    break;
                case Finish:
                    fragment.viewBinding.ovalContainer.updateOvalMargins(model);
                    fragment.viewBinding.ovalContainer.showOval(model);
                    break;
                default:
                    // Reached only if TouchState gains a value not handled above.
                    throw new NoWhenBranchMatchedException();
            }
        }

        return Unit.INSTANCE;
    }

    /**
     * Picks winners when finished becomes true and the session holds at least one touch.
     */
    private static final void handleFinished(final ChooserFragment fragment, final GameSessionStore gameSessionStore, final Boolean finished) {
        // Only an explicit false returns here; a null value carries on to the checks below.
        if (Intrinsics.areEqual(finished, false)) {
            return;
        }

        // The context is null once the fragment is detached, and the archive lookup below needs
        // it.
        Context context = fragment.getContext();

        if (context == null) {
            return;
        }

        List list = (List) gameSessionStore.getItems().getValue();

        // With no touches there is nothing to choose from, so the winner view never appears.
        if (list == null || list.isEmpty()) {
            return;
        }

        // Every touch is first marked StopTouch; the winners are then switched to Finish, so the
        // published list holds only those two states.
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            ((OvalModel) iterator.next()).setState(TouchState.StopTouch);
        }

        GotchaArchive archive = GotchaArchive.Companion.getInstance(context);
        int winnerCount = archive.getCount(GnbItem.Chooser);
        // take returns fewer items when winnerCount exceeds the number of touches. For example,
        // five touches with a count of 2 give the first two of the shuffled order, while three
        // touches with a count of 5 give all three.
        List shuffled = CollectionsKt.shuffled(CollectionsKt.shuffled(CollectionsKt.shuffled(list)));
        List winners = CollectionsKt.take(shuffled, winnerCount);
        Log.d("ChooserFragment", "onFinished winners : "
                + CollectionsKt.joinToString(winners, ", ", "", "", -1, "...",
                        model -> String.valueOf(((OvalModel) model).getKey()))
                + " shuffles : "
                + CollectionsKt.joinToString(shuffled, ", ", "", "", -1, "...",
                        model -> String.valueOf(((OvalModel) model).getKey())));
        FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
        // The name uses the configured count, not the number of winners, so three touches with a
        // count of 5 log "A_Chooser_3_5".
        String eventName = "A_Chooser_" + shuffled.size() + "_" + winnerCount;
        ParametersBuilder parametersBuilder = new ParametersBuilder();
        // Winner ids are joined in pick order, whereas the debug log above prints keys.
        parametersBuilder.param("winnerOrder", CollectionsKt.joinToString(winners, ", ", "", "", -1, "...",
                model -> String.valueOf(((OvalModel) model).getId())));
        analytics.logEvent(eventName, parametersBuilder.getBundle());

        Iterator winnerIterator = winners.iterator();

        while (winnerIterator.hasNext()) {
            OvalModel winner = (OvalModel) winnerIterator.next();
            winner.setState(TouchState.Finish);
        }

        fragment.viewBinding.vWinnerView.setVisibility(View.VISIBLE);
        fragment.viewBinding.vWinnerView.setWinner(winners);
        // Republishing the same list object sends it through dispatchTouchEvents: Finish models
        // are revealed and StopTouch models are removed.
        gameSessionStore.getItems().setValue(list);
        fragment.getViewModel().vibrate();
        archive.onGamePlayed();
        gameSessionStore.recordWinners(context, winners);
        // The finished flag is already true here, so the dismissal is scheduled once a winner is
        // marked, provided no alert is showing.
        fragment.startGoneAnimation();
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        Analytics.INSTANCE.logScreen("ChooserFragment");
        VibrationViewModel vibrationViewModel = getViewModel();
        Context context = view.getContext();
        vibrationViewModel.initVibrator(context);
        // A missing or non-color entry becomes 0 through the default argument.
        TypedArray typedArray = getResources().obtainTypedArray(R.array.chooser_colors);
        int length = typedArray.length();

        for (int index = 0; index < length; index++) {
            int color = typedArray.getColor(index, 0);
            colors.add(Integer.valueOf(color));
        }

        // The TypedArray must be recycled once read; the colors are already copied into the list.
        typedArray.recycle();
        final GameSessionStore gameSessionStore = GameSessionStore.INSTANCE;
        MutableLiveData touches = gameSessionStore.getItems();

        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // are re-added on the next onViewCreated.
        LifecycleOwner owner = getViewLifecycleOwner();
        Function1 touchHandler = list -> dispatchTouchEvents(this, gameSessionStore, (List) list);
        touches.observe(owner, new FunctionObserver(touchHandler));
        gameSessionStore.getFinished().observe(getViewLifecycleOwner(),
                finished -> handleFinished(this, gameSessionStore, (Boolean) finished));
        MutableLiveData alertDisplayed = gameSessionStore.getAlertDisplayed();

        LifecycleOwner alertOwner = getViewLifecycleOwner();
        Function1 flagHandler = flag -> onFlagChanged(this, (Boolean) flag);
        alertDisplayed.observe(alertOwner, new FunctionObserver(flagHandler));

        OvalContainerView ovalContainerView = viewBinding.ovalContainer;
        // Touches reach GameSessionStore only through this listener, which checks the archive's
        // touch setting first.
        ChooserTouchListener touchListener = new ChooserTouchListener(view);
        ovalContainerView.setListener(touchListener);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        this.viewBinding = ChooserBinding.inflate(layoutInflater, viewGroup, false);
        return this.viewBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        // If no touch was ever released, this builds the feedback only to release it;
        // requireContext still works because the fragment detaches after onDestroy.
        getTouchFeedback().release();
        super.onDestroy();
    }

    /**
     * Schedules hiding of the winner view, but only when finished is true, at least one model is
     * in Finish, no alert is showing and no dismissal is already queued.
     */
    private final void startGoneAnimation() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        GameSessionStore gameSession = GameSessionStore.INSTANCE;
        Boolean finishedValue = (Boolean) gameSession.getFinished().getValue();
        // A null LiveData value counts as false, and the same holds for alertDisplayed below.
        boolean finished = finishedValue != null ? finishedValue.booleanValue() : false;

        Boolean alertDisplayedValue = (Boolean) gameSession.getAlertDisplayed().getValue();
        boolean alertDisplayed = alertDisplayedValue != null ? alertDisplayedValue.booleanValue() : false;

        Iterable touches = (List) gameSession.getItems().getValue();
        Iterator iterator = (touches == null ? CollectionsKt.emptyList() : touches).iterator();
        // first model already marked as a winner, if any
        Object winner = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (((OvalModel) next).getState() == TouchState.Finish) {
                winner = next;
                break;
            }
        }

        if (alertDisplayed || winner == null || !finished || goneAnimationRunning) {
            return;
        }

        // The flag is set before posting, so repeated calls during the delay return early at the
        // guard above.
        goneAnimationRunning = true;
        Log.d("TouchEventManager", "startGoneAnimation list : " + GameSessionStore.INSTANCE.getItems().getValue());
        final GotchaArchive gotchaArchive = GotchaArchive.Companion.getInstance(context);
        float animationScale = gotchaArchive.getAnimationScale();
        View winnerView = viewBinding.vWinnerView;
        // The delay is scaled by the archive's animation scale: 1.5 gives 3000 ms and 0 runs at
        // once.
        winnerView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Checked again because the fragment may have detached during the delay.
                if (ChooserFragment.this.getContext() != null) {
                    ChooserFragment.getBinding(ChooserFragment.this).vWinnerView.animateWinnerOut(
                            new WinnerDismissListener(ChooserFragment.this, gotchaArchive));
                    Iterable list = (Iterable) GameSessionStore.INSTANCE.getItems().getValue();

                    if (list != null) {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            ((OvalModel) it.next()).setState(TouchState.StopTouch);
                        }
                    }

                    // Republishing the list with every model in StopTouch makes
                    // dispatchTouchEvents remove all ovals while the winner view animates out.
                    GameSessionStore.INSTANCE.getItems().setValue((List) list);
                }
            }
        }, (long) (2000L * animationScale));
    }

    public static final class Factory {
        private Factory() {
        }

        public final ChooserFragment create() {
            return new ChooserFragment();
        }
    }

}
