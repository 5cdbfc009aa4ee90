/*
 * A static entry point that creates the settings DataStore through the settings module and throws
 * if the module returns null.
 */
package app.provider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import androidx.datastore.core.DataStore;

public abstract class SettingsProvider implements Factory<DataStore> {
    public static DataStore provideSettingsStore(Context appContext) {
        return Preconditions.checkNotNullFromProvides(SettingsModule.INSTANCE.provideSettingsStore(appContext));
    }
}
