package app.creategame2;

import android.view.MotionEvent;

import g4.n_2;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kr.com.zalvonix.gotcha.view.OvalContainerView;

import oval.OvalModel;
import oval.TouchState;

import session.GameSessionStore;

public final class OvalTouchHandler implements OvalContainerView.OvalContainerListener {
    OvalTouchHandler() {
    }

    @Override
    public void onOvalClicked(OvalModel model) {
        n_2.e(model, "model");
        List list = (List) GameSessionStore.INSTANCE.ovalsLiveData().e();
        if (list == null) list = S3.o_2.j();
        Collection collection = list;
        if (collection.isEmpty()) return;
        // Once any oval is being touched, all ovals are kept touched to the end
        Iterator iterator = collection.iterator();
        do {
            if (!iterator.hasNext()) return;
        } while (((OvalModel) iterator.next()).getTouchState() != TouchState.StartTouch);
        Iterator iterator2 = collection.iterator();
        while (iterator2.hasNext()) {
            ((OvalModel) iterator2.next()).setTouchState(TouchState.KeepTouchToTheEnd);
        }
        // The same list instance goes back to the store after its ovals are changed in place.
        GameSessionStore.INSTANCE.ovalsLiveData().m(list);
    }

    @Override
    public void onTouch(MotionEvent event) {
        n_2.e(event, "event");
    }
}
