package app.provider;

import app.contacts.ContactLoader;

public final class CacheModule {
    public static final CacheModule INSTANCE = new CacheModule();

    private CacheModule() {
    }

    /**
     * Returns a fresh ContactLoader per call; nothing here shares it.
     */
    public final ContactLoader provideCache() {
        return new ContactLoader();
    }
}
