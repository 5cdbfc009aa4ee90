/*
 * Posts a request that the caller has already built under the given method name, and stores any
 * token body that comes back. An exception from the call itself is only logged and ends the
 * function. A throw while reading or storing the body goes to onError, is logged and is reported.
 * The closing log line runs only after a response has arrived.
 */
package com.veltaria.retrofit

import android.content.Context
import com.veltaria.model.RequestGeneral
import com.veltaria.model.ResultNotificationToken
import retrofit2.Response

/**
 * Posts the notification token request and stores the returned token. A failed request
 * is only logged; an error while handling the response is reported.
 */
internal suspend fun ApiCallsRef.sendToken(context: Context, general: RequestGeneral, methodName: String) {
        val baseUrl = resolveApiPath()
        var response: Response<ResultNotificationToken?>? = null
        try {
            response = apiService.postNotificationToken(baseUrl, deviceHelper.getDeviceId(context), general)
        } catch (e: Exception) {
            logger.log("Error for Api $methodName : $e", ApiCallsRef::class.java)
        }
        if (response == null) {
            return
        }
        try {
            // Retrofit returns a null body for an error status, so in that case nothing is stored
            // and the success line below is still written.
            val resultNotificationToken = response.body()
            if (resultNotificationToken != null) {
                deviceHelper.storeToken(resultNotificationToken, context)
            }
            logger.log("Method $methodName called with succes.", ApiCallsRef::class.java)
        } catch (throwable: Throwable) {
            onError(methodName, throwable.message)
            logger.log("OnError called for method $methodName with error: ${throwable.message}", javaClass)
            analytics.reportError(context)
        } finally {
            logger.log("Save Notification Token complete triggered!", ApiCallsRef::class.java)
        }
    }
