/*
 * Builds a new RechargeRepository from a context and AppDatabase on every call and never caches
 * it.
 */
package com.veltaria.database;

import android.content.Context;

public abstract class DatabaseFactory implements dagger.internal.Factory {
    public static RechargeRepository create(Context context, AppDatabase db) {
        return new RechargeRepository(context, db);
    }
}
