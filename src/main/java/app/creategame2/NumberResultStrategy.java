package app.creategame2;

import androidx.fragment.app.i_2;

import g4.n_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kr.com.zalvonix.gotcha.VibrationViewModel;

import oval.OvalModel;

public final class NumberResultStrategy extends ResultStrategy {
    private final i_2 fragment;
    private final int titleResId = 2131951891;

    public NumberResultStrategy(i_2 fragment, VibrationViewModel vibratorViewModel) {
        super(fragment, vibratorViewModel);
        n_2.e(fragment, "fragment");
        n_2.e(vibratorViewModel, "vibratorViewModel");
        this.fragment = fragment;
    }

    @Override
    public int getTitleResId() {
        return titleResId;
    }

    @Override
    public String selectTopValue(List list) {
        Object next;
        n_2.e(list, "list");
        Iterable iterable = list;
        Iterator iterator = iterable.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                next = null;
                break;
            }
            next = iterator.next();
            if (n_2.a((String) next, "1")) {
                break;
            }
        }
        String str = (String) next;
        return str == null ? "1" : str;
    }

    @Override
    public List buildTexts(List ovals, List textList) {
        n_2.e(ovals, "list");
        n_2.e(textList, "textList");
        Iterable<OvalModel> iterable = ovals;
        ArrayList arrayList = new ArrayList(S3.o_2.p(iterable, 10));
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
                S3.o_2.o();
            }
            String text = this.fragment.X(2131951890, Integer.valueOf(i4 + 1));
            n_2.d(text, "getString(...)");
            arrayList.add(text + " " + ovalModel.getName());
            i = i3;
        }
        return arrayList;
    }

    @Override
    public List buildValueTexts(List list, long createdTime) {
        n_2.e(list, "list");
        Iterable<OvalModel> iterable = list;
        ArrayList arrayList = new ArrayList(S3.o_2.p(iterable, 10));
        Iterator iterator = iterable.iterator();
        int i = 0;
        while (true) {
            Object next;
            if (!iterator.hasNext()) break;
            next = iterator.next();
            int i3 = i + 1;
            if (i < 0) {
                S3.o_2.o();
            }
            OvalModel ovalModel = (OvalModel)next;
            arrayList.add(String.valueOf(i3));
            i = i3;
        }
        return arrayList;
    }
}
