package com.veltaria.ui;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The producer may be null. Settings and StartUp pass null, so their view models get the
 * activity's default creation extras.
 */
public final class CreationExtrasProvider extends Lambda implements Function0 {
    final Function0 extrasProducer;
    final ComponentActivity activity;

    public CreationExtrasProvider(Function0 extrasProducer, ComponentActivity activity) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.activity = activity;
    }

    @Override
    public final CreationExtras invoke() {
        // Falls back to the activity's default extras when no producer is given
        CreationExtras extras = this.extrasProducer != null ? (CreationExtras) this.extrasProducer.invoke() : null;
        // A producer that returns null also falls back to the activity's extras.
        return extras != null ? extras : this.activity.getDefaultViewModelCreationExtras();
    }
}
