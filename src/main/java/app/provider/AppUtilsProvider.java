/*
 * Static entry the component calls to get an AppUtils. It forwards the context to
 * AppUtilsModule.INSTANCE and checks the result before returning it.
 */
package app.provider;

import android.content.Context;

import app.common.AppUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AppUtilsProvider implements Factory<AppUtils> {
    public static AppUtils provideAppUtils(Context context) {
        // Null from the module throws here rather than entering the graph.
        return Preconditions.checkNotNullFromProvides(AppUtilsModule.INSTANCE.provideAppUtils(context));
    }
}
