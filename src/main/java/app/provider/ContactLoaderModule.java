/*
 * Provides ContactLoader instances to the graph through the single INSTANCE. Building one needs no
 * dependencies.
 */
package app.provider;

import app.contacts.ContactLoader;

public final class ContactLoaderModule {
    public static final ContactLoaderModule INSTANCE = new ContactLoaderModule();

    private ContactLoaderModule() {
    }

    /**
     * Returns a fresh ContactLoader per call; nothing here shares it.
     */
    public final ContactLoader provideContactLoader() {
        return new ContactLoader();
    }
}
