package com.veltaria.ui;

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

    LayoutHider(RelativeLayout relativeLayout) {
        super(1);
        this.layout = relativeLayout;
    }

    public final void update(Boolean bool) {
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        // It only hides, never shows. A later false leaves the section GONE (8) for the life of
        // this activity.
        if (bool.booleanValue()) {
            this.layout.setVisibility(8);
        }
    }

    @Override
    public Object invoke(Object o) {
        update((Boolean) o);
        return Unit.INSTANCE;
    }
}
