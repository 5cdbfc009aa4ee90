/*
 * Observer callback that writes each emitted language name into its label. invoke casts the value
 * to String, so any other type fails with a ClassCastException.
 */
package com.veltaria.ui;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LanguageLabelUpdater extends Lambda implements Function1 {
    final TextView label;

    LanguageLabelUpdater(TextView label) {
        super(1);
        this.label = label;
    }

    public final void update(String languageName) {
        this.label.setText(languageName);
    }

    @Override
    public Object invoke(Object value) {
        update((String) value);
        return Unit.INSTANCE;
    }
}
