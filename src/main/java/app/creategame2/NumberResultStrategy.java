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

    @Override
    public String selectTopValue(List list) {
        Object next;
        Intrinsics.checkNotNullParameter(list, "list");
        Iterable iterable = list;
        Iterator iterator = iterable.iterator();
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
        String str = (String) next;
        return str == null ? "1" : str;
    }

    @Override
    public List buildTexts(List ovals, List textList) {
        Intrinsics.checkNotNullParameter(ovals, "list");
        Intrinsics.checkNotNullParameter(textList, "textList");
        Iterable<OvalModel> iterable = ovals;
        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator iterator = iterable.iterator();
        int i = 0;
        while (true) {
            Object next;
            if (!iterator.hasNext()) break;
            next = iterator.next();
            int i3 = i + 1;
            int i4 = i;
            OvalModel ovalModel = (OvalModel)next;
            if (i4 < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
            }
            String text = this.fragment.getString(R.string.title_rank_format, Integer.valueOf(i4 + 1));
            Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
            arrayList.add(text + " " + ovalModel.getName());
            i = i3;
        }
        return arrayList;
    }

    @Override
    public List buildValueTexts(List list, long createdTime) {
        Intrinsics.checkNotNullParameter(list, "list");
        Iterable<OvalModel> iterable = list;
        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator iterator = iterable.iterator();
        int i = 0;
        while (true) {
            Object next;
            if (!iterator.hasNext()) break;
            next = iterator.next();
            int i3 = i + 1;
            if (i < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
            }
            OvalModel ovalModel = (OvalModel)next;
            arrayList.add(String.valueOf(i3));
            i = i3;
        }
        return arrayList;
    }
}
