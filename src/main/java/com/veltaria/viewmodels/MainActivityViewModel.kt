/*
 * Mirrors stored preferences into LiveData for MainActivity, writes settings back, and refreshes
 * country prefixes and custom messages from the network. At construction, one collecting coroutine
 * per preference is started in viewModelScope, and each keeps pushing every emitted value into its
 * LiveData until the view model is cleared. Network refreshes go through nullable flows from
 * ApiCallsRef: each response is processed in onEach, failures are logged and reported in catch,
 * and results are written back to the DataStore. Those writes reach the observers again through
 * the same collectors. The session token observer keeps currentSessionToken, which clearSession
 * reads.
 */
package com.veltaria.viewmodels

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veltaria.database.RechargeRepository
import com.veltaria.model.CustomMessageClass
import com.veltaria.retrofit.ApiCallsRef
import com.veltaria.ui.MainActivity
import app.common.AppUtils
import app.common.DataStoreRepository
import app.common.WriteLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach

class MainActivityViewModel(app: Application, private val useful: AppUtils,
                            val apiCalls: ApiCallsRef,
                            val writeLog: WriteLog,
                            private val databaseRepository: RechargeRepository,
                            val dataStoreRepository: DataStoreRepository) : AndroidViewModel(app) {
    private val application = app
    /**
     * Last token emitted by loadSessionToken; it stays empty until that first emission, so
     * clearSession called earlier passes an empty value to rotateSessionToken.
     */
    private var currentSessionToken = ""
    private var _sessionTokenLive = MutableLiveData<String>()
    val sessionTokenLive: LiveData<String> get() = _sessionTokenLive
    private var _countryCodeLive = MutableLiveData<Long>()
    val countryCodeLive: LiveData<Long> get() = _countryCodeLive
    private var _timestampLive = MutableLiveData<Long>()
    val timestampLive: LiveData<Long> get() = _timestampLive
    private var _flagOneLive = MutableLiveData<Boolean>()
    val flagOneLive: LiveData<Boolean> get() = _flagOneLive
    private var _flagTwoLive = MutableLiveData<Boolean>()
    val flagTwoLive: LiveData<Boolean> get() = _flagTwoLive
    private var _longLive = MutableLiveData<Long>()
    val longLive: LiveData<Long> get() = _longLive
    /**
     * Not exposed as a property; callers reach it only through languageData().
     */
    private var languageLive = MutableLiveData<Int>()
    /**
     * Written from two paths: setSavedCustomMessages sets it on the main dispatcher, and
     * fetchCustomMessages must use postValue because it runs on an IO thread.
     */
    var savedMessagesLive = MutableLiveData<Array<CustomMessageClass>>()
        private set
    /**
     * Each call only launches a coroutine, so every LiveData stays unset until its first stored
     * value arrives asynchronously; observers get nothing before that.
     */
    init {
        loadLanguage()
        loadSessionToken()
        loadLongCounter()
        loadTimestamp()
        loadFlagOne()
        loadFlagTwo()
        loadExpiryTimestamp()
    }

    private fun loadExpiryTimestamp(){
        viewModelScope.launch {
            // updateExpiredCountriesList writes this key, so after a successful refresh longLive
            // emits the current time plus 3,600,000 ms.
            dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.countryPrefixDate, 0L).collect {
                _longLive.value = it
            }
        }
    }

    private fun loadLanguage() {
        viewModelScope.launch {
            dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.language, 0).collect {
                languageLive.value = it
            }
        }
    }

    private fun loadLongCounter() {
        viewModelScope.launch {
            dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.requestNotification, 0L).collect {
                _countryCodeLive.value = it
            }
        }
    }

    private fun loadFlagOne() {
        viewModelScope.launch {
            dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.purchaseMade, false).collect {
                _flagOneLive.value = it
            }
        }
    }

    private fun loadFlagTwo() {
        viewModelScope.launch {
            dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.askReview, false).collect {
                _flagTwoLive.value = it
            }
        }
    }

    private fun loadTimestamp() {
        viewModelScope.launch {
            dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.dialogView, 0L).collect {
                _timestampLive.value = it
            }
        }
    }

    private fun loadSessionToken() {
        viewModelScope.launch {
            // Only a changed token is passed on: every stored key's edit re-emits it, and each
            // "session_expired" that reaches MainActivity opens another dialog.
            dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.sessionToken, "").distinctUntilChanged().collect {
                // Both writes happen on the main dispatcher, so the token that observers see and
                // the one clearSession reads are the same.
                _sessionTokenLive.value = it
                currentSessionToken = it
            }
        }
    }

    fun setSavedCustomMessages() {
        viewModelScope.launch {
            // Every call starts another collector that is never stopped, so calling this twice
            // delivers each change to savedMessagesLive twice.
            dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.customMessages, "")
                .onEach {
                    // An empty stored string is skipped, so savedMessagesLive keeps its previous
                    // value rather than being cleared.
                    if (it.isNotEmpty()) {
                        val type = object : TypeToken<Array<CustomMessageClass>>() {}.type
                        val messages: Array<CustomMessageClass> = Gson().fromJson(it, type)
                        Log.d("MainActivityViewModel", "setSavedCustomMessages: CustomMessage saved is $messages")
                        savedMessagesLive.value = messages
                    }
                }.collect()
        }
    }
    fun updateExpiredCountriesList(context: Context, timestamp: Long) {
        viewModelScope.launch {
            Log.d("debug_log", "updateExpiredCountriesList date=$timestamp")
            // With 0 the default list is loaded first, and the expiry check below still runs on
            // that same 0.
            if (timestamp == 0L)
                apiCalls.loadDefaultCountriesList(context)
            if (!dataStoreRepository.isExpired(timestamp)) {
                return@launch
            }
            // A null flow skips the whole chain. catch sits after onEach, so errors from
            // formatCountries are caught too, but an exception thrown in the collect block is
            // downstream and is not caught here.
            apiCalls.updateCountryPrefixes(context)
                ?.onEach {
                    apiCalls.formatCountries(it!!.countryCodes, context)

                }
                ?.catch {
                    writeLog.log("Error for method updateCountryPrefixes: ${it.message}", MoreMenuViewModel::class.java)
                    apiCalls.reportRequestFailure("updateCountryPrefixes", it.message)
                }
                ?.collect{
                    Log.d("debug_log", "updateCountryPrefixes collect")
                    // 1000 * 60 * 60 is 3,600,000, which fits in an Int before it is added to the
                    // Long time; the next refresh runs only once isExpired reports this value as
                    // passed.
                    val expiryDate = System.currentTimeMillis() + (1000 * 60 * 60) //One hour
                    dataStoreRepository.setValue(DataStoreRepository.PreferenceKeys.countryPrefixDate, expiryDate)
                }
        }
    }
    fun setCountryTimestamp(timestamp: Long) {
        viewModelScope.launch {
            dataStoreRepository.saveRequestNotification(timestamp)
        }
    }

    fun setFlagOne(flag: Boolean) {
        viewModelScope.launch {
            dataStoreRepository.savePurchaseMade(flag)
        }
    }

    fun setLongSetting(value: Long) {
        viewModelScope.launch {
            dataStoreRepository.saveDialogView(value)
        }
    }

    fun setReferralCode(referralCode: String) {
        viewModelScope.launch {
            dataStoreRepository.setValue(DataStoreRepository.PreferenceKeys.referralCode, referralCode)
        }
    }

    fun fetchCustomMessages(token: String, context: Context) {
        // This scope is not tied to the view model, so the fetch continues after the view model is
        // cleared. When the "custom_messages" cache has not expired, nothing is requested.
        CoroutineScope(Dispatchers.IO).launch {
            val isCacheExpired = useful.isCacheExpired("custom_messages", context)
            if (!isCacheExpired) return@launch
            apiCalls.fetchMessages(token, context)
                ?.onEach {
                    // A null response is logged, and only that element is skipped; nothing is
                    // stored or posted for it.
                    if (it == null) {
                        writeLog.log("Method getCustomMessages called. Response is null", MainActivity::class.java)
                        return@onEach
                    }
                    val text = it.customMessages?.get(0)?.text
                    Log.d("MainActivityViewModel", "getCustomMessages: $text")
                    dataStoreRepository.saveCustomMessages(it.customMessages)
                    // The messages just fetched are the ones MainActivity shows, once each fetch.
                    it.customMessages?.let { messages -> savedMessagesLive.postValue(messages.filterNotNull().toTypedArray()) }
                    writeLog.log("Method getCustomMessages called.", MainActivity::class.java)
                }?.catch { e ->
                    apiCalls.reportRequestFailure("getCustomMessages", e.message)
                    writeLog.log("OnError called for getCustomMessages with error ${e.message}", MainActivity::class.java)
                }
                ?.collect()
        }
    }

    /** The language stored for the app, 0 until one is chosen. */
    fun languageData(): LiveData<Int> = languageLive

    /** Reports that the user opened the notification the intent carries. */
    fun handleNotificationIntent(intent: Intent, context: Context) {
        // The scope is independent of viewModelScope, so the event is sent even if the screen goes
        // away first.
        CoroutineScope(Dispatchers.IO).launch {
            apiCalls.logNotificationEvent(intent, context)
        }
    }

    /** Ends the session: the token is kept as the old one, and the cached history is cleared. */
    fun clearSession() {
        // The token rotation and the cache clearing run in separate coroutines on different
        // dispatchers, so neither waits for the other and their order is not fixed.
        viewModelScope.launch {
            dataStoreRepository.rotateSessionToken(currentSessionToken)
        }
        CoroutineScope(Dispatchers.IO).launch {
            databaseRepository.clearCache()
        }
    }

    /**
     * runBlocking holds the calling thread until the DataStore yields its current value, or 0 when
     * none is stored; on the main thread this stalls the UI for the read.
     */
    fun fetchLanguage(): Int = runBlocking {
        dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.language, 0).first()
    }

    /**
     * Reads the stored token once in the same blocking way, unlike sessionTokenLive, which keeps
     * updating; it returns the default given here when no token is stored.
     */
    fun fetchSessionToken(): String = runBlocking {
        dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.sessionToken, "").first()
    }
}
