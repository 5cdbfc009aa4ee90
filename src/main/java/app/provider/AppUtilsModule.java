/*
 * Supplies AppUtils to the dependency graph through the shared INSTANCE, which AppUtilsProvider
 * calls. The private constructor keeps that the only instance.
 */
package app.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.common.AppUtils;

public final class AppUtilsModule {
    public static final AppUtilsModule INSTANCE = new AppUtilsModule();

    private AppUtilsModule() {
    }

    /**
     * Builds a new AppUtils per call; the fallback binding builds the same type separately.
     */
    public final AppUtils provideAppUtils(Context context) {
        // Fails fast when context is null, before any AppUtils is built.
        Intrinsics.checkNotNullParameter(context, "context");
        return new AppUtils(context);
    }
}
