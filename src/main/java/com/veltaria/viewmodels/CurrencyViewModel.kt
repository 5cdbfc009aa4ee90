/*
 * Holds the currency list, a loading flag and the user's chosen currency for a screen, with the
 * list kept as JSON in DataStore. Construction starts two collectors, one for the stored list and
 * one for its save timestamp. fetchCurrenciesIfExpired checks that timestamp and, when online,
 * fetches from the API and hands each result to saveCurrencies.
 */
package com.veltaria.viewmodels

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.AppUtils
import app.common.DataStoreRepository
import app.common.NetworkChecker
import app.common.WriteLog
import app.contacts.ContactsHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veltaria.database.RechargeRepository
import com.veltaria.model.CurrencyClass
import com.veltaria.retrofit.ApiCallsRef
import com.veltaria.ui.CurrenciesList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class CurrencyViewModel(
    val app: Application,
    private val mRepository: RechargeRepository,
    private val useful: AppUtils,
    val apiCalls: ApiCallsRef,
    val writeLog: WriteLog,
    private val connectivity: NetworkChecker,
    private val contactsHolder: ContactsHolder,
    val dataStoreRepository: DataStoreRepository
) : AndroidViewModel(app) {

    private val _currenciesLiveData = MutableLiveData<ArrayList<CurrencyClass>>()
    val currenciesLiveData: LiveData<ArrayList<CurrencyClass>> = _currenciesLiveData

    private val _loadingLiveData = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> = _loadingLiveData

    private val _selectedCurrencyLiveData = MutableLiveData<CurrencyClass>()
    val selectedCurrencyLiveData: LiveData<CurrencyClass> = _selectedCurrencyLiveData

    /**
     * Stays 0 until the timestamp collector first emits, and 0 is also that key's default, so an
     * early expiry check is made against 0.
     */
    private var lastUpdated: Long = 0L

    init {
        // Load currencies and their last update time from DataStore on startup
        loadCurrencyList()
        // Both calls only launch collectors and return at once, so neither value is set when init
        // finishes.
        observeLastUpdated()
    }

    // Keeps track of when the currencies were last saved
    private fun observeLastUpdated() {
        viewModelScope.launch {
            dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.currenciesDate, 0L).collect { timestamp ->
                lastUpdated = timestamp
            }
        }
    }

    // Loads the currency list from DataStore
    private fun loadCurrencyList() {
        viewModelScope.launch {
            // Each new emission of the stored JSON is parsed and replaces the whole list, so later
            // saves reach observers through here.
            dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.currenciesList, "").collect { json ->
                val type = object : TypeToken<ArrayList<CurrencyClass>>() {}.type
                val list = Gson().fromJson<ArrayList<CurrencyClass>>(json, type)
                _currenciesLiveData.value = list
            }
        }
    }

    // Fetch currencies if last fetched is expired
    fun fetchCurrenciesIfExpired() {
        Log.d("debug_log", "getCurrencies expired ${dataStoreRepository.isExpired(lastUpdated)}")
        if (dataStoreRepository.isExpired(lastUpdated)) {
            if(connectivity.isOnline()){
                fetchData()
            }else{
                // When offline, only the loading flag changes, and it is set on the main thread
                // through viewModelScope.
                viewModelScope.launch {
                    _loadingLiveData.value = false
                }
            }

        }
    }

    private fun fetchData() {
        // This scope is separate from viewModelScope, so the fetch keeps running after the
        // ViewModel is cleared.
        CoroutineScope(Dispatchers.IO).launch {
            // Fetch data from the API call flow
            val currencies: Flow<Array<CurrencyClass>?>? =
                apiCalls.fetchCurrencies(app)

            // A null flow skips the rest, leaving the loading flag unchanged.
            currencies?.let {
                // catch logs the error and completes the flow, so execution still reaches the
                // loading update below.
                it.catch { e ->
                    writeLog.log(
                        "Error getting currencies: $e",
                        CurrenciesList::class.java
                    )
                }
                    .collect { currencyList ->
                        // Save the fetched currencies to DataStore
                        dataStoreRepository.saveCurrencies(currencyList)
                    }

                // collect suspends until the flow ends, so the flag is set only after every
                // emission has been saved.
                viewModelScope.launch {
                    _loadingLiveData.value = true
                }
            }
        }

    }

    /**
     * LiveData.value may only be set on the main thread, so callers must call this there.
     */
    fun setSelectedCurrency(currency: CurrencyClass) {
        _selectedCurrencyLiveData.value = currency
    }

}
