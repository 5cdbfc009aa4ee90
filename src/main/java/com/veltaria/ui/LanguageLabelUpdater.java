package com.veltaria.ui;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Observer callback that writes each languageName value into the label; a null value shows an
 * empty label.
 */
final class LanguageLabelUpdater extends Lambda implements Function1 {
    final TextView label;

    LanguageLabelUpdater(TextView textView) {
        super(1);
        this.label = textView;
    }

    public final void update(String str) {
        this.label.setText(str);
    }

    @Override
    public Object invoke(Object o) {
        update((String) o);
        return Unit.INSTANCE;
    }
}
