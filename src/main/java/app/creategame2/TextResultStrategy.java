/*
 * Supplies percent-style results. buildValueTexts splits 100 percent across the ovals with a
 * generator seeded by the creation time, and selectTopValue picks the largest share. buildTexts
 * pairs each share with its oval, sorts the pairs highest first and formats the display lines.
 * TextOvalModel holds one share and its oval for that sort.
 */
package app.creategame2;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import kotlin.random.RandomKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kr.com.zalvonix.gotcha.VibrationViewModel;

import kotlin.text.StringsKt;

import model.OvalModel;

import kr.com.zalvonix.gotcha.R;

public final class TextResultStrategy extends ResultStrategy {
    public static final Companion Companion = new Companion(null);
    private final Fragment fragment;
    private final int titleResId = R.string.title_percent;

    public TextResultStrategy(Fragment fragment, VibrationViewModel vibratorViewModel) {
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
     * Strips every "%" and parses the rest as an int, so values must look like "55%". For example,
     * ["20%", "55%", "25%"] gives "55%", and an empty list gives "0%".
     */
    @Override
    public String selectTopValue(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        Iterable<String> values = list;
        ArrayList percents = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(values, 10));
        for (String value : values) {
            percents.add(Integer.parseInt(StringsKt.replace(value, "%", "", false)));
        }
        Integer max = (Integer) kotlin.collections.CollectionsKt.maxOrNull((Iterable<Integer>) percents);
        return (max != null ? max.intValue() : 0) + "%";
    }

    /**
     * textList[i] is paired with ovals[i], so ovals needs at least as many entries as textList, or
     * get throws IndexOutOfBoundsException.
     */
    @Override
    public List buildTexts(List ovals, List textList) {
        Intrinsics.checkNotNullParameter(ovals, "list");
        Intrinsics.checkNotNullParameter(textList, "textList");
        ArrayList pairs = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(textList, 10));
        Iterator iterator = textList.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            int nextIndex = index + 1;
            String value = (String) iterator.next();
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
            }
            pairs.add(new TextOvalModel(value, (OvalModel) ovals.get(index)));
            index = nextIndex;
        }
        Iterable sorted = kotlin.collections.CollectionsKt.sortedWith(pairs, new TextOvalComparator());
        ArrayList lines = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(sorted, 10));
        for (TextOvalModel textOvalModel : (Iterable<TextOvalModel>) sorted) {
            // Each line is title_pct_item filled with the share, then a space, then the oval's
            // text.
            String text = this.fragment.getString(R.string.title_pct_item, textOvalModel.getText());
            Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
            lines.add(text + " " + textOvalModel.getOvalModel().getText());
        }
        return lines;
    }

    /**
     * The shares sum to 100 for any non-empty list, because each share is subtracted from
     * remaining and the last entry takes the rest. A single entry gets "100%", and an empty list
     * gives an empty result.
     */
    @Override
    public List buildValueTexts(List list, long createdTime) {
        Intrinsics.checkNotNullParameter(list, "list");
        ArrayList shares = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
        // Randomly splits 100% across the entries; the last entry takes what is left
        int remaining = 100;
        Iterator iterator = list.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            OvalModel ovalModel = (OvalModel) iterator.next();
            int nextIndex = index + 1;
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
            }
            int share;
            if (index == list.size() - 1) {
                share = remaining;
            } else {
                // The bound is exclusive and holds back one point for each entry still to come,
                // which keeps every later bound positive. With three entries, the first draw is
                // below 100 - 2 = 98; if it is 40, remaining is 60 and the second draw is below 60
                // - 1 = 59.
                share = RandomKt.Random(createdTime).nextInt(0, remaining - (list.size() - index - 1));
            }
            remaining -= share;
            shares.add(share + "%");
            index = nextIndex;
        }
        return shares;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Pairs one percent string with its oval so they stay together while sorting; equals and
     * hashCode use both fields.
     */
    public static final class TextOvalModel {
        private final String text;
        private final OvalModel ovalModel;

        public TextOvalModel(String text, OvalModel ovalModel) {
            Intrinsics.checkNotNullParameter(text, "string");
            Intrinsics.checkNotNullParameter(ovalModel, "ovalModel");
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
            if (!Intrinsics.areEqual(text, that.text)) return false;
            if (!Intrinsics.areEqual(ovalModel, that.ovalModel)) return false;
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
