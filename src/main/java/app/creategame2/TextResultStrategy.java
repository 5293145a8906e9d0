package app.creategame2;

import androidx.fragment.app.i_2;

import g4.n_2;

import i4.d_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kr.com.zalvonix.gotcha.VibrationViewModel;

import n4.g_2;

import oval.OvalModel;

public final class TextResultStrategy extends ResultStrategy {
    public static final Companion Companion = new Companion(null);
    private final i_2 fragment;
    private final int titleResId = 2131951883;

    public TextResultStrategy(i_2 fragment, VibrationViewModel vibratorViewModel) {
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
        n_2.e(list, "list");
        Iterable<String> list2 = list;
        ArrayList arrayList = new ArrayList(S3.o_2.p(list2, 10));
        for (String str : list2) {
            arrayList.add(Integer.parseInt(g_2.E(str, "%", "", false, 4, (Object) null)));
        }
        Integer num = (Integer) S3.o_2.M(arrayList);
        return (num != null ? num.intValue() : 0) + "%";
    }

    @Override
    public List buildTexts(List ovals, List textList) {
        n_2.e(ovals, "list");
        n_2.e(textList, "textList");
        ArrayList arrayList = new ArrayList(S3.o_2.p(textList, 10));
        Iterator iterator = textList.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            int i3 = i + 1;
            int i4 = i;
            Object next = iterator.next();
            if (i4 < 0) {
                S3.o_2.o();
            }
            arrayList.add(new TextOvalModel((String) next, (OvalModel) ovals.get(i4)));
            i = i3;
        }
        Iterable sorted = S3.o_2.R(arrayList, new TextOvalComparator());
        ArrayList arrayList2 = new ArrayList(S3.o_2.p(sorted, 10));
        for (TextOvalModel textOvalModel : (Iterable<TextOvalModel>) sorted) {
            String text = this.fragment.X(2131951882, textOvalModel.getText());
            n_2.d(text, "getString(...)");
            arrayList2.add(text + " " + textOvalModel.getOvalModel().getName());
        }
        return arrayList2;
    }

    @Override
    public List buildValueTexts(List list, long createdTime) {
        n_2.e(list, "list");
        Iterable<OvalModel> iterable = list;
        ArrayList arrayList = new ArrayList(S3.o_2.p(iterable, 10));
        // Randomly splits 100% across the entries; the last entry takes what is left
        int i = 100;
        Iterator iterator = iterable.iterator();
        int i3 = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int i6 = i3 + 1;
            if (i3 < 0) {
                S3.o_2.o();
            }
            OvalModel ovalModel = (OvalModel) next;
            int share;
            if (i3 == list.size() - 1) {
                share = i;
            } else {
                // The upper argument reserves one point for each entry still to come. With 3
                // entries the first call gets 100 - 2 = 98.
                share = d_2.a(createdTime).f(0, i - (list.size() - i3 - 1));
            }
            // The remaining budget only shrinks, and the last entry takes all of what is left.
            i -= share;
            arrayList.add(share + "%");
            i3 = i6;
        }
        return arrayList;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(g4.g_2 marker) {
            this();
        }
    }

    public static final class TextOvalModel {
        private final String text;
        private final OvalModel ovalModel;

        public TextOvalModel(String text, OvalModel ovalModel) {
            n_2.e(text, "string");
            n_2.e(ovalModel, "ovalModel");
            this.text = text;
            this.ovalModel = ovalModel;
        }

        public final OvalModel getOvalModel() {
            return ovalModel;
        }

        public final String getText() {
            return text;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TextOvalModel)) return false;
            TextOvalModel that = (TextOvalModel) o;
            if (!n_2.a(text, that.text)) return false;
            if (!n_2.a(ovalModel, that.ovalModel)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 31 * text.hashCode() + ovalModel.hashCode();
        }

        @Override
        public String toString() {
            return "TextOvalModel(string=" + text + ", ovalModel=" + ovalModel + ")";
        }
    }
}
