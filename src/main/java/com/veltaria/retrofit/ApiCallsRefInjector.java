package com.veltaria.retrofit;

import app.contacts.ContactsHolder;

public abstract class ApiCallsRefInjector {
    /**
     * Replaces configProvider on the given instance; a null argument is stored as is.
     */
    public static void setRefInterface(ApiCallsRef instance, ContactsHolder refInterfaceParam) {
        instance.configProvider = refInterfaceParam;
    }
}
