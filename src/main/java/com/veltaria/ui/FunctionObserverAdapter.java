package com.veltaria.ui;

import androidx.lifecycle.Observer;

/**
 * Adapts a zd.l_2 to Observer, passing each changed value straight to the wrapped function.
 */
final class FunctionObserverAdapter implements Observer<Object>, ae.h_2 {
    private final zd.l_2 function;

    FunctionObserverAdapter(zd.l_2 function) {
        ae.n_2.f(function, "function");
        this.function = function;
    }

    @Override
    public final md.c_2 a() {
        return this.function;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object p0) {
        this.function.n(p0);
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        // Equal only to another Observer that is also an ae.h_2 whose a() matches; hashCode uses
        // the same a().
        return (other instanceof Observer) && (other instanceof ae.h_2) && ae.n_2.a(a(), ((ae.h_2) other).a());
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return a().hashCode();
    }
}
