/*
 * Turns a context into a GtmUtils tracker for the graph. GtmUtilsProvider calls it on a module
 * object that it is handed.
 */
package app.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import analytics.GtmUtils;

/**
 * Module providing the event tracker (GtmUtils).
 */
public final class GtmUtilsModule {
    /**
     * Instance method; each call returns a new GtmUtils for the context.
     */
    public final GtmUtils provideGtmUtils(Context context) {
        // Rejects a null context before GtmUtils is constructed.
        Intrinsics.checkNotNullParameter(context, "context");

        return new GtmUtils(context);
    }

}
