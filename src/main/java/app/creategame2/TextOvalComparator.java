package app.creategame2;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

import kotlin.text.StringsKt;

public final class TextOvalComparator implements Comparator {
    // Orders by the numeric part of the text, highest first
    @Override
    public final int compare(Object obj1, Object obj2) {
        return ComparisonsKt.compareValues(Integer.parseInt(StringsKt.dropLast(((TextResultStrategy.TextOvalModel) obj2).getText(), 1)), Integer.parseInt(StringsKt.dropLast(((TextResultStrategy.TextOvalModel) obj1).getText(), 1)));
    }
}
