/*
 * Exposes a promotions list, a loading flag and a session token as LiveData, filling the list and
 * token by collecting values kept in DataStoreRepository. Creation clears the flag and launches
 * three coroutines in viewModelScope: one mirrors the token, one parses the stored promotions
 * JSON, and one fetches fresh promotions when online and the stored expiry has passed. The fetch
 * writes JSON and a new expiry back to the store, so the list changes only through the collector
 * reading that key.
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
import app.common.NetworkChecker
import app.common.WriteLog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veltaria.model.PromotionClass
import com.veltaria.retrofit.ApiCallsRef
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * AppUtils and DataStoreRepository come from the caller, while the network checker, API calls and
 * logger are built here from the application.
 */
class PromotionsViewModel(
    private val application: Application,
    private val usefulHelper: AppUtils,
    val dataStoreRepository: DataStoreRepository
) : AndroidViewModel(application) {

    private val sessionToken = MutableLiveData<String>()
    private val networkHelper = NetworkChecker(application)
    private val apiCalls = ApiCallsRef(application)
    private val logger = WriteLog()

    /**
     * Set only from the stored JSON in initPromotionList, never straight from the network
     * response.
     */
    private val promotionList = MutableLiveData<ArrayList<PromotionClass>>()
    private val loading = MutableLiveData<Boolean>()

    fun getLoadingState(): LiveData<Boolean> = loading
    fun getPromotionListState(): LiveData<ArrayList<PromotionClass>> = promotionList
    fun getSessionTokenState(): LiveData<String> = sessionToken
    fun getAppInstance(): Application = application

    /** The buy page of a promotion: the recharge product's page, for its country and operator. */
    suspend fun fetchPromotionUrl(country: String, operator: String, context: Context): String {
        val url = apiCalls.database.findBuyUrl("mr", context)
        // The country parameter is appended first, then operator is appended to that result.
        return usefulHelper.appendParameter(usefulHelper.appendParameter(url, "country", country), "operator", operator)
    }

    init {
        loading.value = false
        loadSessionToken()
        initPromotionList()
        refreshPromotionsIfNeeded()
    }

    /**
     * The expiry is read once with first(), so the online and expiry check runs once per ViewModel
     * instance, not on later stored changes.
     */
    private fun refreshPromotionsIfNeeded() {
        viewModelScope.launch {

            val expiryDateTime: Long =
                dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.promotionsDate, 0L).first()

            if (networkHelper.isOnline() && dataStoreRepository.isExpired(expiryDateTime)) {

                loading.value = true

                // The cache is written in onEach and errors are logged by catch. Loading is cleared
                // once the fetch ends, also when it fails or gives no flow.
                apiCalls.fetchPromotions(application)
                    ?.onEach { promotions: Array<PromotionClass>? ->
                        val promotionListJson: String = Gson().toJson(promotions)

                        // refresh time 1 hour
                        val expiryDateTimeMillis: Long = System.currentTimeMillis() + 1000 * 60 * 60

                        // The stored expiry is now plus 3,600,000 ms, so a fetch at 1,000,000 ms
                        // stores 4,600,000.
                        dataStoreRepository.setValue(DataStoreRepository.PreferenceKeys.promotionsList, promotionListJson)
                        dataStoreRepository.setValue(DataStoreRepository.PreferenceKeys.promotionsDate, expiryDateTimeMillis)

                    }
                    ?.catch { error: Throwable ->
                        logger.log("Error getting promotions: ${error.message}", PromotionsViewModel::class.java)
                    }
                    ?.collect {
                        // Runs for each emitted value, so the flag drops as soon as the first
                        // result is collected.
                        loading.value = false
                        Log.d("debug_log", "-> promotion update complete")
                    }
                loading.value = false
            }
        }
    }

    private fun initPromotionList() {
        viewModelScope.launch {

            dataStoreRepository
                .observeValue(DataStoreRepository.PreferenceKeys.promotionsList, "")
                .collect { promotionsString: String ->

                    val listType = object : TypeToken<ArrayList<PromotionClass>>() {}.type
                    // The empty default string, present before any fetch, parses to null, and that
                    // null is posted to promotionList as is.
                    val list: ArrayList<PromotionClass>? = Gson().fromJson(promotionsString, listType)

                    promotionList.value = list
            }
        }
    }

    private fun loadSessionToken() {

        // This collector runs until viewModelScope is cancelled, so sessionToken follows each
        // value observeValue emits.
        viewModelScope.launch {

            val session: Flow<String> = dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.sessionToken, "")

            session.collect {
                sessionToken.value = it
            }
        }
    }

}
