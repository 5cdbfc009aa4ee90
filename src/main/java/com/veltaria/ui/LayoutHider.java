package com.veltaria.ui;

import android.view.View;
import android.widget.RelativeLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Hides the notification section when the observed value is true.
 */
final class LayoutHider extends Lambda implements Function1 {
    final RelativeLayout layout;

    LayoutHider(RelativeLayout layout) {
        super(1);
        this.layout = layout;
    }

    public final void update(Boolean hidden) {
        Intrinsics.checkNotNullExpressionValue(hidden, "it");
        // It only hides, never shows. A later false leaves the section GONE for the life of
        // this activity.
        if (hidden.booleanValue()) {
            this.layout.setVisibility(View.GONE);
        }
    }

    @Override
    public Object invoke(Object value) {
        update((Boolean) value);
        return Unit.INSTANCE;
    }
}
