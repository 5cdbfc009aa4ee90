/*
 * Collects the session token, old session token, store name, store id and device time zone into a
 * request, posts it with the notification token under the given method name, and stores any token
 * body that comes back. An exception from the call itself is only logged and ends the function. An
 * error status, or a throw while storing, goes to onError, is logged and is reported to analytics.
 * The closing log line is written only once a response has arrived.
 */
package com.veltaria.retrofit

import android.content.Context
import app.common.DataStoreRepository
import com.veltaria.model.RequestGeneral
import com.veltaria.model.ResultNotificationToken
import com.topup.ui.R
import kotlinx.coroutines.flow.first
import retrofit2.Response

/**
 * Builds the notification token request from the stored session tokens and the store
 * resources, posts it and stores the returned token.
 */
internal suspend fun ApiCallsRef.buildRequestParams(context: Context, notificationToken: String, methodName: String) {
        // Each read takes only the first value the flow emits, so the call suspends until the
        // store emits once and does not follow later changes.
        val sessionToken : String = configStore.observeValue(DataStoreRepository.PreferenceKeys.sessionToken, "").first()
        val oldSessionToken : String = configStore.observeValue(DataStoreRepository.PreferenceKeys.oldSessionToken, "").first()
        val appName = context.getString(R.string.def_store_name)
        val storeId = context.getString(R.string.def_store_id)
        val deviceTimeZone = deviceHelper.getTimeZone()

        // The list has no names, so each value is known only by its position, and changing the
        // order changes which value fills each slot.
        val params = arrayListOf(
            storeId,
            notificationToken,
            sessionToken,
            oldSessionToken,
            deviceTimeZone,
            appName
        )
        val requestGeneral = RequestGeneral(methodName, params)
        // Session tokens are credentials, so only a placeholder is logged for them
        logger.log("Params sent for $methodName : storeId $storeId," +
                "notificationToken $notificationToken, sessionToken ***, " +
                "oldSessionToken ***, deviceTimeZone $deviceTimeZone, " +
            "appName $appName", ApiCallsRef::class.java)
        val baseUrl = resolveApiPath()
        // This stays null when the call throws, so the check below ends the function without
        // reaching onError or analytics.
        var response: Response<ResultNotificationToken?>? = null
        try {
            response = apiService.postNotificationToken(baseUrl,
                deviceHelper.getDeviceId(context), requestGeneral)
        } catch (e: java.lang.Exception) {
            logger.log("Error for Api $methodName : $e", ApiCallsRef::class.java)
        }
        if (response == null) {
            return
        }
        try {
            // An error status is handled like any other failure, in the catch below.
            if (!response.isSuccessful) throw retrofit2.HttpException(response)
            val resultNotificationToken = response.body()
            // A successful response with an empty body stores nothing but is still logged as a
            // success.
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
