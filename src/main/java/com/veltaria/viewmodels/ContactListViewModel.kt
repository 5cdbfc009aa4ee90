/*
 * Loads the device contacts off the main thread and exposes them as read-only LiveData.
 * loadContacts runs readContacts on the IO dispatcher in viewModelScope and posts the result, so
 * observers receive it on the main thread, and the work is cancelled when the view model is
 * cleared. readContacts queries phone-number rows, keeps the first non-blank number for each
 * contact id in query order, and then sorts the contacts by name without regard to case.
 */
package com.veltaria.viewmodels

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.contacts.PhoneNumberHelper
import com.veltaria.model.ContactClass
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The device's contacts for the contacts tab: one ContactClass per contact that has a phone number
 * (its first number; key is the contact id), sorted by name. The list is empty without READ_CONTACTS.
 */
class ContactListViewModel(
    app: Application,
    private val numbersManager: PhoneNumberHelper
) : AndroidViewModel(app) {
    /**
     * Written only through postValue, because the loading coroutine runs off the main thread.
     */
    private val _contacts = MutableLiveData<List<ContactClass>>()
    val contacts: LiveData<List<ContactClass>> get() = _contacts

    /** Reads the contacts provider off the main thread and posts the list (an ArrayList). */
    fun loadContacts(context: Context) {
        // The application context is used so the coroutine holds no activity reference.
        val appContext = context.applicationContext
        viewModelScope.launch(Dispatchers.IO) {
            _contacts.postValue(readContacts(appContext))
        }
    }

    private fun readContacts(context: Context): ArrayList<ContactClass> {
        // Keyed by contact id, so repeat rows for the same contact are found and skipped in
        // constant time.
        val byContact = LinkedHashMap<String, ContactClass>()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return ArrayList()
        }
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY
        )
        try {
            // If query returns null, the list stays empty. use closes the cursor when the block
            // ends, even if it throws.
            context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null
            )?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(projection[0])
                val nameColumn = cursor.getColumnIndexOrThrow(projection[1])
                val numberColumn = cursor.getColumnIndexOrThrow(projection[2])
                val lookupColumn = cursor.getColumnIndexOrThrow(projection[3])
                while (cursor.moveToNext()) {
                    // Rows with no contact id are skipped.
                    val id = cursor.getString(idColumn) ?: continue
                    val number = cursor.getString(numberColumn)
                    // The first number row of a contact stands for the contact.
                    if (number.isNullOrBlank() || byContact.containsKey(id)) continue
                    byContact[id] = ContactClass(cursor.getString(nameColumn), number, id, cursor.getString(lookupColumn))
                }
            }
        } catch (e: SecurityException) {
            Log.d("ContactListViewModel", "Contacts not readable: ${e.message}")
        }
        // Null names sort as empty strings, so they come first. For example, "bob", null and
        // "Alice" sort to null, "Alice", "bob".
        return ArrayList(byContact.values.sortedBy { it.name?.lowercase(Locale.getDefault()) ?: "" })
    }
}
