/*
 * Signs a user in and exposes the outcome through LiveData for the screen to observe. Two
 * collectors started at construction copy the stored current and old session tokens into fields.
 * login() sends the credentials and passes each returned AuthenticationInfo to
 * handleAuthentication. When a token came back, handleAuthentication clears cached dates and data,
 * registers a push token with the server and stores the new session token. loadUserData is a
 * separate suspending call that refetches products with the stored token and saves them with a
 * fresh expiry time.
 */
package com.veltaria.viewmodels

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.veltaria.database.RechargeRepository
import com.veltaria.model.AuthenticationInfo
import com.veltaria.model.SocialAccountInfo
import com.veltaria.retrofit.ApiCallsRef
import com.veltaria.ui.Login
import app.common.AppUtils
import app.common.DataStoreRepository
import app.common.WriteLog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class LoginViewModel(
    private val app: Application,
    private val useful: AppUtils,
    val apiCalls: ApiCallsRef,
    val writeLog: WriteLog,
    val databaseRepository: RechargeRepository,
    val dataStoreRepository: DataStoreRepository
) : AndroidViewModel(app) {

    /**
     * Posted true on each failure path here: a null login flow, a failing login flow, and an
     * answer without a session token.
     */
    private var _loadingLiveData = MutableLiveData<Boolean>()
    private var _sessionTokenLiveData = MutableLiveData<String>()
    private var _messageLiveData = MutableLiveData<String>()
    private var errorLiveData = MutableLiveData<String>()

    val loadingLiveData: LiveData<Boolean>
        get() = _loadingLiveData
    val sessionTokenLiveData: LiveData<String>
        get() = _sessionTokenLiveData
    val messageLiveData: LiveData<String>
        get() = _messageLiveData
    private val _authenticationInfo = MutableLiveData<AuthenticationInfo>()
    val authenticationInfo: LiveData<AuthenticationInfo>
        get() = _authenticationInfo

    /**
     * Both start empty and then hold the last value emitted by the collectors in loadInitialData.
     * onFcmTokenComplete reads oldSessionToken, so a push-token request made before the first
     * emission sends an empty string.
     */
    private var currentSessionToken = ""
    private var oldSessionToken = ""

    init {
        loadInitialData()
    }

    private fun loadInitialData() {
        // Each launch collects its key for the lifetime of viewModelScope, so later writes to
        // these keys keep updating the fields and sessionTokenLiveData.
        viewModelScope.launch {
            dataStoreRepository.observeValue(
                DataStoreRepository.PreferenceKeys.sessionToken, ""
            ).collect { token ->
                currentSessionToken = token
                _sessionTokenLiveData.postValue(token)
            }
        }
        viewModelScope.launch {
            dataStoreRepository.observeValue(
                DataStoreRepository.PreferenceKeys.oldSessionToken, ""
            ).collect { token ->
                oldSessionToken = token
            }
        }
    }

    fun login(
        email: String,
        password: String,
        accountInfo: SocialAccountInfo,
        isFromSocial: Boolean,
        context: Context,
        sessionToken: String = ""
    ) {
        viewModelScope.launch {
            // A failed request (login returns null, or its flow fails) posts loading true, as a
            // refused sign-in does.
            apiCalls.login(
                email, password, sessionToken, accountInfo,
                context, isFromSocial
            )
                ?.catch {
                    Log.d("debug_log", "response catch:" + it.message)
                    writeLog.log("OnError called for login with error: ${it.message}", Login::class.java)
                    _loadingLiveData.postValue(true)
                }
                ?.collect {
                    // Each emitted item is taken as non-null. A flow that emits several answers
                    // runs handleAuthentication once per answer.
                    handleAuthentication(context, it!!)
                }
                ?: _loadingLiveData.postValue(true)
        }
    }

    private fun handleAuthentication(appContext: Context, authenticationInfo: AuthenticationInfo) {

        val sessionToken = authenticationInfo.sessionToken
        // Posted before the token check, so observers receive the answer even when sign-in is
        // refused.
        _authenticationInfo.postValue(authenticationInfo)

        //if a token was received then clean internal all cached data
        if (!sessionToken.isNullOrEmpty()) {
            //clear repository caches
            viewModelScope.launch {
                // These steps run in order inside one coroutine, and the session token is saved
                // last, after the caches are cleared. requestFcmToken only attaches a completion
                // listener, so its server call can finish after the session token has been saved.
                dataStoreRepository.resetCacheDates()

                //save fcm
                requestFcmToken(appContext, authenticationInfo.sessionToken!!)

                //clear database caches
                databaseRepository.clearCacheAsync(appContext)
                //clear latest transactions date
                dataStoreRepository.clearLatestTransactionsDate()

                //save session token
                dataStoreRepository.saveSessionToken(authenticationInfo.sessionToken!!)
            }

        } else viewModelScope.launch {
            _loadingLiveData.postValue(true)
        }
    }

    /**
     * Loads what the session just started changes: the products, whose buy links carry the
     * session, are fetched again and stored.
     */
    suspend fun loadUserData() {
        // first() reads the stored token once, straight from storage, then stops collecting. It
        // does not use currentSessionToken.
        val token = dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.sessionToken, "").first()
        // Nothing is stored when updateProductsList returns null or emits null.
        apiCalls.updateProductsList(token, app)?.collect { products ->
            if (products != null) {
                databaseRepository.refreshProducts(products.productTypes.toList(), products.productsList.toList(), app)
                // The saved date is six hours after now: 21,600,000 ms is 6 × 60 × 60 × 1000.
                dataStoreRepository.saveProductsDate(System.currentTimeMillis() + 21600000L)
            }
        }
    }

    private fun requestFcmToken(context: Context, customerSessionToken: String) {

        // Without Play Services, no push token is requested and nothing is logged.
        if (useful.isPlayServicesAvailable(context)) {
            // request the FCM registration token
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                onFcmTokenComplete(context, customerSessionToken, task)
            }
        }
    }

    private fun onFcmTokenComplete(
        context: Context,
        customerSessionToken: String,
        task: Task<String>
    ) {
        // On success, the push token is sent together with the new and the old session token. On
        // failure, the error is only logged, along with a fresh Play Services check.
        when {
            task.isSuccessful -> {
                val fcmToken = task.result
                // send the token to the server and store the result
                viewModelScope.launch {
                    // oldSessionToken is the stored old session token, while customerSessionToken
                    // is the token just received from login.
                    apiCalls.saveNotificationToken(fcmToken, customerSessionToken, oldSessionToken, context)
                        .collect { resultToken ->
                            if (resultToken != null)
                                // The local notification token changes only when the server
                                // returned a non-null result. Otherwise the previous value stays.
                                dataStoreRepository.updateNotificationToken(fcmToken, resultToken)

                        }
                }
            }

            else -> {
                val playResult = useful.isPlayServicesAvailable(context)
                writeLog.log(
                    "Fetching FCM registration token failed.GPS available: $playResult . " +
                            "Error - ${task.exception}", ApiCallsRef::class.java
                )
            }
        }
    }
}
