package group;

import base.BaseFragment;

import app.databinding.OvalResultBinding;

import session.GameSessionStore;

import R3.c_2;
import R3.v_2;

import tracking.Analytics;

import S3.o_2;

import model.OvalModel;
import model.TouchState;

import ui.ResultDialog;

import g4.n_2;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.D_2;
import androidx.lifecycle.Z_2;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kr.com.zalvonix.gotcha.GotchaArchive;
import kr.com.zalvonix.gotcha.VibrationViewModel;
import kr.com.zalvonix.gotcha.view.OvalContainerView;
import kr.com.zalvonix.gotcha.view.OvalGroup;

public final class GroupFragment extends BaseFragment {
    public static final Factory FACTORY = new Factory(null);
    private OvalResultBinding binding;
    private List colorList;
    private boolean resultScheduled;
    private final R3.g_2 viewModel = R3.h_2.b(() -> createViewModel(this));
    private final R3.g_2 dialog = R3.h_2.b(() -> createDialog(this));

    @Override
    public String getScreenName() {
        return "GroupFragment";
    }

    private final ResultDialog getDialog() {
        return (ResultDialog) dialog.getValue();
    }

    private final VibrationViewModel getViewModel() {
        return (VibrationViewModel) viewModel.getValue();
    }

    @Override
    public void T0(View view, Bundle bundle) {
        n_2.e(view, "view");
        super.T0(view, bundle);
        Analytics.instance.logScreen(getScreenName());
        getViewModel().initVibrator(v1());
        // The palette is filled before the observers below are registered, because onStartResult
        // reads colorList.
        colorList = new ArrayList();
        // oval color palette
        TypedArray arr = Q().obtainTypedArray(2130903044);
        n_2.d(arr, "obtainTypedArray(...)");
        int N = arr.length();
        int i = 0;
        while (i < N) {
            List list = colorList;
            if (list == null) {
                n_2.o("colorList");
                list = null;
            }
            colorList = o_2.P(list, arr.getColor(i, 0));
            i++;
        }
        // The TypedArray is recycled once all colors have been read. Missing entries are read as
        // 0.
        arr.recycle();
        GameSessionStore sessionStore = GameSessionStore.instance;
        // This observer drives oval layout and coloring. The two below drive the result flow.
        sessionStore.getSelectedOvals().g(a0(), new FunctionObserver(value -> applyTouchStates(this, (List) value)));
        sessionStore.getResultRequested().g(a0(), value -> onStartResult(this, (Boolean) value));
        // A change in the shown flag re-runs the readiness check, whatever its value.
        sessionStore.getResultShown().g(a0(), value -> onResultRequested(this, (Boolean) value));
        OvalResultBinding binding = this.binding;
        if (binding == null) {
            n_2.o("binding");
            binding = null;
        }
        binding.ovalContainer.setListener(new ContainerTouchListener(view));
    }

