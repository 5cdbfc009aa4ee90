/*
 * Supplies CreationExtras for ViewModelLazy. invoke returns the optional producer's extras when
 * the producer exists and yields non-null, and the activity's default extras otherwise.
 */
package com.veltaria.ui;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelCreationExtras extends Lambda implements Function0 {

    @Override
    public final CreationExtras invoke() {

        CreationExtras extras;
        Function0 producer = this.extrasProducer;
        // CreateAccount passes a null producer, so it always receives the activity's defaults.
        if (producer != null && (extras = (CreationExtras) producer.invoke()) != null) {
            return extras;
        }
        return this.activity.getDefaultViewModelCreationExtras();

    }
    final Function0 extrasProducer;
    final ComponentActivity activity;


    public ViewModelCreationExtras(Function0 extrasProducer, ComponentActivity activity) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.activity = activity;
    }
}
