/*
 * Holds the session token, kept in step with DataStore by an observer started at construction, and
 * the entries for one device contact. The entries stay null until the screen calls init(context,
 * contactId), a method separate from the Kotlin init block.
 */
package com.veltaria.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import android.content.Context
import app.common.DataStoreRepository
import app.contacts.ContactLoader
import com.veltaria.model.ContactClass
import kotlinx.coroutines.Dispatchers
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

    private val contactsLiveData = MutableLiveData<List<ContactClass>?>()
    val contacts: LiveData<List<ContactClass>?>
        get() = contactsLiveData

    /** Reads the numbers of the device contact contactId, off the main thread. */
    fun init(context: Context, contactId: String) {
        // postValue is needed because this runs off the main thread. If several loads finish
        // before the main thread runs, only the last posted list is delivered.
        viewModelScope.launch(Dispatchers.IO) {
            contactsLiveData.postValue(ContactLoader().getContacts(context, contactId))
        }
    }

    private fun fetchToken() {
        viewModelScope.launch {
            // Holds "" until a token is stored, then updates on every change for as long as
            // viewModelScope lives.
            dataStoreRepository.observeValue(PreferenceKeys.sessionToken, "")
                .collect { token -> tokenLiveData.value = token }
        }
    }
}
