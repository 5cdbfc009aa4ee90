package com.veltaria.retrofit;

import app.contacts.ContactsHolder;

public abstract class ApiCallsRefInjector {
    /**
     * Replaces contactsHolder on the given instance; a null argument is stored as is.
     */
    public static void setContactsHolder(ApiCallsRef instance, ContactsHolder contactsHolder) {
        instance.contactsHolder = contactsHolder;
    }
}
