package app.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.common.AppUtils;

public final class FallbackServiceModule {
    public static final FallbackServiceModule INSTANCE = new FallbackServiceModule();

    private FallbackServiceModule() {
    }

    /**
     * Same construction as ServiceModule, so both bindings yield separate but identical AppUtils
     * instances.
     */
    public final AppUtils provideFallbackService(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new AppUtils(context);
    }
}
