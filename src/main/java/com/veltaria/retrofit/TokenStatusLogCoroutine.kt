package com.veltaria.retrofit

import android.content.Context
import app.common.DataStoreRepository
import com.veltaria.model.ResultNotificationToken

/**
 * Registers for FCM notifications when [oldToken] is empty, then saves the notification
 * token as the old one and logs the status of the result.
 */
internal suspend fun ApiCallsRef.tokenStatusLog(oldToken: String, notificationToken: String, methodName: String, context: Context, resultFromApi: ResultNotificationToken?) {
        // Registration runs only when no old token is stored yet.
        if (oldToken == "") {
            registerFcmNotifications(notificationToken, context)
            logger.log("Method $methodName called. NotificationToken is $notificationToken status - ${resultFromApi?.status}", ApiCallsRef::class.java)
        }
        // Saved after registration, so later calls see a non-empty old token and skip registering.
        configStore.setValue(DataStoreRepository.PreferenceKeys.oldNotificationToken, notificationToken)
        logger.log("Method $methodName called. NotificationToken is $notificationToken status - ${resultFromApi?.status}", ApiCallsRef::class.java)
    }
