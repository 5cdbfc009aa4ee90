/*
 * Stores start-up choices in the preference store: leaving sandbox mode, entering it for one
 * store, or keeping a referral code. Each write runs in its own viewModelScope coroutine, so
 * callers return at once and the coroutine is cancelled if the view model is cleared first.
 */
package com.veltaria.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.veltaria.retrofit.ApiCallsRef
import app.common.AppUtils
import app.common.DataStoreRepository
import app.common.WriteLog
import kotlinx.coroutines.launch

class StartUpViewModel(private val app: Application, private val apiCalls: ApiCallsRef, private val useful: AppUtils,
                       private val writeLog: WriteLog, val dataStoreRepository: DataStoreRepository): AndroidViewModel(app) {

    /**
     * Leaves sandbox mode and clears the sandbox store id
     */
    fun saveStartFlags() {
        viewModelScope.launch {
            // The flag is written before the store id within one coroutine, so these two writes
            // always run in this order.
            dataStoreRepository.setValue(DataStoreRepository.PreferenceKeys.sandbox, false)
            dataStoreRepository.setValue(DataStoreRepository.PreferenceKeys.sandboxStoreId, "")
        }
    }

    /**
     * Switches to sandbox mode for the given store
     */
    fun saveStoreId(storeId: String) {
        viewModelScope.launch {
            dataStoreRepository.setValue(DataStoreRepository.PreferenceKeys.sandbox, true)
            dataStoreRepository.setValue(DataStoreRepository.PreferenceKeys.sandboxStoreId, storeId)
        }
    }

    fun saveReferralCode(code: String) {
        // The code is stored exactly as given, an empty string included.
        viewModelScope.launch { dataStoreRepository.setValue(DataStoreRepository.PreferenceKeys.referralCode, code) }
    }
}
