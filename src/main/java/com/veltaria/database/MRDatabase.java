/*
 * Declares the Room database type: a subclass supplies getDao, its only data accessor, and a
 * static companion instance holds no state.
 */
package com.veltaria.database;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.room.RoomDatabase;

public abstract class MRDatabase extends RoomDatabase {

    public static final MRDatabase.Companion companion = new MRDatabase.Companion(null);

    public abstract AppDatabase getDao();

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
