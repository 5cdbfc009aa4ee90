/*
 * Lets a view model lookup ask the activity for its default factory when the view model is first
 * needed, rather than when the lookup is declared. It holds only the activity.
 */
package com.veltaria.ui;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the activity's default ViewModelProvider.Factory to ViewModelLazy. It is read on each
 * invocation, not cached here.
 */
public final class CreateSocialAccountFactorySupplier extends Lambda implements Function0 {
    final ComponentActivity activity;

    @Override
    public final ViewModelProvider.Factory invoke() {
        return activity.getDefaultViewModelProviderFactory();
    }

    public CreateSocialAccountFactorySupplier(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }
}
