/*
 * A singleton module that builds a new API-calls object from the given context on each request,
 * and throws if the context is null.
 */
package app.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.veltaria.retrofit.ApiCallsRef;

public final class ApiCallsModule {
    public static final ApiCallsModule INSTANCE = new ApiCallsModule();

    private ApiCallsModule() {
    }

    public final ApiCallsRef provideApiCalls(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new ApiCallsRef(context);
    }
}
