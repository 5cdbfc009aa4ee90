package app.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.common.AppUtils;

public final class ServiceModule {
    public static final ServiceModule INSTANCE = new ServiceModule();

    private ServiceModule() {
    }

    /**
     * Builds a new AppUtils per call; the fallback binding builds the same type separately.
     */
    public final AppUtils provideService(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new AppUtils(context);
    }
}
