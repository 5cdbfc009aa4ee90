package app.provider;

import android.content.Context;

import app.common.AppUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ServiceProvider implements Factory<AppUtils> {
    public static AppUtils provideService(Context context) {
        // Null from the module throws here rather than entering the graph.
        return (AppUtils) Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideService(context));
    }
}
