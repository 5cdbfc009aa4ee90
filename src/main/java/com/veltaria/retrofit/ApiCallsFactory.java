/*
 * Static factory that builds a new ApiCallsRef from a Context on each call.
 */
package com.veltaria.retrofit;

import android.content.Context;

public abstract class ApiCallsFactory implements dagger.internal.Factory {
    public static ApiCallsRef create(Context context) {
        return new ApiCallsRef(context);
    }
}
