/*
 * Keeps a process-wide static reference to the running application, stored in onCreate after the
 * parent's setup, so getApplication returns null until then. The Companion accessor reads the same
 * static field for Kotlin-style callers.
 */
package com.veltaria.tools;

import android.app.Application;

import common.BaseApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BaseClass extends BaseApplication {
    private static Application application;
    public static final Companion Companion = new Companion(null);

    public static final Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        public final Application getApplication() {
            return BaseClass.getApplication();
        }
    }
}
