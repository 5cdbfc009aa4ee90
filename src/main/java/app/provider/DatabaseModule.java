/*
 * Builds the Room database, keeps the latest one in a shared static field, and hands out its
 * data-access object. The getter throws until a database has been built or set.
 */
package app.provider;

import androidx.room.Room;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.veltaria.database.AppDatabase;
import com.veltaria.database.MRDatabase;

public final class DatabaseModule {

    /**
     * Written by provideDatabase and setDatabase, and read through getDatabase.
     */
    public static MRDatabase database;
    public static final DatabaseModule INSTANCE = new DatabaseModule();

    private DatabaseModule() {}

    public final MRDatabase getDatabase() {
        MRDatabase database = DatabaseModule.database;
        // A null field means no database has been built or set yet, so access fails with an
        // uninitialized-property exception.
        if (database == null) {
            Intrinsics.throwUninitializedPropertyAccessException("database");
            database = null;
        }
        return database;
    }

    public final MRDatabase provideDatabase(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        // Each call builds a new database and replaces the one already stored.
        MRDatabase database = Room.databaseBuilder(appContext, MRDatabase.class, "KcDatabase").build();
        setDatabase(database);
        return this.getDatabase();
    }

    public final AppDatabase provideDao(MRDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        return database.getDao();
    }

    public final void setDatabase(MRDatabase database) {
        Intrinsics.checkNotNullParameter(database, "<set-?>");
        DatabaseModule.database = database;
    }
}
