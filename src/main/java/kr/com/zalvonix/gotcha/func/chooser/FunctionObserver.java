/*
 * Adapts a Kotlin Function1 to a LiveData Observer. equals and hashCode delegate to the wrapped
 * function, so two wrappers around the same function compare equal and hash alike.
 */
package kr.com.zalvonix.gotcha.func.chooser;

import kotlin.Function;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

// Observer that forwards each value to the wrapped function
final class FunctionObserver implements Observer<Object>, FunctionAdapter {

    private final Function1 function;

    FunctionObserver(Function1 function) {
        this.function = function;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void onChanged(Object value) {
        this.function.invoke(value);
    }

    @Override
    public final boolean equals(Object other) {
        // Any observer that also exposes a function delegate can match, not only this class.
        return (other instanceof Observer) && (other instanceof FunctionAdapter) &&
                Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        // Derived from the same delegate as equals, so equal wrappers share a hash.
        return getFunctionDelegate().hashCode();
    }
}
