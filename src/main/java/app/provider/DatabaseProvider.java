/*
 * A static entry point that builds the database through the database module, which also stores it,
 * and throws if the result is null.
 */
package app.provider;

import android.content.Context;

import com.veltaria.database.MRDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DatabaseProvider implements Factory<MRDatabase> {
    public static MRDatabase provideDatabase(Context appContext) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDatabase(appContext));
    }
}
