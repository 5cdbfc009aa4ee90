package app.provider;

import app.contacts.ContactLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CacheProvider implements Factory<ContactLoader> {
    public static ContactLoader provideCache() {
        // Throws if the module returns null rather than passing it on.
        return (ContactLoader) Preconditions.checkNotNullFromProvides(CacheModule.INSTANCE.provideCache());
    }
}
