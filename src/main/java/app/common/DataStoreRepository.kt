/*
 * Persists the app's small state in a Preferences DataStore: session and notification tokens,
 * flags, cached JSON lists and their expiry times. Each write goes through dataStore.edit, which
 * applies that block's changes as one transaction, and reads go through observeValue as a Flow
 * that falls back to a default. Expiry values are absolute epoch milliseconds that isExpired
 * compares with the current time. rotateSessionToken runs four separate edits in a row, so its
 * steps are not one transaction.
 */
package app.common

import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.veltaria.model.CurrencyClass
import com.veltaria.model.CustomMessageClass
import com.veltaria.model.ResultNotificationToken
import java.io.IOException
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * Keeps no state of its own; every value lives in the injected DataStore, so instances built over
 * the same store see the same data.
 */
class DataStoreRepository(private val dataStore: DataStore<Preferences>) {

    //delete cached data only for cached menu and product
    suspend fun resetCacheDates(){
        // A date of 0 is long past, so isExpired reports the extra menu stale at once;
        // productsDate is set to now and counts as expired a millisecond later.
        dataStore.edit { prefs->
            prefs[PreferenceKeys.extraMenuDate] = 0
            prefs[PreferenceKeys.productsDate] = System.currentTimeMillis()
        }
    }

    //clear the latest transactions expiring date
    suspend fun clearLatestTransactionsDate() {
        // 0L is the epoch start, so isExpired returns true for transactions on the next check.
        dataStore.edit { prefs ->
            prefs[PreferenceKeys.latestTransactionsExpiringDate] = 0L

        }
    }

    //reset sandbox data
    suspend fun resetSandbox(){
        dataStore.edit { prefs ->
            prefs[PreferenceKeys.sandbox] = false
            // The store id is overwritten with the string "0" rather than removed, so readers get
            // "0", not their default.
            prefs[PreferenceKeys.sandboxStoreId] = "0"

        }
    }

    //replace old token
    suspend fun rotateSessionToken(oldToken: String){
        //save old token and clear session token
        dataStore.edit { prefs->
            prefs[PreferenceKeys.sessionToken] = ""
            // Clearing the token and saving the previous one happen in one edit, so no reader sees
            // one change without the other.
            prefs[PreferenceKeys.oldSessionToken] = oldToken
        }
        // Each following call is its own edit, so a collector may see the cleared token before the
        // cache dates and sandbox flags are reset.
        resetCacheDates()
        clearLatestTransactionsDate()
        resetSandbox()
    }



    /**
     * Returns a Flow that emits the key's value on each store change; a read IOException becomes
     * empty preferences, so the default is emitted, while any other exception reaches the
     * collector.
     */
    suspend fun <T> observeValue(key: Preferences.Key<T>, default: T): Flow<T> {
        return dataStore.data
            .catch { e ->
                if (e is IOException) {
                    emit(emptyPreferences())
                } else {
                    throw e
                }
            }
            .map { prefs ->
                prefs[key] ?: default
            }
    }

    /**
     * Generic write for keys without a dedicated saver; the value type must match the key's type.
     */
    suspend fun <T> setValue(key: Preferences.Key<T>, value: T) {
        dataStore.edit { prefs ->
            prefs[key] = value
        }
    }


    //save custom messages in local storage
    suspend fun saveCustomMessages(
            customMessages: Array<CustomMessageClass?>?,
        ) {


        // Null input leaves stored messages untouched; an empty array opens an edit but writes
        // nothing, so the old messages and their date remain.
        if (customMessages == null) return
        dataStore.edit { prefs->
                if (customMessages.isNotEmpty()) {
                    //convert to json
                    val gsonArray = Gson().toJson(customMessages)
                    Log.d(
                        "DataStoreRepository",
                        "saveCustomMessages: Custom message json is $gsonArray"
                    )
                    //expire value is in seconds. Calculate ms
                    val expireOffset = (customMessages[0]?.expire?.toLong() ?: 0L) * 1000
                    prefs[PreferenceKeys.customMessages] = gsonArray
                    // The first message's expire, in seconds, sets the expiry for the whole list:
                    // expire 3600 gives 3,600,000 ms, so the date is now plus one hour; with no
                    // first message or no expire the date is simply now.
                    prefs[PreferenceKeys.customMessagesDate] =
                        System.currentTimeMillis() + expireOffset
                }

        }
    }


    suspend fun updateNotificationToken(oldToken: String, token: ResultNotificationToken) {
        dataStore.edit { prefs ->
            prefs[PreferenceKeys.oldNotificationToken] = oldToken
            // Notifications count as enabled only when status equals exactly "successful"; any
            // other status stores false.
            prefs[PreferenceKeys.notificationsEnabled] = token.status == "successful"
        }

    }

