/*
 * Supplies the CreationExtras for an activity-scoped view model. An optional producer is tried
 * first, and the activity's defaults are the fallback. The view model lookup calls it once, when
 * the view model is first needed, not when the supplier is built.
 */
package com.veltaria.ui;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreateSocialAccountExtrasSupplier extends Lambda implements Function0 {
    final Function0 extrasProducer;
    final ComponentActivity activity;

    public CreateSocialAccountExtrasSupplier(Function0 extrasProducer, ComponentActivity activity) {
        // An arity of 0 matches Function0: invoke takes no arguments.
        super(0);
        this.extrasProducer = extrasProducer;
        this.activity = activity;
    }

    /**
     * Extras from the producer win when it exists and returns non-null. CreateSocialAccount passes
     * a null producer, so the activity's default creation extras are always used.
     */
    @Override
    public final CreationExtras invoke() {
        Function0 producer = this.extrasProducer;
        CreationExtras creationExtras = producer != null ? (CreationExtras) producer.invoke() : null;
        return creationExtras == null ? activity.getDefaultViewModelCreationExtras() : creationExtras;
    }
}
