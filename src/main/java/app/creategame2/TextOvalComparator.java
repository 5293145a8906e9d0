package app.creategame2;

import U3.a_2;

import java.util.Comparator;

import n4.g_2;

public final class TextOvalComparator implements Comparator {
    // Orders by the numeric part of the text, highest first
    @Override
    public final int compare(Object obj1, Object obj2) {
        return a_2.a(Integer.parseInt(g_2.s0(((TextResultStrategy.TextOvalModel) obj2).getText(), 1)), Integer.parseInt(g_2.s0(((TextResultStrategy.TextOvalModel) obj1).getText(), 1)));
    }
}
