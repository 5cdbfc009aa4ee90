package app.provider;

import android.content.Context;

import app.common.AppUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class FallbackServiceProvider implements Factory<AppUtils> {
    public static AppUtils provideFallbackService(Context context) {
        // Throws a null-pointer error if the fallback module returns null.
        return (AppUtils) Preconditions.checkNotNullFromProvides(FallbackServiceModule.INSTANCE.provideFallbackService(context));
    }
}
