package com.veltaria.ui;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewModelStore;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Invoked when the view model lazy needs a store. The owner lazy is the same instance the extras
 * and factory providers use.
 */
public final class StoreProvider extends Lambda implements Function0 {
    final Lazy $owner$delegate;

    public StoreProvider(Lazy receiver) {
        super(0);
        this.$owner$delegate = receiver;
    }

    @Override
    public final ViewModelStore invoke() {
        return ((ViewModelStoreOwner) this.$owner$delegate.getValue()).getViewModelStore();
    }
}
