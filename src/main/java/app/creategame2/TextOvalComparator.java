/*
 * Sorts TextResultStrategy's percent pairs in descending order of their percent value.
 */
package app.creategame2;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

import kotlin.text.StringsKt;

public final class TextOvalComparator implements Comparator {
    // Orders by the numeric part of the text, highest first
    @Override
    public final int compare(Object first, Object second) {
        // The last character is dropped before parsing, so "40%" sorts ahead of "25%"; any other
        // text throws NumberFormatException.
        return ComparisonsKt.compareValues(Integer.parseInt(StringsKt.dropLast(((TextResultStrategy.TextOvalModel) second).getText(), 1)), Integer.parseInt(StringsKt.dropLast(((TextResultStrategy.TextOvalModel) first).getText(), 1)));
    }
}
