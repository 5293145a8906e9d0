/*
 * Connects the oval container's callbacks to GameSessionStore. Raw touch events reach the store
 * only while the archive allows touches. A clicked oval is looked up in the store's items by id
 * and key, marked KeepTouchToTheEnd, and the list is published again.
 */
package gotcha.ranking;

import session.GameSessionStore;

import model.OvalModel;
import model.TouchState;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import kr.com.zalvonix.gotcha.GotchaArchive;
import kr.com.zalvonix.gotcha.view.OvalContainerView;

public final class RankingTouchListener implements OvalContainerView.OvalContainerListener {
    final View view;

    RankingTouchListener(View view) {
        this.view = view;
    }

    @Override
    public void onTouch(MotionEvent event) {
        GotchaArchive.Companion companion = GotchaArchive.Companion;
        Context context = view.getContext();
        // While touches are disabled, the event is dropped.
        if (companion.getInstance(context).isTouchEnabled()) {
            GameSessionStore.INSTANCE.handleTouch(event);
        }
    }

    @Override
    public void onOvalClicked(OvalModel item) {
        Iterable list = (List) GameSessionStore.INSTANCE.getItems().getValue();
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        OvalModel match = null;
        for (OvalModel candidate : (Iterable<OvalModel>) list) {
            // An oval matches only if both id and key agree, and the first match wins; a click
            // with no match changes no item.
            if (item.getId() == candidate.getId() && item.getKey() == candidate.getKey()) {
                match = candidate;
                break;
            }
        }
        if (match != null) {
            match.setState(TouchState.KeepTouchToTheEnd);
        }
        // The state is changed in place on the item, so publishing the list again is what makes
        // observers react; when the store held null, an empty list is published.
        GameSessionStore.INSTANCE.getItems().setValue((List) list);
    }
}
