/*
 * Publishes five DataStore preferences as LiveData, keeps the selected tab in SavedStateHandle,
 * and refreshes the stored country-prefix list when its saved expiry passes. The init block starts
 * one collector per preference in viewModelScope, and each collector casts what it receives and
 * sets a private MutableLiveData that is exposed read-only. updateExpiredCountries fetches and
 * formats the countries, then stores a new expiry one hour ahead under countryPrefixDate. The
 * reminders collector watches that same key, so it republishes the new expiry.
 */
package com.veltaria.viewmodels

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.veltaria.database.RechargeRepository
import com.veltaria.retrofit.ApiCallsRef
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.common.DataStoreRepository
import app.common.AppUtils
import app.common.WriteLog

class MainTabsViewModel(
    private val app: Application,
    private val useful: AppUtils,
    val apiCalls: ApiCallsRef,
    val writeLog: WriteLog,
    private val databaseRepository: RechargeRepository,
    private val state: SavedStateHandle,
    val dataStoreRepository: DataStoreRepository
) :
    AndroidViewModel(app) {
    /**
     * Only the collectors below set these fields. The names do not match their keys: balance
     * mirrors requestNotification, recharge mirrors dialogView, offers mirrors askReview, history
     * mirrors purchaseMade and reminders mirrors countryPrefixDate.
     */
    private val balanceLive = MutableLiveData<Long>()
    private val rechargeLive = MutableLiveData<Long>()
    private val offersLive = MutableLiveData<Boolean>()
    private val historyLive = MutableLiveData<Boolean>()
    private val remindersLive = MutableLiveData<Long>()

    val balance: LiveData<Long>
        get() = balanceLive
    val recharge: LiveData<Long>
        get() = rechargeLive
    val offers: LiveData<Boolean>
        get() = offersLive
    val history: LiveData<Boolean>
        get() = historyLive
    val reminders: LiveData<Long>
        get() = remindersLive

    /**
     * Each collector runs until viewModelScope is cancelled when the ViewModel is cleared, and
     * each LiveData stays unset until its first emission.
     */
    init {
        observeBalanceFlow()
        observeRechargeFlow()
        observeHistoryFlow()
        observeOffersFlow()
        observeRemindersFlow()
    }

    private fun observeRemindersFlow() {
        viewModelScope.launch {
            // The unchecked cast throws if the key holds a value of another type, and 0L is passed
            // as the default.
            dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.countryPrefixDate, 0L).collect {
                remindersLive.value = it as Long
            }
        }
    }

    private fun observeBalanceFlow() {
        viewModelScope.launch {
            dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.requestNotification, 0L).collect {
                balanceLive.value = it as Long
            }
        }
    }

    private fun observeOffersFlow() {
        viewModelScope.launch {
            dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.askReview, false).collect {
                offersLive.value = it as Boolean
            }
        }
    }

    private fun observeHistoryFlow() {
        viewModelScope.launch {
            dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.purchaseMade, false).collect {
                historyLive.value = it as Boolean
            }
        }
    }

    private fun observeRechargeFlow() {
        viewModelScope.launch {
            dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.dialogView, 0L).collect {
                rechargeLive.value = it as Long
            }
        }
    }

    fun saveTabPosition(tabPosition: Int) {
        // SavedStateHandle keeps this key across process recreation, and getTabPosition reads the
        // same key.
        state["tab_position"] = tabPosition
    }

    fun getTabPosition(): Int? {
        // Returns null until saveTabPosition has run at least once.
        return state.get<Int>("tab_position")
    }


    fun updateExpiredCountries(context: Context, date: Long) {
        viewModelScope.launch {
            Log.d("debug_log", "updateExpiredCountriesList date=${date}")
            // Zero is the default the expiry observer emits when nothing is stored, so the bundled
            // country list is loaded before the first fetch.
            if (date == 0L) {
                apiCalls.loadDefaultCountriesList(context)
            }
            if (dataStoreRepository.isExpired(date)) {
                // If updateCountryPrefixes returns null, the safe calls skip the whole chain, so
                // no expiry is written.
                apiCalls.updateCountryPrefixes(context)?.onEach {
                    //save the fetched country codes
                    apiCalls.formatCountries(it!!.countryCodes, context)
                }?.catch { ex ->
                    //API call failed
                    writeLog.error(
                        "Error for method updateCountryPrefixes: "
                                + ex.message,
                        MoreMenuViewModel::class.java
                    )
                    // After catch handles the error, the flow completes without emitting, so the
                    // collect block below does not run and the old expiry stays in place.
                    apiCalls.reportRequestFailure("updateCountryPrefixes", ex.message)
                }?.collect {
                    //if country codes saved, Save timestamp to datasource
                    Log.d("debug_log", "updateCountryPrefixes collect")
                    // 1000 * 60 * 60 is 3,600,000 ms, which is one hour. It is computed as an Int
                    // and widened to Long when added to the current time. Storing it re-emits
                    // through observeRemindersFlow.
                    val expiry = System.currentTimeMillis() + (1000 * 60 * 60)
                    dataStoreRepository.setValue(DataStoreRepository.PreferenceKeys.countryPrefixDate, expiry)
                }
            }
        }
    }

    /**
     * The write runs in viewModelScope, so it is cancelled if the ViewModel is cleared before it
     * finishes.
     */
    fun storeBoolean(boolean: Boolean) {
        viewModelScope.launch {
            dataStoreRepository.saveAskReview(boolean)
        }
    }

    /**
     * Same scope as storeBoolean, so it is cancelled along with the ViewModel.
     */
    fun storeTimestamp(long: Long) {
        viewModelScope.launch {
            dataStoreRepository.saveDialogView(long)
        }
    }

}
