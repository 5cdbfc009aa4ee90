/*
 * Backs the account-creation screen. On construction it starts collectors that mirror stored
 * preferences into fields and LiveData: the cached currency list, its timestamp, both session
 * tokens and the referral code. createAccount and createSocialAccount send the request on the IO
 * dispatcher and pass each emitted result to handleAccountResult. That method either saves the new
 * session token and registers the push token, or posts the result as an error. fetchCurrencies
 * stores a fresh currency list, which the initCurrency collector then reads again to post the
 * default currency.
 */
package com.veltaria.viewmodels

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.AppUtils
import app.common.DataStoreRepository
import app.common.DataStoreRepository.PreferenceKeys
import app.common.NetworkChecker
import app.common.WriteLog
import app.contacts.ContactsHolder
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veltaria.model.CurrencyClass
import com.veltaria.model.RequestCreateAccount
import com.veltaria.model.ResultCreateAccount
import com.veltaria.retrofit.ApiCallsRef
import com.veltaria.ui.CreateAccount
import com.veltaria.ui.CurrenciesList
import com.topup.ui.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class CreateAccountViewModel(
    val app: Application,
    val useful: AppUtils,
    val apiCalls: ApiCallsRef,
    val writeLog: WriteLog,
    private val connectivity: NetworkChecker,
    private val contactsHolder: ContactsHolder,
    private val dataStoreRepository: DataStoreRepository
) : AndroidViewModel(app) {

    /**
     * Holds the save time of the stored currency list, and stays 0 until the collector delivers
     * the stored value. fetchCurrencies passes it to isExpired, so a call made before that first
     * emission checks 0.
     */
    private var currencyTimestamp: Long = 0
    private val _defaultCurrencyLive = MutableLiveData<CurrencyClass>()
    private val _accountCreatedLive = MutableLiveData<Boolean>()
    /**
     * Typed Any because it carries either a string-resource message or a whole ResultCreateAccount
     * that came back without a session token.
     */
    private val _error = MutableLiveData<Any>()

    private val _referralCode = MutableLiveData<String>()
    /**
     * Both tokens are updated by the loadSettings collectors and stay empty until their first
     * emission.
     */
    private var sessionToken = ""
    private var oldSessionToken = ""

    val error: LiveData<Any>
        get() = _error

    val referralCode: LiveData<String>
        get() = _referralCode

    val accountCreated: LiveData<Boolean>
        get() = _accountCreatedLive

    private val _currencyCode = MutableLiveData<String>()
    /** The code of the currency the user picked last, in the currencies list. */
    val currencyCode: LiveData<String>
        get() = _currencyCode

    fun setCurrencyCode(code: String) {
        _currencyCode.value = code
    }

    val defaultCurrency: LiveData<CurrencyClass>
        get() = _defaultCurrencyLive

    val dataStore: DataStoreRepository
        get() = dataStoreRepository

    /**
     * Each loader launches its own collector in viewModelScope, so all four run concurrently until
     * the ViewModel is cleared. The call order here does not fix which value arrives first.
     */
    init {
        initCurrency()
        loadCurrencyTimestamp()
        loadSettings()
        loadReferralCode()
    }

    /* Posts the default currency from the cached currency list */
    private fun initCurrency() {
        viewModelScope.launch {
            dataStoreRepository.observeValue(PreferenceKeys.currenciesList, "")
                .collect { data ->
                    val listType = object :
                        TypeToken<ArrayList<CurrencyClass?>?>() {}.type
                    // The default when no list is stored is an empty string, and Gson returns null
                    // for empty input, so the null check below skips the loop.
                    val result = Gson().fromJson<ArrayList<CurrencyClass>>(data, listType)
                    if (result != null)
                        for (currency in result) {
                            // Every entry flagged default is posted in list order. postValue
                            // merges posts made before the main thread runs, so with several
                            // flagged entries observers usually see only the last.
                            if (currency.isDefault) {
                                _defaultCurrencyLive.postValue(currency)
                            }
                        }
                }
        }
    }

    private fun loadCurrencyTimestamp() {
        viewModelScope.launch {
            // Each new save of the currency list updates this field, which keeps the expiry check
            // in fetchCurrencies current.
            dataStoreRepository.observeValue(PreferenceKeys.currenciesDate, 0L).collect {
                currencyTimestamp = it
            }
        }
    }

    private fun loadReferralCode(){
        viewModelScope.launch {
            // Each stored referral code is republished to the UI, including the empty default.
            dataStoreRepository.observeValue(PreferenceKeys.referralCode, "")
                .collect { referralCode ->
                    referralCode?.let { _referralCode.postValue(it) }
                }
        }
    }

    private fun loadSettings() {
        viewModelScope.launch {
            dataStoreRepository.observeValue(PreferenceKeys.sessionToken, "")
                .collect { token ->
                    sessionToken = token
                }
        }
        viewModelScope.launch {
            dataStoreRepository.observeValue(PreferenceKeys.oldSessionToken, "")
                .collect { token ->
                    oldSessionToken = token
                }
        }
    }

    /**
     * A null result posts nothing, so neither accountCreated nor error changes.
     */
    private fun handleAccountResult(context: Context, result: ResultCreateAccount?) {
        if (result != null) {
            if (result.sessionToken != null) {
                // These steps run in order inside one coroutine, so accountCreated becomes true
                // only after the save, the cache-date reset and the push-token request have been
                // started.
                viewModelScope.launch {
                    dataStoreRepository.saveSessionToken(result.sessionToken!!)
                    dataStoreRepository.resetCacheDates()
                    fetchNotificationToken(context)
                    _accountCreatedLive.postValue(true)
                }
            }
            else {
                // A result without a session token is sent to observers as the error itself, and
                // accountCreated is set to false.
                viewModelScope.launch {
                    _error.postValue(result)
                    _accountCreatedLive.postValue(false)
                }
            }
        }
    }

    /**
     * Does nothing when Play Services is unavailable. The listener is asynchronous, so account
     * creation never waits for the push token.
     */
    private fun fetchNotificationToken(context: Context){
        if (useful.isPlayServicesAvailable(context)) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val token = task.result
                    viewModelScope.launch {
                        // The session tokens are read when the token arrives, not when the
                        // account was created.
                        apiCalls.saveNotificationToken(token, sessionToken, oldSessionToken, context).collect {
                            if (it != null) {
                                // A null reply leaves the stored notification token unchanged. A
                                // non-null reply is saved together with the token.
                                dataStore.updateNotificationToken(token, it)
                            }
                        }
                    }
                } else {
                    // On failure the token is only logged. Nothing is posted to the UI, and
                    // accountCreated has already been set.
                    writeLog.log(
                        "Fetching FCM registration token failed.GPS available: " + useful.isPlayServicesAvailable(
                            context
                        ) + " . Error - " + task.exception, ApiCallsRef::class.java
                    )
                }
            }
        }
    }

    fun createAccount(context: Context, requestCreateAccount: RequestCreateAccount) {
        // Launched in a standalone IO scope rather than viewModelScope, so the request keeps
        // running even if the ViewModel is cleared.
        CoroutineScope(Dispatchers.IO).launch {
            // The store id is written into the caller's request object before it is sent.
            requestCreateAccount.setStoreId(useful.getStoreId(context))
            val response = apiCalls.createAccount(requestCreateAccount, context)
            // If apiCalls returns no flow, nothing is posted at all. catch handles only upstream
            // exceptions: it posts the connection message and logs, and results emitted before the
            // failure have already been handled.
            response?.catch { e ->
                viewModelScope.launch {
                    _error.postValue(context.getString(R.string.internet_connection_problems_login))
                    writeLog.log(
                            "OnError called for createAccountRequest with error: " + e.message,
                            CreateAccount::class.java
                    )
                }
            }?.onEach { result ->
                handleAccountResult(context, result)
            }?.collect()
        }
    }

    /**
     * Follows the same path as createAccount, but the extra token is passed to the social sign-up
     * call.
     */
    fun createSocialAccount(
        context: Context,
        token: String,
        requestCreateAccount: RequestCreateAccount
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            requestCreateAccount.setStoreId(useful.getStoreId(context))
            val response = apiCalls.createSocialAccount(requestCreateAccount, context, token)
            response?.catch { e ->
                viewModelScope.launch {
                    _error.postValue(context.getString(R.string.internet_connection_problems_login))
                    writeLog.log(
                            "OnError called for createSocialAccountRequest with error: " + e.message,
                            CreateAccount::class.java
                    )
                }
            }?.onEach { result ->
                handleAccountResult(context, result)
            }?.collect()
        }
    }

    /* Refreshes the cached currencies when they have expired and the device is online */
    fun fetchCurrencies() {
        Log.d("debug_log", "->getCurrencies:" + dataStoreRepository.isExpired(currencyTimestamp))
        // A refresh needs both an expired timestamp and connectivity. Otherwise the call returns
        // without a request, and the connectivity check runs on the caller's thread.
        if (dataStoreRepository.isExpired(currencyTimestamp) && connectivity.isOnline()) {
            CoroutineScope(Dispatchers.IO).launch {
                val response = apiCalls.fetchCurrencies(app)
                // Failures are only logged. A saved list reaches defaultCurrency through the
                // initCurrency collector, and the new save time reaches currencyTimestamp through
                // the timestamp collector.
                response?.catch { e ->
                    writeLog.log("Error getting currencies: $e", CurrenciesList::class.java)
                }?.collect { result ->
                    dataStore.saveCurrencies(result)
                }
            }
        }
    }
}
