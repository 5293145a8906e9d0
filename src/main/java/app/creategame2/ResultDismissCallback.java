package app.creategame2;

import android.view.View;

import f4.a_2;

import java.util.List;

import session.GameSessionStore;

final class ResultDismissCallback implements a_2 {
    final GroupResultController controller;
    final List results;

    ResultDismissCallback(GroupResultController controller, List results) {
        this.controller = controller;
        this.results = results;
    }

    /**
     * Hides the result view (8 is View.GONE) and resets the spin flag to false before the dialog
     * opens, so handleSpinFinished stops early for that value.
     */
    public final void onFinished() {
        View result = GroupResultController.getResultView(controller);
        if (result != null) {
            result.setVisibility(8);
        }
        GameSessionStore.INSTANCE.spinFinishedLiveData().m(Boolean.FALSE);
        GroupResultController.showResults(controller, results);
    }

    @Override
    public Object c() {
        onFinished();
        return R3.v_2.a;
    }
}
