/*
 * Drives the group-split game screen. It watches the shared GameSessionStore items and finished
 * flag, mirrors each oval's touch state onto the oval container, and when a spin finishes it deals
 * the ovals into colored groups and shows the result. The constructor reads both views from the
 * fragment's view, so it and observeRequest must run after that view exists. handleSpinFinished
 * writes Finish states and colors back into the store, which feeds applyTouchStates again. A
 * delayed ResultDelayRunnable then stops the ovals, and through ResultDismissCallback,
 * buildResultDialog lists the groups.
 */
package app.creategame2;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import kr.com.zalvonix.gotcha.GotchaArchive;
import kr.com.zalvonix.gotcha.VibrationViewModel;
import kr.com.zalvonix.gotcha.creategame.model.CreateGameRequest;
import kr.com.zalvonix.gotcha.func.group.GroupResultView;
import kr.com.zalvonix.gotcha.view.OvalContainerView;

import kotlin.text.StringsKt;

import model.OvalModel;
import model.TouchState;

import session.GameSessionStore;

import kr.com.zalvonix.gotcha.R;

public final class GroupResultController extends ResultControllerBase {
    public static final Companion Companion = new Companion(null);
    private final Fragment fragment;
    private final VibrationViewModel vibratorViewModel;
    /**
     * Color painted on an oval while it is in StartTouch, resolved once from resources in the
     * constructor.
     */
    private final int touchColor;
    /**
     * Filled from the chooser_colors array in resource order; an entry that is not a color reads
     * as 0.
     */
    private final ArrayList colors = new ArrayList();
    /**
     * Both views are null when the fragment had no view at construction, and again after
     * onDestroyView; every use checks for null first.
     */
    private GroupResultView groupResultView;
    private OvalContainerView ovalContainerView;

