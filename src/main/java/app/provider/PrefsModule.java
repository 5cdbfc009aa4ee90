package app.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import prefs.PrefsStore;

/**
 * Module providing the PrefsStore.
 */
public final class PrefsModule {
    /**
     * Instance method; each call returns a new PrefsStore for the context.
     */
    public final PrefsStore providePrefs(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        return new PrefsStore(context);
    }

}
