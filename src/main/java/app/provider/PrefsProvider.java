package app.provider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import analytics.GtmUtils;

public abstract class PrefsProvider implements Factory<GtmUtils> {
    /**
     * The caller supplies the module instance, since PrefsModule has no shared singleton.
     */
    public static GtmUtils providePrefs(PrefsModule instance, Context context) {
        return (GtmUtils) Preconditions.checkNotNullFromProvides(instance.providePrefs(context));
    }
}
