/*
 * Runs a touch-to-group game screen: ovals for the current touches come from the shared
 * GameSessionStore lists, and the view reflects each oval's TouchState. When the store's finished
 * flag arrives as anything but false, onStartResult shuffles the ovals, marks them all Finish,
 * gives them colors from a shuffled slice of the palette, logs the order, shows the result lines
 * and vibrates. checkResultReady then posts a delayed reset once no alert is shown; the reset
 * moves every oval to StopTouch and hides the result, and HideResultCallback lowers the archive
 * count and clears the finished flag. The resultScheduled field keeps a second reset from being
 * posted while one is pending.
 */
package group;

import base.BaseFragment;

import app.databinding.OvalResultBinding;

import session.GameSessionStore;

import kotlin.Function;
import kotlin.Unit;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionAdapter;

import analytics.Analytics;

import kotlin.collections.CollectionsKt;

import model.OvalModel;
import model.TouchState;

import feedback.TouchFeedback;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.analytics.ktx.ParametersBuilder;
import com.google.firebase.ktx.Firebase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kr.com.zalvonix.gotcha.GotchaArchive;
import kr.com.zalvonix.gotcha.VibrationViewModel;
import kr.com.zalvonix.gotcha.view.OvalContainerView;
import kr.com.zalvonix.gotcha.view.GnbItem;

import kr.com.zalvonix.gotcha.R;

/**
 * The binding is set in onCreateView, and colorList and the store observers in onViewCreated, so
 * every observer callback runs after both exist.
 */
public final class GroupFragment extends BaseFragment {
    public static final Factory FACTORY = new Factory(null);
    private OvalResultBinding binding;
    /**
     * Filled once per view creation from R.array.group_colors and read by onStartResult when
     * picking group colors.
     */
    private List colorList;
    /**
     * Set when the delayed reset is posted and cleared only in hideResult, so repeated
     * checkResultReady calls during one round post at most one reset.
     */
    private boolean resultScheduled;
    /**
     * Built on first getViewModel call through a ViewModelProvider scoped to this fragment.
     */
    private final Lazy viewModel = LazyKt.lazy(() -> createViewModel(this));
    /**
     * Built on first use with requireContext; onDestroy creates it if no oval ever reached
     * StopTouch, then releases it.
     */
    private final Lazy touchFeedback = LazyKt.lazy(() -> createTouchFeedback(this));

    @Override
    public String getScreenName() {
        return "GroupFragment";
    }

    private final TouchFeedback getTouchFeedback() {
        return (TouchFeedback) touchFeedback.getValue();
    }

