/*
 * Adapts a Kotlin lambda to an androidx Observer, so LiveData can call the lambda with each new
 * value.
 */
package com.veltaria.ui;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps a Function1 as a LiveData Observer. Equality and hash come from the wrapped function, so
 * two wrappers around the same function are treated as one observer.
 */
final class CreateSocialAccountFunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    CreateSocialAccountFunctionObserver(Function1 function) {
        // Fails with a NullPointerException before the field is assigned if function is null.
        Intrinsics.checkNotNullParameter(function, "function");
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
        // Any Observer that is also a FunctionAdapter is compared by its delegate, so a new
        // wrapper around the same lambda equals the one already registered.
        return other instanceof Observer && (other instanceof FunctionAdapter)
                && Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        // Agrees with equals: wrappers that are equal share one delegate, and therefore one hash.
        return getFunctionDelegate().hashCode();
    }
}
