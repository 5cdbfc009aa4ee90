/*
 * Creates a preferences DataStore whose backing file is named user_preferences. Nine older
 * shared-preferences files are listed as migrations so that their entries are carried into the
 * store.
 */
package app.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.SharedPreferencesMigrationKt;
import androidx.datastore.preferences.core.PreferenceDataStoreFactory;

import kotlin.collections.CollectionsKt;

/**
 * Provides the user preferences DataStore, migrating the older
 * shared preferences files into it.
 */
public final class SettingsModule {
    public static final SettingsModule INSTANCE = new SettingsModule();

    private SettingsModule() {
    }

    /**
     * Each call creates a new DataStore over the same file. DataStore rejects two active instances
     * for one file, so a single instance should be reused.
     */
    public final DataStore provideSettingsStore(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        // The null first argument means there is no corruption handler, so a corrupt file surfaces
        // as an error when it is read instead of being replaced.
        return PreferenceDataStoreFactory.INSTANCE.create(
                null,
                CollectionsKt.listOf(
                                SharedPreferencesMigrationKt.SharedPreferencesMigration(appContext, "settings"),
                                SharedPreferencesMigrationKt.SharedPreferencesMigration(appContext, "referral_prefs"),
                                SharedPreferencesMigrationKt.SharedPreferencesMigration(appContext, "products"),
                                SharedPreferencesMigrationKt.SharedPreferencesMigration(appContext, "country_prefix"),
                                SharedPreferencesMigrationKt.SharedPreferencesMigration(appContext, "promotions"),
                                SharedPreferencesMigrationKt.SharedPreferencesMigration(appContext, "ratings"),
                                SharedPreferencesMigrationKt.SharedPreferencesMigration(appContext, "api_preferences"),
                                SharedPreferencesMigrationKt.SharedPreferencesMigration(appContext, "currencies"),
                                SharedPreferencesMigrationKt.SharedPreferencesMigration(appContext, "LatestTransactionsExpiringDate")),
                new UserPreferencesFile(appContext));
    }
}
