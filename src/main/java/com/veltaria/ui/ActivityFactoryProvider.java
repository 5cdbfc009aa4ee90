/*
 * Zero-argument function that hands ViewModelLazy the activity's default view model factory. It is
 * called only when the view model is first needed, so the factory is read then and not at
 * construction.
 */
package com.veltaria.ui;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityFactoryProvider extends Lambda implements Function0 {
    final ComponentActivity activity;

    public ActivityFactoryProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