    suspend fun saveSessionToken(sessionToken: String) {


               dataStore.edit { prefs->
                   prefs[PreferenceKeys.sessionToken] = sessionToken
               }



    }

    /**
     * Strictly before now: a timestamp equal to the current millisecond is not yet expired, while
     * 0 always is.
     */
    fun isExpired(dateLong: Long): Boolean {
        val date = Date(System.currentTimeMillis())
        val expiringDate = Date(dateLong)
        return expiringDate.before(date)
    }

    suspend fun saveCurrencies(currencies: Array<CurrencyClass>?) {
        dataStore.edit { prefs->
            val gsonArray = Gson().toJson(currencies ?: emptyArray<CurrencyClass>())
                //have regular refresh
                val newExpiryOffset = (1000 * 60 * 60 * 12).toLong()
                AppUtils.logAsJson(gsonArray, "updateCurrencyList with generated json:")
                prefs[PreferenceKeys.currenciesList] = gsonArray
                // Null input is stored as "[]" and still gets a fresh expiry; 1000*60*60*12 is
                // 43,200,000 ms, or 12 hours, and is computed as an Int before widening, which
                // fits.
                prefs[PreferenceKeys.currenciesDate] =
                    System.currentTimeMillis() + newExpiryOffset

        }


    }


    //support saving any array list
    suspend fun saveExtraMenu(extraMenu: ArrayList<*>, date: Long) {

            dataStore.edit { prefs ->
                Gson().toJson(extraMenu).apply {
                    // Inside apply, this is the JSON string; the list and its caller-supplied
                    // absolute date are written in the same edit.
                    prefs[PreferenceKeys.extraMenu] = this
                    prefs[PreferenceKeys.extraMenuDate] = date
                }

            }


    }



        suspend fun saveRequestNotification(date: Long) {
            dataStore.edit{prefs->
                prefs[PreferenceKeys.requestNotification] = date

            }


        }


    suspend fun saveProductsDate(date: Long){
        dataStore.edit { prefs->
            prefs[PreferenceKeys.productsDate] = date
        }
    }

    suspend fun savePurchaseMade(made: Boolean){
        dataStore.edit { prefs->
            prefs[PreferenceKeys.purchaseMade] = made
        }
    }

    suspend fun saveAskReview(value: Boolean){
        dataStore.edit { prefs->
            prefs[PreferenceKeys.askReview] = value

        }
    }

    suspend fun saveDialogView(value: Long){
        dataStore.edit { prefs->
            prefs[PreferenceKeys.dialogView] = value
        }
    }

    /**
     * Null is stored as an empty string, so readers cannot tell a missing code from a blank one.
     */
    suspend fun saveReferralCode(code: String?){
        dataStore.edit { prefs->
            prefs[PreferenceKeys.referralCode] = code ?: ""

        }
    }

    /**
     * The quoted names are the on-disk keys; renaming a val is harmless, but changing a string
     * orphans data already stored under the old name.
     */
    object PreferenceKeys {
        val currenciesList = stringPreferencesKey("currencies_list")
        val currenciesDate = longPreferencesKey("currencies_date")
        val sessionToken = stringPreferencesKey("session_token")
        val oldSessionToken = stringPreferencesKey("old_session_token")
        val notificationsEnabled = booleanPreferencesKey("notifications_enabled")
        val notificationToken = stringPreferencesKey("notification_token")
        val oldNotificationToken = stringPreferencesKey("old_notification_token")
        val requestNotification = longPreferencesKey("request_notification")
        val extraMenu = stringPreferencesKey("extra_menu")
        val extraMenuDate = longPreferencesKey("extra_menu_date")
        val productsDate = longPreferencesKey("products_date")
        /**
         * This mixed-case name must stay exactly as written to keep reading existing values.
         */
        val latestTransactionsExpiringDate = longPreferencesKey("LatestTransactionsExpiringDate_date")
        val ratings = stringPreferencesKey("ratings")
        val dialogView = longPreferencesKey("dialog_view")
        val askReview = booleanPreferencesKey("ask_review")
        val purchaseMade = booleanPreferencesKey("purchase_made")
        val sandbox = booleanPreferencesKey("sandbox")
        val sandboxStoreId = stringPreferencesKey("sandbox_store_id")
        val selectedCountryCode = stringPreferencesKey("selectedCountryCode")
        val countryPrefixDate = longPreferencesKey("country_prefix_date")
        val referralCode = stringPreferencesKey("referral_code")
        val promotionsList = stringPreferencesKey("promotions_list")
        val promotionsDate = longPreferencesKey("promotions_date")
        val language = intPreferencesKey("language")
        val customMessages = stringPreferencesKey("custom_messages")
        val customMessagesDate = longPreferencesKey("custom_messages_date")
    }






}
