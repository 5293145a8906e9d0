/*
 * Wraps a Kotlin one-argument function as a LiveData Observer and passes each changed value to it.
 * equals and hashCode both use the wrapped function, so two wrappers around the same function
 * count as one observer.
 */
package gotcha.ranking;

import kotlin.Function;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class FunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    FunctionObserver(Function1 function) {
        this.function = function;
    }

    @Override
    public final Function getFunctionDelegate() {
        return function;
    }

    @Override
    public final void onChanged(Object value) {
        function.invoke(value);
    }

    @Override
    public final boolean equals(Object other) {
        // Only another Observer that is also a FunctionAdapter with an equal delegate is equal;
        // any other object, including null, is not.
        return other instanceof Observer && other instanceof FunctionAdapter
                ? Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate())
                : false;
    }

    @Override
    public final int hashCode() {
        // Hashing the delegate keeps hashCode consistent with equals.
        return getFunctionDelegate().hashCode();
    }
}
