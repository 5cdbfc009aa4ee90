package com.veltaria.ui;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Uses the producer's extras when the producer and its result are non-null, else the activity's
 * defaults. CreateAccount passes a null producer, so defaults always apply.
 */
public final class ViewModelCreationExtras extends Lambda implements Function0 {

    @Override
    public final CreationExtras invoke() {

        CreationExtras creationExtrasInvoke;
        Function0 function0 = this.extrasProducer;
        if (function0 != null && (creationExtrasInvoke = (CreationExtras) function0.invoke()) != null) {
            return creationExtrasInvoke;
        }
        CreationExtras comp = this.activity.getDefaultViewModelCreationExtras();
        return comp;

    }
    final Function0 extrasProducer;
    final ComponentActivity activity;


    public ViewModelCreationExtras(Function0 function0, ComponentActivity componentActivity) {
        super(0);
        this.extrasProducer = function0;
        this.activity = componentActivity;
    }
}
