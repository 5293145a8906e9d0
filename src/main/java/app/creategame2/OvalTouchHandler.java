/*
 * Listens to the oval container. A click while any oval is in StartTouch switches every oval to
 * KeepTouchToTheEnd and republishes the same list; raw touch events are only null-checked.
 */
package app.creategame2;

import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

import kr.com.zalvonix.gotcha.view.OvalContainerView;

import model.OvalModel;
import model.TouchState;

import session.GameSessionStore;

public final class OvalTouchHandler implements OvalContainerView.OvalContainerListener {
    OvalTouchHandler() {
    }

    @Override
    public void onOvalClicked(OvalModel model) {
        Intrinsics.checkNotNullParameter(model, "model");
        List list = (List) GameSessionStore.INSTANCE.getItems().getValue();
        if (list == null) list = kotlin.collections.CollectionsKt.emptyList();
        // A missing or empty list, or one with no StartTouch oval, returns without any change.
        if (list.isEmpty()) return;
        // Once any oval is being touched, all ovals are kept touched to the end
        Iterator iterator = list.iterator();
        do {
            if (!iterator.hasNext()) return;
        } while (((OvalModel) iterator.next()).getState() != TouchState.StartTouch);
        Iterator holdIterator = list.iterator();
        while (holdIterator.hasNext()) {
            ((OvalModel) holdIterator.next()).setState(TouchState.KeepTouchToTheEnd);
        }
        // The same list object is set again so observers run; applyTouchStates leaves
        // KeepTouchToTheEnd ovals as they are.
        GameSessionStore.INSTANCE.getItems().setValue(list);
    }

    @Override
    public void onTouch(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
    }
}