    @Override
    public View y0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        n_2.e(inflater, "inflater");
        this.binding = OvalResultBinding.inflate(inflater, container, false);
        OvalResultBinding ovalResultBinding = this.binding;
        if (ovalResultBinding == null) {
            n_2.o("binding");
            ovalResultBinding = null;
        }
        OvalContainerView root = ovalResultBinding.getRoot();
        n_2.d(root, "getRoot(...)");
        return root;
    }

    @Override
    public void z0() {
        // The dialog is dismissed before the view is torn down.
        getDialog().dismiss();
        super.z0();
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * The marker argument is ignored.
         */
        public Factory(g4.g_2 marker) {
            this();
        }

        public final GroupFragment newInstance() {
            return new GroupFragment();
        }
    }

    private static final v_2 applyTouchStates(GroupFragment fragment, List<OvalModel> list) {
        n_2.b(list);
        for (OvalModel model : list) {
            TouchState state = model.getTouchState();
            switch (state) {
                case Finish: {
                    OvalResultBinding binding = fragment.binding;
                    if (binding == null) {
                        n_2.o("binding");
                        binding = null;
                    }
                    binding.ovalContainer.updateOvalMargins(model);
                    binding.ovalContainer.updateOvalColor(model);
                    break;
                }
                case StartTouch:
                case KeepTouch:
                case KeepTouchToTheEnd: {
                    OvalResultBinding binding = fragment.binding;
                    if (binding == null) {
                        n_2.o("binding");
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
                    // This builds a copy rather than editing the stored list, then publishes the
                    // copy without this oval. The oval is removed by equals, so only an equal
                    // entry is dropped.
                    ArrayList fingerList = new ArrayList();
                    GameSessionStore sessionStore = GameSessionStore.instance;
                    List current = (List) sessionStore.getSelectedOvals().e();
                    if (current == null) {
                        current = o_2.j();
                    }
                    fingerList.addAll(current);
                    fingerList.remove(model);
                    // The result dialog is shown once for every oval that reaches StopTouch.
                    fragment.getDialog().show();
                    sessionStore.getSelectedOvals().m(fingerList);
                    OvalResultBinding binding = fragment.binding;
                    if (binding == null) {
                        n_2.o("binding");
                        binding = null;
                    }
                    binding.ovalContainer.showOval(model);
                    break;
                }
                default:
                    throw new R3.l_2();
            }
        }
        OvalResultBinding binding = fragment.binding;
        if (binding == null) {
            n_2.o("binding");
            binding = null;
        }
        // The summary is refreshed once after every oval in the batch has been applied.
        binding.groupResult.updateResults(list);
        return v_2.a;
    }

    private static final void onStartResult(GroupFragment fragment, Boolean resultRequested) {
        if (n_2.a(resultRequested, Boolean.FALSE)) {
            return;
        }
        Context context = fragment.w();
        if (context == null) {
            return;
        }
        List current = (List) GameSessionStore.instance.getSelectedOvals().e();
        List<OvalModel> ovals = current == null ? o_2.j() : current;
        List winners = o_2.e(ovals);
        if (winners == null || winners.isEmpty()) {
            return;
        }
        Iterator it = winners.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            OvalModel oval = (OvalModel) next;
            // Winners are marked Finish before they are published, because checkResultReady only
            // schedules the reset when some stored oval is Finish.
            oval.setTouchState(TouchState.Finish);
        }
        int numGroups = GotchaArchive.companion.get(context).getGroupSize(OvalGroup.Group);
        List list = fragment.colorList;
        if (list == null) {
            n_2.o("colorList");
            list = null;
        }
        List<Integer> groupColors = o_2.S(o_2.e(list), numGroups);
        int i = 0;
        for (Object obj : winners) {
            int index = i;
            i++;
            if (index < 0) {
                o_2.o();
            }
            OvalModel model = (OvalModel) obj;
            // Winners cycle through the first numGroups palette colors in order. With 3 groups,
            // winners 0 to 4 get colors 0, 1, 2, 0, 1. numGroups must be positive, or the modulo
            // throws ArithmeticException.
            model.setColor(groupColors.get(index % numGroups).intValue());
        }
        fragment.logWinnerOrder(winners, numGroups);
        OvalResultBinding binding = fragment.binding;
        if (binding == null) {
            n_2.o("binding");
            binding = null;
        }
        binding.groupResult.setVisibility(0);
        binding.groupResult.showResults(winners);
        GameSessionStore.instance.getSelectedOvals().m(winners);
        fragment.getViewModel().vibrate();
        // This runs last so that the check sees the Finish states just published.
        fragment.checkResultReady();
    }

    private static final void onResultRequested(GroupFragment fragment, Boolean bool) {
        fragment.checkResultReady();
    }

    private final void logWinnerOrder(List<OvalModel> list, int numGroups) {
        // LinkedHashMap keeps groups in the order their first winner appears, which fixes the
        // order of the logged string.
        Map groups = new LinkedHashMap();
        for (OvalModel oval : list) {
            Integer valueOf = Integer.valueOf(oval.getGroupId());
            List list2 = (List) groups.get(valueOf);
            if (list2 == null) {
                list2 = new ArrayList();
                groups.put(valueOf, list2);
            }
            list2.add(oval);
        }
        String order = "";
        for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
            List group = (List) entry.getValue();
            // Each group adds its ids followed by " | ", so the final string keeps a trailing
            // separator.
            order = order + o_2.J(group, null, null, null, 0, null, item -> idText((OvalModel) item), 31, null) + " | ";
        }
        FirebaseAnalytics firebaseAnalytics = O2.a_2.a(x3.a_2.a);
        // The event name encodes the winner count and group count. For example, 5 winners in 2
        // groups gives "A_Group_5_2".
        String event = "A_Group_" + list.size() + "_" + numGroups;
        O2.b_2 builder = new O2.b_2();
        builder.b("winnerOrder", order);
        firebaseAnalytics.a(event, builder.a());
    }

    private static final CharSequence idText(OvalModel oval) {
        n_2.e(oval, "it");
        return String.valueOf(oval.getId());
    }

    // Once a finished oval is shown, resets the round after a delay scaled by the speed setting.
    private final void checkResultReady() {
        Context context = w();
        if (context == null) {
            return;
        }
        GameSessionStore sessionStore = GameSessionStore.instance;
        Boolean bool = (Boolean) sessionStore.getResultRequested().e();
        boolean resultRequested = bool != null ? bool.booleanValue() : false;
        Boolean bool2 = (Boolean) sessionStore.getResultShown().e();
        boolean resultShown = bool2 != null ? bool2.booleanValue() : false;
        List current = (List) sessionStore.getSelectedOvals().e();
        List<OvalModel> ovals = current == null ? o_2.j() : current;
        boolean hasFinished = false;
        for (OvalModel oval : ovals) {
            if (oval.getTouchState() == TouchState.Finish) {
                hasFinished = true;
                break;
            }
        }
        // The resultScheduled flag allows only one pending reset per round. It is cleared only in
        // hideResult, so later calls do nothing until the result view has been hidden.
        if (!resultShown && hasFinished && resultRequested && !this.resultScheduled) {
            this.resultScheduled = true;
            // The base delay of 2000 ms is scaled by the speed factor and truncated to a long, so
            // a factor of 1.5 gives 3000 ms and 0.75 gives 1500 ms.
            long delay = (long) (2000 * GotchaArchive.companion.get(context).getSpeedFactor());
            OvalResultBinding binding = this.binding;
            if (binding == null) {
                n_2.o("binding");
                binding = null;
            }
            View vResult = binding.groupResult;
            n_2.d(vResult, "vResult");
            vResult.postDelayed(new Runnable() {

                @Override
                public final void run() {
                    // The delay can outlast the fragment's attachment, so the reset is skipped
                    // once no context is available.
                    if (w() == null) {
                        return;
                    }
                    OvalResultBinding resultBinding = GroupFragment.this.binding;
                    if (resultBinding == null) {
                        n_2.o("binding");
                        resultBinding = null;
                    }
                    resultBinding.groupResult.setOnHideListener(new HideResultCallback(GroupFragment.this));
                    GameSessionStore sessionStore2 = GameSessionStore.instance;
                    List<OvalModel> value = (List) sessionStore2.getSelectedOvals().e();
                    if (value != null) {
                        // Every stored oval is moved to StopTouch and the list is republished.
                        // Each oval then runs through the StopTouch branch of applyTouchStates.
                        for (OvalModel it : value) {
                            it.setTouchState(TouchState.StopTouch);
                        }
                    }
                    sessionStore2.getSelectedOvals().m(value);
                }
            }, delay);
        }
    }

    private static final ResultDialog createDialog(GroupFragment fragment) {
        Context context = fragment.v1();
        n_2.d(context, "requireContext(...)");
        return new ResultDialog(context, 2131886084);
    }

    private static final VibrationViewModel createViewModel(GroupFragment fragment) {
        return (VibrationViewModel) Z_2.a(fragment).a(VibrationViewModel.class);
    }

    final class ContainerTouchListener implements OvalContainerView.OvalContainerListener {
        final View view;

        ContainerTouchListener(View view) {
            this.view = view;
        }

        @Override
        public void onTouch(MotionEvent event) {
            n_2.e(event, "event");
            GotchaArchive archive = GotchaArchive.companion.get(this.view.getContext());
            // Touches are forwarded only while the archive is enabled. Otherwise they are dropped.
            if (archive.isEnabled()) {
                GameSessionStore.instance.dispatchTouch(event);
            }
        }

        @Override
        public void onOvalClicked(OvalModel model) {
            n_2.e(model, "model");
            GameSessionStore sessionStore = GameSessionStore.instance;
            List current = (List) sessionStore.getSelectedOvals().e();
            List list = current == null ? o_2.j() : current;
            OvalModel clicked = null;
            for (Object element : list) {
                OvalModel oval = (OvalModel) element;
                // A match needs both the id and the group id.
                if (model.getId() == oval.getId() && model.getGroupId() == oval.getGroupId()) {
                    clicked = oval;
                    break;
                }
            }
            if (clicked != null) {
                clicked.setTouchState(TouchState.KeepTouchToTheEnd);
            }
            // The list is republished even when no oval matched, so observers run again either
            // way.
            sessionStore.getSelectedOvals().m(list);
        }
    }

    static final class FunctionObserver implements D_2, g4.h_2 {
        private final f4.l_2 function;

        FunctionObserver(f4.l_2 function) {
            n_2.e(function, "function");
            this.function = function;
        }

        @Override
        public final c_2 a() {
            return function;
        }

        @Override
        public final void b(Object obj) {
            function.k(obj);
        }

        @Override
        public final boolean equals(Object obj) {
            // Equality and hashing follow the wrapped function, so two wrappers of the same
            // function count as equal.
            return obj instanceof D_2 && obj instanceof g4.h_2 ? n_2.a(a(), ((g4.h_2) obj).a()) : false;
        }

        @Override
        public final int hashCode() {
            return a().hashCode();
        }
    }

    static final class HideResultCallback implements f4.a_2 {
        final GroupFragment fragment;

        HideResultCallback(GroupFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Object c() {
            hideResult();
            return v_2.a;
        }

        private final void hideResult() {
            // Clearing the flag lets checkResultReady schedule the next round's reset.
            fragment.resultScheduled = false;
            OvalResultBinding binding = fragment.binding;
            if (binding == null) {
                n_2.o("binding");
                binding = null;
            }
            binding.groupResult.setVisibility(8);
            Context context = fragment.w();
            if (context != null) {
                GotchaArchive archive = GotchaArchive.companion.get(context);
                int remaining = archive.getRemaining();
                // This decrements with no lower bound, so repeated rounds can take the value below
                // zero.
                archive.setRemaining(remaining - 1);
            }
            // Setting this to false lets the next request start a fresh round. onStartResult
            // returns early on false.
            GameSessionStore.instance.getResultRequested().m(false);
        }
    }
}
