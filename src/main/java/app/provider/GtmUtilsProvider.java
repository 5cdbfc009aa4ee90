/*
 * Static factory for GtmUtils. It calls provideGtmUtils on the given module with the context and
 * rejects a null result before returning.
 */
package app.provider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import analytics.GtmUtils;

public abstract class GtmUtilsProvider implements Factory<GtmUtils> {
    /**
     * The caller supplies the module instance, since GtmUtilsModule has no shared singleton.
     */
    public static GtmUtils provideGtmUtils(GtmUtilsModule instance, Context context) {
        // A null instance throws NullPointerException at this call, before the module is reached.
        return Preconditions.checkNotNullFromProvides(instance.provideGtmUtils(context));
    }
}
