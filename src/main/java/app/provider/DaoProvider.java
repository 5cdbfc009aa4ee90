/*
 * Obtains the data-access object from a database through the database module, and throws if the
 * module returns null.
 */
package app.provider;

import com.veltaria.database.AppDatabase;
import com.veltaria.database.MRDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DaoProvider implements Factory<AppDatabase> {
    public static AppDatabase provideDao(MRDatabase database) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDao(database));
    }
}
