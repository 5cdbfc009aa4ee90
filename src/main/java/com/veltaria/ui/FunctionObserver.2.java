package com.veltaria.ui;

import androidx.lifecycle.Observer;

/**
 * Adapts a zd.l_2 to Observer. Equality and hash follow the wrapped function, so two wrappers of
 * equal functions count as the same observer.
 */
final class FunctionObserver implements Observer<Object>, ae.h_2 {
    private final zd.l_2 function;

    FunctionObserver(zd.l_2 function) {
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
        return (other instanceof Observer) && (other instanceof ae.h_2) && ae.n_2.a(a(), ((ae.h_2) other).a());
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return a().hashCode();
    }
}
