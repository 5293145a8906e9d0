/*
 * Bridges OvalContainerView callbacks to the shared GameSessionStore. Raw touches are forwarded
 * only when the archive has touch enabled. A clicked oval is looked up in the session list by id
 * and key, switched to KeepTouchToTheEnd, and the list is republished so ChooserFragment's
 * observer updates its view.
 */
package kr.com.zalvonix.gotcha.func.chooser;

import session.GameSessionStore;

import kotlin.collections.CollectionsKt;

import model.OvalModel;
import model.TouchState;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;
import java.util.List;

import kr.com.zalvonix.gotcha.GotchaArchive;
import kr.com.zalvonix.gotcha.view.OvalContainerView;

public final class ChooserTouchListener implements OvalContainerView.OvalContainerListener {

    /**
     * Held only to obtain a Context for the archive lookup.
     */
    final View view;

    ChooserTouchListener(View view) {
        this.view = view;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        GotchaArchive.Companion companion = GotchaArchive.Companion;
        Context context = view.getContext();

        if (companion.getInstance(context).isTouchEnabled()) {
            GameSessionStore.INSTANCE.handleTouch(motionEvent);
        }
    }

    @Override
    public void onOvalClicked(OvalModel model) {
        Object next;
        Iterable touches = (List) GameSessionStore.INSTANCE.getItems().getValue();
        if (touches == null) {
            touches = CollectionsKt.emptyList();
        }
        Iterator iterator = touches.iterator();

        // next is reset to null before each check, so the loop ends with null when no model
        // matches.
        while (true) {
            next = null;
            if (!iterator.hasNext()) {
                break;
            }
            next = iterator.next();
            OvalModel candidate = (OvalModel) next;
            // Both id and key must match; the same id with a different key is treated as a
            // different touch.
            if (model.getId() == candidate.getId() && model.getKey() == candidate.getKey()) {
                break;
            }
        }
        OvalModel found = (OvalModel) next;
        if (found != null) {
            found.setState(TouchState.KeepTouchToTheEnd);
            // The same list object is set again so observers are notified of the changed state.
            GameSessionStore.INSTANCE.getItems().setValue((List) touches);
        }
    }

}
