package com.veltaria.workers

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.common.DataStoreRepository
import com.veltaria.database.RechargeRepository
import com.veltaria.retrofit.ApiCallsRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import dagger.hilt.android.EntryPointAccessors

class ApiCallsWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    interface WorkerEntryPoint {
        fun getDatabase(): RechargeRepository
        fun getExpiryStore(): DataStoreRepository
        fun getApiCallsRef(): ApiCallsRef
    }

    private val workerEntryPoint: WorkerEntryPoint = EntryPointAccessors.fromApplication(context, WorkerEntryPoint::class.java)
    val apiCallsRef: ApiCallsRef = workerEntryPoint.getApiCallsRef()
    private val database: RechargeRepository = workerEntryPoint.getDatabase()
    val expiryStore: DataStoreRepository = workerEntryPoint.getExpiryStore()

    private fun syncCountryCodes(): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            // first() reads the current stored value once instead of observing changes.
            val expiryTime = expiryStore.observeValue(DataStoreRepository.PreferenceKeys.countryPrefixDate, 0L).first()
            Log.d("debug_startup", "countryListExpireDate=$expiryTime")
            // 0L is the default when no stamp was ever stored; the bundled list is loaded first so
            // countries exist even if the network update fails. The load is awaited: run alongside
            // the update, its row-by-row inserts would land on top of the server's list.
            if (expiryTime == 0L)
                apiCallsRef.loadDefaultCountriesList(applicationContext).join()
            if (expiryStore.isExpired(expiryTime)) {
                apiCallsRef.updateCountryPrefixes(applicationContext)
                    ?.onEach { if (it != null) apiCallsRef.formatCountries(it.countryCodes, applicationContext) }
                    ?.catch { apiCallsRef.reportRequestFailure("updateCountryPrefixes", it.message) }
                    ?.collect {
                        // Pushes the expiry one hour ahead: 3600 * 1000 = 3,600,000 ms. The stamp
                        // is written only after an emission, so a failed update keeps the old
                        // value and a later run retries.
                        expiryStore.setValue(DataStoreRepository.PreferenceKeys.countryPrefixDate, System.currentTimeMillis() + 3600 * 1000)
                        Log.d("debug_startup", "updated countries")
                    }
            }

        }

    }

    private fun syncCurrencies(): Job {
        // check if currencies are expired, download new list and save
        return CoroutineScope(Dispatchers.IO).launch {
            val currencyExpireTime = expiryStore.observeValue(DataStoreRepository.PreferenceKeys.currenciesDate, 0L).first()
            Log.d("debug_startup", "currencyExpireTime=$currencyExpireTime")
            if (expiryStore.isExpired(currencyExpireTime)) {
                apiCallsRef.fetchCurrencies(applicationContext)
                    ?.onEach {
                        Log.d("debug_startup", "updated currency list, total ${it?.size}")
                        expiryStore.saveCurrencies(it)
                    }
                    ?.catch { apiCallsRef.reportRequestFailure("getCurrencies", it.message) }
                    ?.collect()
            }
        }

    }


    /**
     * Both syncs run at once, and success is returned once both have finished. It does not
     * reflect their outcome: their failures are only reported.
     */
    override fun doWork(): Result {


        runBlocking { joinAll(syncCurrencies(), syncCountryCodes()) }

        return Result.success()
    }
}
