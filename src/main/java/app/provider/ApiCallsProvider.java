/*
 * A static entry point that asks the API-calls module for an instance and throws an exception if
 * the module returns null.
 */
package app.provider;

import android.content.Context;

import com.veltaria.retrofit.ApiCallsRef;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ApiCallsProvider implements Factory<ApiCallsRef> {
    public static ApiCallsRef provideApiCalls(Context context) {
        return Preconditions.checkNotNullFromProvides(ApiCallsModule.INSTANCE.provideApiCalls(context));
    }
}
