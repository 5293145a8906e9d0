package app.creategame;

import R3.c_2;

import androidx.lifecycle.D_2;

import f4.l_2;

import g4.h_2;
import g4.n_2;

/**
 * Adapts a function to the observer interface. Equality and the hash code follow the wrapped
 * function, not the wrapper instance.
 */
final class FunctionObserver implements D_2, h_2 {
    private final l_2 function;

    FunctionObserver(l_2 function) {
        this.function = function;
    }

    @Override
    public final c_2 a() {
        return this.function;
    }

    @Override
    public final void b(Object value) {
        this.function.k(value);
    }

    @Override
    public final boolean equals(Object other) {
        boolean equal = false;
        // Only objects of both interface types can be equal, and then only through their wrapped
        // functions.
        if (other instanceof D_2 && other instanceof h_2) {
            equal = n_2.a(this.a(), ((h_2) other).a());
        }

        return equal;
    }

    @Override
    public final int hashCode() {
        return this.a().hashCode();
    }
}
