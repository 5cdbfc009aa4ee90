/*
 * A zero-argument function that the DataStore factory calls to get its backing file, which is a
 * preferences file named user_preferences inside the application's DataStore directory.
 */
package app.provider;

import android.content.Context;

import java.io.File;

import kotlin.jvm.internal.Lambda;

import androidx.datastore.preferences.PreferenceDataStoreFile;

import kotlin.jvm.functions.Function0;

final class UserPreferencesFile extends Lambda<File> implements Function0<File> {
    final Context appContext;

    UserPreferencesFile(Context appContext) {
        super(0);
        this.appContext = appContext;
    }

    @Override
    public final File invoke() {
        return PreferenceDataStoreFile.preferencesDataStoreFile(this.appContext, "user_preferences");
    }
}
