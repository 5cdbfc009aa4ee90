/*
 * Static entry the component uses for the fallback AppUtils. It passes the context to
 * FallbackAppUtilsModule.INSTANCE and returns the checked result, a new instance on each call.
 */
package app.provider;

import android.content.Context;

import app.common.AppUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class FallbackAppUtilsProvider implements Factory<AppUtils> {
    public static AppUtils provideFallbackAppUtils(Context context) {
        // Throws a null-pointer error if the fallback module returns null.
        return Preconditions.checkNotNullFromProvides(FallbackAppUtilsModule.INSTANCE.provideFallbackAppUtils(context));
    }
}
