package com.veltaria.ui;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreateSocialAccount$ExtrasSupplier extends Lambda implements Function0 {
    final Function0 extrasProducer;
    final ComponentActivity activity;

    public CreateSocialAccount$ExtrasSupplier(Function0 function0, ComponentActivity componentActivity) {
        super(0);
        this.extrasProducer = function0;
        this.activity = componentActivity;
    }

    /**
     * Extras from the producer win when it exists and returns non-null. CreateSocialAccount passes
     * a null producer, so the activity's default creation extras are always used.
     */
    @Override
    public final CreationExtras invoke() {
        Function0 function0 = this.extrasProducer;
        CreationExtras creationExtras = function0 != null ? (CreationExtras) function0.invoke() : null;
        return creationExtras == null ? activity.getDefaultViewModelCreationExtras() : creationExtras;
    }
}