    private final VibrationViewModel getViewModel() {
        return (VibrationViewModel) viewModel.getValue();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        Analytics.INSTANCE.logScreen(getScreenName());
        // The vibrator is set up here, before onStartResult can call vibrate.
        getViewModel().initVibrator(requireContext());
        colorList = new ArrayList();
        // oval color palette
        TypedArray palette = getResources().obtainTypedArray(R.array.group_colors);
        Intrinsics.checkNotNullExpressionValue(palette, "obtainTypedArray(...)");
        int count = palette.length();
        // Each pass builds a new list with plus, so a palette of n colors yields a list of n
        // colors in resource order; an entry that is not a color reads as the fallback 0.
        int i = 0;
        while (i < count) {
            List list = colorList;
            if (list == null) {
                Intrinsics.throwUninitializedPropertyAccessException("colorList");
                list = null;
            }
            colorList = CollectionsKt.plus(list, palette.getColor(i, 0));
            i++;
        }
        // All colors are copied out before recycling, since the TypedArray must not be read
        // afterwards.
        palette.recycle();
        GameSessionStore sessionStore = GameSessionStore.INSTANCE;
        // Every new item list runs applyTouchStates, which keeps the container's ovals and the
        // result lines in step with the store.
        sessionStore.getItems().observe(getViewLifecycleOwner(), new FunctionObserver(value -> applyTouchStates(this, (List) value)));
        // A finished value of true, and also null, starts the draw; only false is ignored by
        // onStartResult.
        sessionStore.getFinished().observe(getViewLifecycleOwner(), value -> onStartResult(this, (Boolean) value));
        // A change in the alert flag re-runs the readiness check, whatever its value.
        sessionStore.getAlertDisplayed().observe(getViewLifecycleOwner(), value -> onAlertDisplayedChanged(this, (Boolean) value));
        OvalResultBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        // The listener keeps the root view so it can look up the archive from its context on each
        // touch.
        binding.ovalContainer.setListener(new ContainerTouchListener(view));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated without attaching, since the fragment adds the returned root to the container
        // itself.
        this.binding = OvalResultBinding.inflate(inflater, container, false);
        OvalResultBinding ovalResultBinding = this.binding;
        if (ovalResultBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            ovalResultBinding = null;
        }
        OvalContainerView root = ovalResultBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onDestroy() {
        // The touch feedback is released with the fragment.
        getTouchFeedback().release();
        super.onDestroy();
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final GroupFragment newInstance() {
            return new GroupFragment();
        }
    }

    /**
     * Applies each oval's state to the container in list order, then moves the result lines to
     * match the whole list; a null list fails the checkNotNull below.
     */
    private static final Unit applyTouchStates(GroupFragment fragment, List<OvalModel> list) {
        Intrinsics.checkNotNull(list);
        for (OvalModel model : list) {
            TouchState state = model.getState();
            switch (state) {
                // A finished oval is already in the container, so only its position and its new
                // group color are applied.
                case Finish: {
                    OvalResultBinding binding = fragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        binding = null;
                    }
                    binding.ovalContainer.updateOvalMargins(model);
                    binding.ovalContainer.updateOvalColor(model);
                    break;
                }
                case StartTouch:
                case KeepTouch:
                // An id the container does not hold yet gets a new oval; a known id is only moved.
                case KeepTouchToTheEnd: {
                    OvalResultBinding binding = fragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        binding = null;
                    }
                    if (binding.ovalContainer.containsId(model.getId())) {
                        binding.ovalContainer.updateOvalMargins(model);
                    } else {
                        binding.ovalContainer.addOval(model);
                    }
                    break;
                }
                case StopTouch: {
                    // A fresh copy of the store's list without this oval is published, while the
                    // loop keeps walking the list it was given, so the loop is not disturbed by
                    // the removal.
                    ArrayList fingerList = new ArrayList();
                    GameSessionStore sessionStore = GameSessionStore.INSTANCE;
                    List current = (List) sessionStore.getItems().getValue();
                    if (current == null) {
                        current = CollectionsKt.emptyList();
                    }
                    fingerList.addAll(current);
                    fingerList.remove(model);
                    // The touch feedback is played once for every oval that reaches StopTouch.
                    fragment.getTouchFeedback().play();
                    // Publishing the shorter list notifies the items observers again, this method
                    // included.
                    sessionStore.getItems().setValue(fingerList);
                    OvalResultBinding binding = fragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        binding = null;
                    }
                    binding.ovalContainer.updateOvalState(model);
                    break;
                }
                default:
                    // Reached for any TouchState value not listed above.
                    throw new NoWhenBranchMatchedException();
            }
        }
        OvalResultBinding binding = fragment.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        // Line views follow the full list passed in, including ovals removed from the store during
        // this pass.
        binding.groupResult.moveLineViews(list);
        return Unit.INSTANCE;
    }

    /**
     * Draws the groups: shuffles the current ovals, colors them by position and publishes the
     * shuffled list; an empty store or a detached fragment ends it early.
     */
    private static final void onStartResult(GroupFragment fragment, Boolean resultRequested) {
        if (Intrinsics.areEqual(resultRequested, Boolean.FALSE)) {
            return;
        }
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        List current = (List) GameSessionStore.INSTANCE.getItems().getValue();
        List<OvalModel> ovals = current == null ? CollectionsKt.emptyList() : current;
        List winners = CollectionsKt.shuffled(ovals);
        if (winners == null || winners.isEmpty()) {
            return;
        }
        Iterator it = winners.iterator();
        while (it.hasNext()) {
            OvalModel oval = (OvalModel) it.next();
            // Every oval is marked Finish before coloring, so the later publish sends each one
            // through the Finish branch of applyTouchStates.
            oval.setState(TouchState.Finish);
        }
        int numGroups = GotchaArchive.Companion.getInstance(context).getCount(GnbItem.Group);
        List list = fragment.colorList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("colorList");
            list = null;
        }
        // Shuffles the palette and keeps its first numGroups colors; the winner at position i gets
        // color i % numGroups, so five winners in two groups get colors 0, 1, 0, 1, 0, giving
        // groups of three and two.
        List<Integer> groupColors = CollectionsKt.take(CollectionsKt.shuffled(list), numGroups);
        int i = 0;
        for (Object winner : winners) {
            int index = i;
            i++;
            // The index only goes negative if the int counter wraps, in which case
            // throwIndexOverflow throws.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            OvalModel model = (OvalModel) winner;
            model.setColor(groupColors.get(index % numGroups).intValue());
        }
        // Logged from the shuffled order before the list is published.
        fragment.logWinnerOrder(winners, numGroups);
        OvalResultBinding binding = fragment.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.groupResult.setVisibility(View.VISIBLE);
        binding.groupResult.showLineViews(winners);
        // Publishing the shuffled list runs applyTouchStates, which recolors and moves each
        // finished oval.
        GameSessionStore.INSTANCE.getItems().setValue(winners);
        fragment.getViewModel().vibrate();
        // If the flag arrived as null, checkResultReady reads it as false and no reset is posted.
        fragment.checkResultReady();
    }

    /**
     * The flag's value is ignored here because checkResultReady reads it from the store again.
     */
    private static final void onAlertDisplayedChanged(GroupFragment fragment, Boolean alertDisplayed) {
        fragment.checkResultReady();
    }

    /**
     * Groups ovals by their groupId in order of first appearance, using LinkedHashMap; for ids 3
     * and 7 in one group and 5 in another the parameter is "3, 7 | 5 | ", and six ovals in three
     * groups log the event A_Group_6_3.
     */
    private final void logWinnerOrder(List<OvalModel> list, int numGroups) {
        Map groups = new LinkedHashMap();
        for (OvalModel oval : list) {
            // groupId is read from each oval as it stands; this method does not set it.
            Integer groupId = Integer.valueOf(oval.getGroupId());
            List members = (List) groups.get(groupId);
            if (members == null) {
                members = new ArrayList();
                groups.put(groupId, members);
            }
            members.add(oval);
        }
        String order = "";
        for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
            List group = (List) entry.getValue();
            // A limit of -1 joins every id, so the truncation marker is never added.
            order = order + CollectionsKt.joinToString(group, ", ", "", "", -1, "...", item -> idText((OvalModel) item)) + " | ";
        }
        FirebaseAnalytics firebaseAnalytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
        String event = "A_Group_" + list.size() + "_" + numGroups;
        ParametersBuilder builder = new ParametersBuilder();
        builder.param("winnerOrder", order);
        firebaseAnalytics.logEvent(event, builder.getBundle());
    }

    private static final CharSequence idText(OvalModel oval) {
        Intrinsics.checkNotNullParameter(oval, "it");
        return String.valueOf(oval.getId());
    }

    // Once a finished oval is shown, resets the round after a delay scaled by the speed setting.
    private final void checkResultReady() {
        // All four conditions must hold at once: finished requested, no alert shown, at least one
        // Finish oval, and no reset already pending.
        Context context = getContext();
        if (context == null) {
            return;
        }
        GameSessionStore sessionStore = GameSessionStore.INSTANCE;
        Boolean requestedValue = (Boolean) sessionStore.getFinished().getValue();
        // A null flag counts as false here, as does a null alert flag below.
        boolean resultRequested = requestedValue != null ? requestedValue.booleanValue() : false;
        Boolean alertDisplayedValue = (Boolean) sessionStore.getAlertDisplayed().getValue();
        boolean alertDisplayed = alertDisplayedValue != null ? alertDisplayedValue.booleanValue() : false;
        List current = (List) sessionStore.getItems().getValue();
        List<OvalModel> ovals = current == null ? CollectionsKt.emptyList() : current;
        boolean hasFinished = false;
        for (OvalModel oval : ovals) {
            if (oval.getState() == TouchState.Finish) {
                hasFinished = true;
                break;
            }
        }
        // A shown alert holds back the reset; when the alert flag changes, its observer calls this
        // method again so the reset can still be posted.
        if (!alertDisplayed && hasFinished && resultRequested && !this.resultScheduled) {
            this.resultScheduled = true;
            // The base delay of 2000 ms is scaled by the animation scale and truncated to a long, so
            // a factor of 1.5 gives 3000 ms and 0.75 gives 1500 ms.
            long delay = (long) (2000 * GotchaArchive.Companion.getInstance(context).getAnimationScale());
            OvalResultBinding binding = this.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }
            View vResult = binding.groupResult;
            Intrinsics.checkNotNullExpressionValue(vResult, "vResult");
            // The reset is posted on the result view, so it runs on that view's thread after the
            // delay.
            vResult.postDelayed(new Runnable() {

                @Override
                public final void run() {
                    // A fragment that has lost its context by then skips the whole reset, and
                    // resultScheduled stays true.
                    if (getContext() == null) {
                        return;
                    }
                    OvalResultBinding resultBinding = GroupFragment.this.binding;
                    if (resultBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        resultBinding = null;
                    }
                    // HideResultCallback is handed to animateScaleOut.
                    resultBinding.groupResult.animateScaleOut(new HideResultCallback(GroupFragment.this));
                    GameSessionStore store = GameSessionStore.INSTANCE;
                    List<OvalModel> value = (List) store.getItems().getValue();
                    if (value != null) {
                        // The same list instance is changed and republished, so every oval goes
                        // through the StopTouch branch of applyTouchStates.
                        for (OvalModel oval : value) {
                            oval.setState(TouchState.StopTouch);
                        }
                    }
                    store.getItems().setValue(value);
                }
            }, delay);
        }
    }

    /**
     * The release sound is R.raw.touch_release, played from the StopTouch branch of
     * applyTouchStates.
     */
    private static final TouchFeedback createTouchFeedback(GroupFragment fragment) {
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        return new TouchFeedback(context, R.raw.touch_release);
    }

    private static final VibrationViewModel createViewModel(GroupFragment fragment) {
        return new ViewModelProvider(fragment).get(VibrationViewModel.class);
    }

    /**
     * Bridges container events to the session store: raw touches go to handleTouch, and an oval
     * click marks the matching store oval KeepTouchToTheEnd.
     */
    final class ContainerTouchListener implements OvalContainerView.OvalContainerListener {
        final View view;

        ContainerTouchListener(View view) {
            this.view = view;
        }

        @Override
        public void onTouch(MotionEvent event) {
            Intrinsics.checkNotNullParameter(event, "event");
            GotchaArchive archive = GotchaArchive.Companion.getInstance(this.view.getContext());
            // Touches are forwarded only while touch is enabled. Otherwise they are dropped.
            if (archive.isTouchEnabled()) {
                GameSessionStore.INSTANCE.handleTouch(event);
            }
        }

        @Override
        public void onOvalClicked(OvalModel model) {
            Intrinsics.checkNotNullParameter(model, "model");
            GameSessionStore sessionStore = GameSessionStore.INSTANCE;
            List current = (List) sessionStore.getItems().getValue();
            List list = current == null ? CollectionsKt.emptyList() : current;
            OvalModel clicked = null;
            for (Object element : list) {
                OvalModel oval = (OvalModel) element;
                if (model.getId() == oval.getId() && model.getGroupId() == oval.getGroupId()) {
                    clicked = oval;
                    break;
                }
            }
            if (clicked != null) {
                clicked.setState(TouchState.KeepTouchToTheEnd);
            }
            // The list is republished even when no oval matched, which still notifies every items
            // observer.
            sessionStore.getItems().setValue(list);
        }
    }

    /**
     * Adapts a Function1 to a LiveData Observer; two wrappers of the same function compare equal
     * and share a hash code through their delegate.
     */
    static final class FunctionObserver implements Observer, FunctionAdapter {
        private final Function1 function;

        FunctionObserver(Function1 function) {
            Intrinsics.checkNotNullParameter(function, "function");
            this.function = function;
        }

        @Override
        public final Function getFunctionDelegate() {
            return function;
        }

        @Override
        public final void onChanged(Object value) {
            function.invoke(value);
        }

        @Override
        public final boolean equals(Object other) {
            return other instanceof Observer && other instanceof FunctionAdapter ? Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate()) : false;
        }

        @Override
        public final int hashCode() {
            return getFunctionDelegate().hashCode();
        }
    }

    /**
     * Called back with the fragment and ends the round once hideResult has run.
     */
    static final class HideResultCallback implements Function0 {
        final GroupFragment fragment;

        HideResultCallback(GroupFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Object invoke() {
            hideResult();
            return Unit.INSTANCE;
        }

        private final void hideResult() {
            // Cleared first, so the next round can post its own reset.
            fragment.resultScheduled = false;
            OvalResultBinding binding = fragment.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }
            binding.groupResult.setVisibility(View.GONE);
            Context context = fragment.getContext();
            if (context != null) {
                GotchaArchive archive = GotchaArchive.Companion.getInstance(context);
                // This reads the archive count without an item argument and stores it lowered by
                // one, unlike the per-Group count read in onStartResult.
                int remaining = archive.getCount();
                archive.setCount(remaining - 1);
            }
            // Setting false reaches onStartResult, which returns at once, so no new draw starts.
            GameSessionStore.INSTANCE.getFinished().setValue(false);
        }
    }
}
