/*
 * Backs a settings screen with read-only LiveData for the language name, the version text and the
 * notification switch state. Construction starts two DataStore observers in viewModelScope, one
 * for the session token and one for the stored notification flag, and fills the language and
 * version texts once. subscribe and unsubscribe call the API, write the flag on success and clear
 * the loading state, and the stored flag then flows back to the switch. A language change takes
 * two calls: selectLanguage records a pending index, and saveLanguage applies it.
 */
package com.veltaria.viewmodels

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veltaria.retrofit.ApiCallsRef
import com.topup.ui.R
import app.common.AppUtils
import app.common.DataStoreRepository
import app.common.DataStoreRepository.PreferenceKeys
import app.common.LanguageManager
import app.common.WriteLog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import app.payment.TrackingCollection

class SettingsViewModel(
    app: Application,
    val apiCalls: ApiCallsRef,
    val useful: AppUtils,
    val writeLog: WriteLog,
    private val trackingCollection: TrackingCollection,
    val dataStoreRepository: DataStoreRepository,
    private val languageTool: LanguageManager,
) : AndroidViewModel(app) {

    val appContext: Application = app
    /**
     * Filled by fetchToken on every stored change, and no getter exposes it.
     */
    private val tokenLiveData = MutableLiveData<String>()
    private val languageLiveData = MutableLiveData<String>()
    private val appVersionLiveData = MutableLiveData<String>()
    /**
     * Only ever set to true, by fetchToken, and nothing here sets it back to false.
     */
    private val notificationsHiddenLiveData = MutableLiveData<Boolean>()
    private val notificationsEnabledLiveData = MutableLiveData<Boolean>()
    private val notificationsLoadingLiveData = MutableLiveData<Boolean>()
    private val languageIndexLiveData = MutableLiveData<Int>()

    init {
        fetchToken()
        loadSubscriptionState()
        // Language code 2 picks the Spanish name and any other code picks the English one, so 0 or
        // 1 gives English. saveLanguage applies the same rule.
        languageLiveData.value = if (languageTool.getLanguage()==2) {
            app.getString(R.string.spanish)
        } else {
            app.getString(R.string.english)
        }
        // The version name is appended straight to the label string, with no separator added here.
        appVersionLiveData.value = app.getString(R.string.app_version) + useful.getAppVersionName(app)
        // The index always starts non-null, so the `!!` reads in saveLanguage cannot hit null.
        // It starts at the current language, so OK with no item tapped keeps that language.
        languageIndexLiveData.value = languageTool.getLanguage()
    }

    fun getLanguageName(): LiveData<String> = languageLiveData

    fun getAppVersion(): LiveData<String> = appVersionLiveData

    fun getNotificationsLoading(): LiveData<Boolean> = notificationsLoadingLiveData

    fun getNotificationsEnabled(): LiveData<Boolean> = notificationsEnabledLiveData

    fun getNotificationsHidden(): LiveData<Boolean> = notificationsHiddenLiveData

    fun getSelectedLanguage(): LiveData<Int> = languageIndexLiveData

    /**
     * Nothing in this class sets this to true. subscribe and unsubscribe only clear it when their
     * call ends.
     */
    fun setNotificationsLoading(isVisible: Boolean) {
        notificationsLoadingLiveData.value = isVisible
    }

    fun setNotificationsEnabled(isEnabled: Boolean) {
        notificationsEnabledLiveData.value = isEnabled
    }

    fun unsubscribe() {
        viewModelScope.launch {
            // A null result skips both handlers, so no toast appears; the elvis below ends the loading.
            apiCalls.updateNotificationSubscription(false, appContext)
                ?.catch {
                    // catch sees only failures from the call's flow, not from the collect block
                    // below. It shows the failure toast and swallows the error, so the launched
                    // coroutine ends normally.
                    Toast.makeText(
                        appContext,
                        appContext.getString(R.string.unsubscribe_uncompleted),
                        Toast.LENGTH_LONG
                    ).show()
                    setNotificationsLoading(false)
                }
                ?.collect {
                    // This writes only on a successful emission. loadSubscriptionState observes
                    // this key, so notificationsEnabledLiveData follows it.
                    dataStoreRepository.setValue(PreferenceKeys.notificationsEnabled, false)
                    writeLog.log(
                        "unsubscribeNotificationToken state in SharedPreferences, resubscribe = false",
                        this::class.java
                    )
                    Toast.makeText(
                        appContext,
                        appContext.getString(R.string.unsubscribe_complete),
                        Toast.LENGTH_LONG
                    ).show()
                    // Runs once per emission, so a flow that emits twice shows two toasts.
                    setNotificationsLoading(false)
                }
                // A failed call (null: no reply) ends the loading too, so the switch can be used again.
                ?: setNotificationsLoading(false)
        }
    }

    fun saveLanguage() {
        // Reads the pending index from selectLanguage, or the starting index set in init. The
        // shown name is then derived from that index, not read back from languageTool.
        languageTool.setLanguage(getSelectedLanguage().value!!)
        languageTool.refreshSharedPreferences()
        if (getSelectedLanguage().value!! == 2) {
            languageLiveData.value = appContext.getString(R.string.spanish)
        } else {
            languageLiveData.value = appContext.getString(R.string.english)
        }
    }

    fun subscribe() {
        viewModelScope.launch {
            // A non-null flow is collected in place, and the loading reset below waits until the
            // flow completes.
            apiCalls.updateNotificationSubscription(true, appContext)?.let { subscriptionFlow ->
                subscriptionFlow.catch {
                    // There is no loading reset here, because the line after collect covers both
                    // the failed and the successful case.
                    Toast.makeText(
                        appContext,
                        appContext.getString(R.string.resubscribe_uncompleted),
                        Toast.LENGTH_LONG
                    ).show()
                }.collect {
                    dataStoreRepository.setValue(PreferenceKeys.notificationsEnabled, true)
                    writeLog.log(
                        "unsubscribeNotificationToken state in SharedPreferences, resubscribe = true",
                        this::class.java
                    )
                    Toast.makeText(
                        appContext,
                        appContext.getString(R.string.resubscribe_complete),
                        Toast.LENGTH_LONG
                    ).show()
                }
                // Runs once the flow completes, whether it emitted, failed into catch or emitted
                // nothing.
                setNotificationsLoading(false)
            }
                ?: setNotificationsLoading(false) // a failed call (null) ends the loading too
        }
    }

    /**
     * Only records the choice. Nothing is stored or shown until saveLanguage runs.
     */
    fun selectLanguage(index: Int) {
        languageIndexLiveData.value = index
    }

    // Asks for resubscription when Play Services are missing or no token is stored.
    private fun fetchToken() {
        viewModelScope.launch {
            // An empty stored value and the "" default both count as no token. The hidden flag is
            // never cleared, so once it is set it stays set for this ViewModel's life.
            dataStoreRepository.observeValue(PreferenceKeys.sessionToken, "")
                .collect { token ->
                    tokenLiveData.value = token
                    if (!useful.isPlayServicesAvailable(appContext) || token.isEmpty()) {
                        notificationsHiddenLiveData.value = true
                    }
                }
        }
    }

    /**
     * The default of false keeps the switch off until a flag has been stored.
     */
    private fun loadSubscriptionState() {
        viewModelScope.launch {
            // Each stored change overwrites notificationsEnabledLiveData, replacing any value set
            // through setNotificationsEnabled.
            dataStoreRepository.observeValue(PreferenceKeys.notificationsEnabled, false)
                .collect { enabled -> notificationsEnabledLiveData.value = enabled }
        }
    }
}
