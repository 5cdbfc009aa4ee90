package app.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import analytics.GtmUtils;

/**
 * Module providing the event tracker (GtmUtils).
 */
public final class PrefsModule {
    /**
     * Instance method; each call returns a new GtmUtils for the context.
     */
    public final GtmUtils providePrefs(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        return new GtmUtils(context);
    }

}
