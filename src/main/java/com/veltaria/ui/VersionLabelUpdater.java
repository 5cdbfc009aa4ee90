package com.veltaria.ui;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Writes each appVersion value from the view model into the label as it arrives.
 */
final class VersionLabelUpdater extends Lambda implements Function1 {
    final TextView label;

    VersionLabelUpdater(TextView textView) {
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
