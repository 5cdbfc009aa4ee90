/*
 * Base for a Firebase messaging service that gets its dependencies through Hilt. onCreate runs
 * inject before the superclass setup. inject fetches the generated component through
 * componentManager, which builds a ServiceComponentManager for this service on first use. The
 * component is then cast to MessagingServiceInjector and given this instance cast to
 * MyFireBaseMessagingService, so the running subclass is expected to be that type.
 */
package com.veltaria.notifications;

import app.notifications.MessagingServiceInjector;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import com.google.firebase.messaging.FirebaseMessagingService;

public abstract class BaseFirebaseMessagingService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
    private volatile ServiceComponentManager component;
    private final Object componentLock = new Object();
    private boolean injected = false;

    BaseFirebaseMessagingService() {
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        this.inject();
        super.onCreate();
    }

    // Created lazily with double-checked locking
    public final ServiceComponentManager componentManager() {
        if (this.component == null) {
            synchronized(this.componentLock) {
                if (this.component == null) {
                    this.component = this.createComponentManager();
                }
            }
        }

        return this.component;
    }

    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    protected void inject() {
        // The flag is set before the inject call, so later calls skip injection even if the first
        // attempt throws.
        if (!this.injected) {
            this.injected = true;
            ((MessagingServiceInjector)this.generatedComponent()).inject((MyFireBaseMessagingService) UnsafeCasts.unsafeCast(this));
        }
    }
}
