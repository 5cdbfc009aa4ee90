/*
 * Provides a second AppUtils binding, reached through FallbackAppUtilsProvider, with its own
 * singleton INSTANCE and private constructor.
 */
package app.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.common.AppUtils;

public final class FallbackAppUtilsModule {
    public static final FallbackAppUtilsModule INSTANCE = new FallbackAppUtilsModule();

    private FallbackAppUtilsModule() {
    }

    /**
     * Same construction as AppUtilsModule, so both bindings yield separate but identical AppUtils
     * instances.
     */
    public final AppUtils provideFallbackAppUtils(Context context) {
        // A null context fails here, before any AppUtils exists.
        Intrinsics.checkNotNullParameter(context, "context");
        return new AppUtils(context);
    }
}
