package com.veltaria.notifications;

import ac.i_2;

import app.injection.MessagingServiceInjector;

import cc.c_2;
import cc.e_2;

import com.google.firebase.messaging.FirebaseMessagingService;

public abstract class BaseFirebaseMessagingService extends FirebaseMessagingService implements c_2 {
    /**
     * volatile so that a thread which skips the lock still sees a fully built component.
     */
    private volatile i_2 component;
    private final Object componentLock = new Object();
    private boolean injected = false;

    BaseFirebaseMessagingService() {
    }

    @Override
    public final Object e() {
        return this.componentManager().e();
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate, so injected fields are already set when the base
        // service starts its own work.
        this.inject();
        super.onCreate();
    }

    // Created lazily with double-checked locking
    public final i_2 componentManager() {
        if (this.component == null) {
            synchronized(this.componentLock) {
                if (this.component == null) {
                    this.component = this.createComponentManager();
                }
            }
        }

        return this.component;
    }

    protected i_2 createComponentManager() {
        return new i_2(this);
    }

    protected void inject() {
        if (!this.injected) {
            // The flag is set before injecting. If injection throws, it is not tried again on a
            // later call.
            this.injected = true;
            ((MessagingServiceInjector)this.e()).inject((MyFireBaseMessagingService)e_2.a(this));
        }
    }
}
