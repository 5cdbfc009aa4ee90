package com.veltaria.ui;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Observer callback that puts each emitted version string into its label. invoke casts the value
 * to String, so a value of another type fails with a ClassCastException.
 */
final class VersionLabelUpdater extends Lambda implements Function1 {
    final TextView label;

    VersionLabelUpdater(TextView label) {
        super(1);
        this.label = label;
    }

    public final void update(String appVersion) {
        this.label.setText(appVersion);
    }

    @Override
    public Object invoke(Object value) {
        update((String) value);
        return Unit.INSTANCE;
    }
}
