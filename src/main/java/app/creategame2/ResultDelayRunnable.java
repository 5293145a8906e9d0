/*
 * Runs after the delay posted by handleSpinFinished. If the result view still exists and the
 * fragment is added, it starts the view's scale-out animation with a ResultDismissCallback for the
 * results, then marks every oval in the store StopTouch.
 */
package app.creategame2;

import java.util.Iterator;
import java.util.List;

import kr.com.zalvonix.gotcha.func.group.GroupResultView;

import model.OvalModel;
import model.TouchState;

import session.GameSessionStore;

public final class ResultDelayRunnable implements Runnable {
    final GroupResultController controller;
    final List results;

    public ResultDelayRunnable(GroupResultController controller, List results) {
        this.controller = controller;
        this.results = results;
    }

    @Override
    public final void run() {
        GroupResultView resultView = GroupResultController.getResultView(controller);
        // A null view means onDestroyView already ran, so nothing is done.
        if (resultView != null) {
            if (GroupResultController.getFragment(controller).isAdded()) {
                GroupResultView viewToAnimate = GroupResultController.getResultView(controller);
                if (viewToAnimate != null) {
                    viewToAnimate.animateScaleOut(new ResultDismissCallback(controller, results));
                }
                Iterable ovals = (List) GameSessionStore.INSTANCE.getItems().getValue();
                if (ovals != null) {
                    Iterator iterator = ovals.iterator();
                    while (iterator.hasNext()) {
                        ((OvalModel) iterator.next()).setState(TouchState.StopTouch);
                    }
                }
                // Republishing runs applyTouchStates, which takes each StopTouch oval out of the
                // store's list.
                GameSessionStore.INSTANCE.getItems().setValue((List) ovals);
            }
        }
    }
}
