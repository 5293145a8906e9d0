/*
 * Supplies ranking-style results. The title is the ranking string, each oval gets a rank counted
 * from 1 in list order, and the display lines pair a formatted rank with the oval's text.
 */
package app.creategame2;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kr.com.zalvonix.gotcha.VibrationViewModel;

import model.OvalModel;

import kr.com.zalvonix.gotcha.R;

public final class NumberResultStrategy extends ResultStrategy {
    private final Fragment fragment;
    private final int titleResId = R.string.title_ranking;

    public NumberResultStrategy(Fragment fragment, VibrationViewModel vibratorViewModel) {
        super(fragment, vibratorViewModel);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(vibratorViewModel, "vibratorViewModel");
        this.fragment = fragment;
    }

    @Override
    public int getTitleResId() {
        return titleResId;
    }

    /**
     * Looks for an entry equal to "1" and returns it, and falls back to "1" when none exists.
     * Every element must be a String, or the cast throws ClassCastException.
     */
    @Override
    public String selectTopValue(List list) {
        Object next;
        Intrinsics.checkNotNullParameter(list, "list");
        Iterator iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                next = null;
                break;
            }
            next = iterator.next();
            if (Intrinsics.areEqual((String) next, "1")) {
                break;
            }
        }
        String top = (String) next;
        return top == null ? "1" : top;
    }

    /**
     * Lines follow the order of ovals. The third oval gives title_rank_format filled with 3, then
     * a space, then that oval's text.
     */
    @Override
    public List buildTexts(List ovals, List textList) {
        Intrinsics.checkNotNullParameter(ovals, "list");
        Intrinsics.checkNotNullParameter(textList, "textList");
        ArrayList texts = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(ovals, 10));
        Iterator iterator = ovals.iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) break;
            OvalModel ovalModel = (OvalModel) iterator.next();
            int nextIndex = index + 1;
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
            }
            String text = this.fragment.getString(R.string.title_rank_format, Integer.valueOf(index + 1));
            Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
            texts.add(text + " " + ovalModel.getText());
            index = nextIndex;
        }
        return texts;
    }

    /**
     * The result depends only on the list size: three ovals give "1", "2", "3", and an empty list
     * gives an empty list.
     */
    @Override
    public List buildValueTexts(List list, long createdTime) {
        Intrinsics.checkNotNullParameter(list, "list");
        ArrayList ranks = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator iterator = list.iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) break;
            OvalModel ovalModel = (OvalModel) iterator.next();
            int nextIndex = index + 1;
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
            }
            // nextIndex is already index + 1, so the first oval gets "1".
            ranks.add(String.valueOf(nextIndex));
            index = nextIndex;
        }
        return ranks;
    }
}
