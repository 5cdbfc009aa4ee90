/*
 * Gives a view model lookup the activity's store, read when the lookup asks for it. View models
 * are kept there and found there again for as long as that store lives.
 */
package com.veltaria.ui;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the activity's ViewModelStore to ViewModelLazy, so the view model lives as long as that
 * store.
 */
public final class CreateSocialAccountViewModelStoreSupplier extends Lambda implements Function0 {
    final ComponentActivity activity;

    @Override
    public final ViewModelStore invoke() {
        return activity.getViewModelStore();
    }

    public CreateSocialAccountViewModelStoreSupplier(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }
}
