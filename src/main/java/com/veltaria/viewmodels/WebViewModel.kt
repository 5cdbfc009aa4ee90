/*
 * Registers the device for push notifications once a session token is set. registerToken saves
 * that token, resets cache dates, then asks Firebase Messaging for the registration token. On
 * success the token is uploaded with the current and old session tokens, and a non-null reply is
 * stored through updateNotificationToken. Two collectors started in init copy the stored session
 * tokens into fields that the upload reads. A failed fetch is only logged, together with whether
 * Play Services is available.
 */
package com.veltaria.viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import com.veltaria.database.RechargeRepository
import com.veltaria.retrofit.ApiCallsRef
import app.common.AppUtils
import app.common.DataStoreRepository
import app.common.WriteLog
import kotlinx.coroutines.launch

class WebViewModel(private val app: Application, private val useful: AppUtils, val apiCalls: ApiCallsRef,
                   private val writeLog: WriteLog, private val databaseRepository: RechargeRepository, val dataStoreRepository: DataStoreRepository): AndroidViewModel(app) {
    private var resultLiveData = MutableLiveData<Any>()

    /**
     * Both fields hold an empty string until their collector first emits.
     */
    private var sessionToken = ""
    private var oldSessionToken = ""

    init {
        loadSessionTokens()
    }

    // Keeps the stored session tokens current for the notification token upload
    private fun loadSessionTokens() {
        // Each collector gets its own launch because collect suspends, and a second collect after
        // the first in one coroutine would not start while the first flow keeps emitting.
        viewModelScope.launch { dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.sessionToken, "").collect { sessionToken = it } }
        viewModelScope.launch { dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.oldSessionToken, "").collect { oldSessionToken = it } }
    }

    private fun requestFcmToken(context: Context) {
        // The listener runs later, once Firebase completes the token task.
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if(!it.isSuccessful) {
                val gps = useful.isPlayServicesAvailable(context)
                writeLog.log("Fetching FCM registration token failed.GPS available: $gps . Error - ${it.exception}", ApiCallsRef::class.java)
                return@addOnCompleteListener
            }
            val fcmToken: String = it.result
            // The upload runs in viewModelScope, so it is cancelled if the view model is cleared
            // before it finishes.
            viewModelScope.launch {
                apiCalls.saveNotificationToken(fcmToken, sessionToken, oldSessionToken, context).collect {
                    // A null reply leaves the stored notification token unchanged.
                    if(it != null) dataStoreRepository.updateNotificationToken(fcmToken, it)
                }
            }
        }
    }

    fun registerToken(token: String, context: Context) {
        viewModelScope.launch {
            dataStoreRepository.saveSessionToken(token)
            // the upload sends this token, not the one the collector has seen so far
            sessionToken = token
            dataStoreRepository.resetCacheDates()
            // The Firebase request starts only after the session token is saved and the cache
            // dates are reset.
            requestFcmToken(context)
        }
    }

    fun saveDoneFlag() {
        // Only ever sets purchaseMade to true, and nothing here clears it.
        viewModelScope.launch { dataStoreRepository.setValue(DataStoreRepository.PreferenceKeys.purchaseMade, true) }
    }
}
