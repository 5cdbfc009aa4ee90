package com.veltaria.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.DataStoreRepository
import app.common.DataStoreRepository.PreferenceKeys
import kotlinx.coroutines.launch

class SingleContactViewModel(
    app: Application,
    val dataStoreRepository: DataStoreRepository,
) : AndroidViewModel(app) {

    private val appContext: Application = app
    private val tokenLiveData = MutableLiveData<String>()

    init {
        fetchToken()
    }

    fun getTokenLiveData(): LiveData<String> = tokenLiveData

    private fun fetchToken() {
        viewModelScope.launch {
            // Collection lasts for the ViewModel's lifetime, so every stored token change is
            // pushed to observers. The value is empty when no token is stored.
            dataStoreRepository.observeValue(PreferenceKeys.sessionToken, "")
                .collect { token -> tokenLiveData.value = token }
        }
    }
}