    public GroupResultController(Fragment fragment, VibrationViewModel vibratorViewModel) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(vibratorViewModel, "vibratorViewModel");
        this.fragment = fragment;
        this.vibratorViewModel = vibratorViewModel;
        // requireContext throws IllegalStateException if the fragment is not attached, so the
        // controller must be built from an attached fragment.
        this.touchColor = androidx.core.content.ContextCompat.getColor(fragment.requireContext(), R.color.group_touch_color);
        View view = fragment.getView();
        this.groupResultView = view != null ? (GroupResultView) view.findViewById(R.id.groupResult) : null;
        View root = fragment.getView();
        this.ovalContainerView = root != null ? (OvalContainerView) root.findViewById(R.id.container) : null;
        // The typed array is read once into colors and recycled right after, so no later read may
        // use colorArray.
        TypedArray colorArray = fragment.getResources().obtainTypedArray(R.array.chooser_colors);
        Intrinsics.checkNotNullExpressionValue(colorArray, "obtainTypedArray(...)");
        int length = colorArray.length();
        for (int i = 0; i < length; i++) {
            this.colors.add(Integer.valueOf(colorArray.getColor(i, 0)));
        }
        colorArray.recycle();
    }

    public static final Fragment getFragment(GroupResultController groupResultController) {
        return groupResultController.fragment;
    }

    public static final GroupResultView getResultView(GroupResultController groupResultController) {
        return groupResultController.groupResultView;
    }

    public static final void showResults(GroupResultController groupResultController, List ovals) {
        groupResultController.buildResultDialog(ovals);
    }

    /**
     * Observer for the store's items. Publishing a list with changed states is how other code
     * drives the container; states other than the three handled here, such as KeepTouchToTheEnd,
     * leave the view unchanged.
     */
    private static final void applyTouchStates(GroupResultController controller, List ovals) {
        for (OvalModel ovalModel : (List<OvalModel>) ovals) {
            TouchState touchState = ovalModel.getState();
            switch (touchState) {
                case StartTouch:
                    ovalModel.setColor(controller.touchColor);
                    OvalContainerView startContainer = controller.ovalContainerView;
                    if (startContainer != null) {
                        startContainer.addOval(ovalModel);
                        break;
                    } else {
                        break;
                    }
                case StopTouch:
                    // A fresh copy is built instead of removing from the current list, because
                    // that list may be the one this loop is iterating over.
                    ArrayList remaining = new ArrayList();
                    GameSessionStore gameSessionStore = GameSessionStore.INSTANCE;
                    List current = (List) gameSessionStore.getItems().getValue();
                    if (current == null) {
                        current = kotlin.collections.CollectionsKt.emptyList();
                    }
                    remaining.addAll(current);
                    remaining.remove(ovalModel);
                    // Publishing the shorter list notifies observers again, so applyTouchStates
                    // runs once more on the remaining ovals.
                    gameSessionStore.getItems().setValue(remaining);
                    OvalContainerView stopContainer = controller.ovalContainerView;
                    if (stopContainer != null) {
                        stopContainer.updateOvalState(ovalModel);
                        break;
                    } else {
                        break;
                    }
                case Finish:
                    OvalContainerView finishContainer = controller.ovalContainerView;
                    if (finishContainer != null) {
                        finishContainer.updateOvalColor(ovalModel);
                        break;
                    } else {
                        break;
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Observer for the finished flag. Only an explicit FALSE stops here; null goes on like TRUE.
     * Nothing changes if the store is empty or the fragment has no context.
     */
    private static final void handleSpinFinished(CreateGameRequest createGameRequest, GroupResultController controller, Boolean isFinished) {
        if (Intrinsics.areEqual(isFinished, Boolean.FALSE)) {
            return;
        }
        Iterable ovals = (List) GameSessionStore.INSTANCE.getItems().getValue();
        if (ovals == null) {
            ovals = kotlin.collections.CollectionsKt.emptyList();
        }
        // Seeding java.util.Random with the creation time gives the same order for the same
        // request. shuffled returns a new list of the same oval objects, so the changes below also
        // reach the store's list.
        List winners = kotlin.collections.CollectionsKt.shuffled(ovals, new Random(createGameRequest.getCreatedTime()));
        if (winners == null || winners.isEmpty()) {
            return;
        }
        Context context = controller.fragment.getContext();
        if (context == null) {
            return;
        }
        Iterator iterator = winners.iterator();
        while (iterator.hasNext()) {
            ((OvalModel) iterator.next()).setState(TouchState.Finish);
        }
        Integer groupNumber = createGameRequest.getGroupNumber();
        // Defaults to two groups when the request has none, and getColorList must hold at least
        // groupCount entries. For example, five winners in three groups take colors 0, 1, 2, 0, 1.
        int groupCount = groupNumber != null ? groupNumber.intValue() : 2;
        int index = 0;
        for (Object winner : winners) {
            int nextIndex = index + 1;
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
            }
            // Colors cycle over the configured number of groups
            ((OvalModel) winner).setColor(((Number) createGameRequest.getColorList().get(index % groupCount)).intValue());
            index = nextIndex;
        }
        GroupResultView groupResultView = controller.groupResultView;
        if (groupResultView != null) {
            groupResultView.setVisibility(View.VISIBLE);
        }
        GroupResultView resultViewForLines = controller.groupResultView;
        if (resultViewForLines != null) {
            resultViewForLines.showLineViews(winners);
        }
        // Publishing the winners in Finish state runs applyTouchStates, which recolors each oval
        // in the container through updateOvalColor.
        GameSessionStore.INSTANCE.getItems().setValue(winners);
        controller.vibratorViewModel.vibrate();
        float animationScale = GotchaArchive.Companion.getInstance(context).getAnimationScale();
        GroupResultView resultViewForDelay = controller.groupResultView;
        if (resultViewForDelay != null) {
            // The delay scales with the animation scale: a scale of 1.5 waits 3000 ms.
            resultViewForDelay.postDelayed(new ResultDelayRunnable(controller, winners), (long) (animationScale * 2000));
        }
    }

    /**
     * Lists the groups in a result dialog. It skips when the fragment has no context or its state
     * is already saved, because showing a fragment after state is saved throws
     * IllegalStateException.
     */
    private final void buildResultDialog(List ovals) {
        if (this.fragment.getContext() == null) {
            return;
        }
        if (this.fragment.isStateSaved()) {
            return;
        }
        String title = this.fragment.getString(R.string.group_title);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        ArrayList lines = new ArrayList();
        // LinkedHashMap keeps groups in the order their first member appears, so labels count by
        // appearance and not by groupId value. For example, ids 7, 3, 7 give label 1 to id 7 and
        // label 2 to id 3.
        LinkedHashMap groups = new LinkedHashMap();
        for (Object oval : ovals) {
            Integer group = ((OvalModel) oval).getGroupId();
            Object groupMembers = groups.get(group);
            if (groupMembers == null) {
                groupMembers = new ArrayList();
                groups.put(group, groupMembers);
            }
            ((List) groupMembers).add(oval);
        }
        int number = 1;
        for (Object key : groups.keySet()) {
            int group = ((Number) key).intValue();
            String line = this.fragment.getString(R.string.group_format, Integer.valueOf(number)) + " ";
            Iterable members = (List) groups.get(Integer.valueOf(group));
            if (members != null) {
                for (OvalModel ovalModel : (Iterable<OvalModel>) members) {
                    line = line + ovalModel.getText() + ", ";
                }
            }
            // Each member adds its name followed by ", ", so the trailing separator is cut.
            // Members A and B give the label, a space, then "A, B".
            lines.add(StringsKt.removeSuffix(line, ", "));
            number++;
        }
        Context context = this.fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        new CreateGameResultDialogFragment.Builder(context).setTitle(this.fragment.getString(R.string.game_result, title)).setItems(lines).build().show(this.fragment.getChildFragmentManager(), null);
    }

    @Override
    public void onDestroyView() {
        // Drops the oval views and both references, so ResultDelayRunnable and other late
        // callbacks find null and skip view work.
        ViewGroup viewGroup = this.ovalContainerView;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        this.groupResultView = null;
        this.ovalContainerView = null;
    }

    public final void observeRequest(CreateGameRequest createGameRequest) {
        Intrinsics.checkNotNullParameter(createGameRequest, "createGameRequest");
        GameSessionStore gameSessionStore = GameSessionStore.INSTANCE;
        // Both observers are bound to the view lifecycle owner, so LiveData removes them when the
        // view is destroyed; getViewLifecycleOwner throws if the view does not exist yet.
        gameSessionStore.getItems().observe(this.fragment.getViewLifecycleOwner(), ovals -> applyTouchStates(this, (List) ovals));
        gameSessionStore.getFinished().observe(this.fragment.getViewLifecycleOwner(), finished -> handleSpinFinished(createGameRequest, this, (Boolean) finished));
        OvalContainerView ovalContainerView = this.ovalContainerView;
        if (ovalContainerView != null) {
            // OvalTouchHandler turns a click during a touch into KeepTouchToTheEnd for all ovals.
            ovalContainerView.setListener(new OvalTouchHandler());
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

}
