/*
 * Static factory the component calls for a ContactLoader. It delegates to
 * ContactLoaderModule.INSTANCE and takes no arguments, because construction needs none.
 */
package app.provider;

import app.contacts.ContactLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ContactLoaderProvider implements Factory<ContactLoader> {
    public static ContactLoader provideContactLoader() {
        // Throws if the module returns null rather than passing it on.
        return Preconditions.checkNotNullFromProvides(ContactLoaderModule.INSTANCE.provideContactLoader());
    }
}
