package app.creategame2;

import android.view.View;

import kotlin.jvm.functions.Function0;

import java.util.List;

import session.GameSessionStore;

final class ResultDismissCallback implements Function0 {
    final GroupResultController controller;
    final List results;

    ResultDismissCallback(GroupResultController controller, List results) {
        this.controller = controller;
        this.results = results;
    }

    /**
     * Hides the result view and resets the spin flag to false before the dialog
     * opens, so handleSpinFinished stops early for that value.
     */
    public final void onFinished() {
        View resultView = GroupResultController.getResultView(controller);
        if (resultView != null) {
            resultView.setVisibility(View.GONE);
        }
        GameSessionStore.INSTANCE.getFinished().setValue(Boolean.FALSE);
        GroupResultController.showResults(controller, results);
    }

    @Override
    public Object invoke() {
        onFinished();
        return kotlin.Unit.INSTANCE;
    }
}
