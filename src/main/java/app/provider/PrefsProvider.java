package app.provider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import prefs.PrefsStore;

public abstract class PrefsProvider implements Factory<PrefsStore> {
    /**
     * The caller supplies the module instance, since PrefsModule has no shared singleton.
     */
    public static PrefsStore providePrefs(PrefsModule instance, Context context) {
        return (PrefsStore) Preconditions.checkNotNullFromProvides(instance.providePrefs(context));
    }
}
