/*
 * Resolves the API path, then asks the API service to unregister the notification token for this
 * device using the given request.
 */
package com.veltaria.retrofit

import android.content.Context
import com.veltaria.model.RequestGeneral
import kotlinx.coroutines.CoroutineScope

private suspend inline fun CoroutineScope.submitRequestWithToken(
    ref: ApiCallsRef,
    context: Context,
    general: RequestGeneral,
    method: String
) {
    // The path is resolved outside the try block, so any exception it throws propagates to the
    // caller.
    val apiPath = ref.resolveApiPathResume()
    try {
        ref.apiService.unregisterNotificationToken(
            apiPath,
            ref.deviceHelper.getDeviceId(context),
            general
        )
    } catch (ex: Exception) {
        // Failures from the call are logged with the method name instead of being rethrown.
        ref.logger.log(
            "Error caught for method $method - ${ex.message}",
            ApiCallsRef::class.java
        )
    }
}
