/*
 * Calls the view models' methods directly, builds them with AppHost.viewModel and reads their
 * LiveData with AppHost.valueOf, waiting on a condition where a value comes later. Stored values
 * are read from AppHost.settings, and a device's subscription comes from the JSON at the backend's
 * /stub/state page. The notification tests register a fresh device token with
 * saveNotificationToken before acting on it, so the settings view model has a known device to
 * subscribe and unsubscribe.
 */
package com.veltaria.viewmodels

import androidx.test.core.app.ApplicationProvider
import app.common.DataStoreRepository.PreferenceKeys
import com.veltaria.AppHost
import com.veltaria.model.RequestCreateAccount
import com.veltaria.model.ResultCreateAccount
import com.veltaria.model.SocialAccountInfo
import com.veltaria.notifications.MyFireBaseMessagingService
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.URL

/** The rules the jobs rest on, through the view models as the component builds them. */
@RunWith(RobolectricTestRunner::class)
class ViewModelsTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun setUp() = AppHost.start()

    /**
     * Reads the first value of the preference flow with an empty default, so a key that was never
     * set reads as an empty string.
     */
    private fun stored(key: androidx.datastore.preferences.core.Preferences.Key<String>) =
        runBlocking { AppHost.settings.observeValue(key, "").first() }

    @Test
    fun signInStoresTheSessionOnlyForTheRightPassword() {
        val login = AppHost.viewModel(LoginViewModel::class.java)
        login.login("demo@example.com", "wrong-password", SocialAccountInfo(), false, context)
        // The wrong password leaves loading true and stores no session token.
        assertEquals(true, AppHost.valueOf(login.loadingLiveData))
        assertEquals("", stored(PreferenceKeys.sessionToken))

        login.login("demo@example.com", "secret123", SocialAccountInfo(), false, context)
        AppHost.waitFor { stored(PreferenceKeys.sessionToken).isNotEmpty() }
    }

    @Test
    fun accountCreationStoresTheSessionOrShowsTheFieldErrors() {
        val accounts = AppHost.viewModel(CreateAccountViewModel::class.java)
        // The request has an invalid e-mail and an empty first name, so the error must carry
        // messages for both login and firstName.
        accounts.createAccount(context, RequestCreateAccount("", "not-an-email", "12", "", "Diaz", "1", false, "1", "", "", ""))
        val error = AppHost.valueOf(accounts.error) as ResultCreateAccount
        assertTrue(error.login!!.isNotEmpty() && error.firstName!!.isNotEmpty())

        // System.nanoTime in the address makes it new on every run, so the e-mail is never already
        // taken.
        accounts.createAccount(context, RequestCreateAccount("", "ana${System.nanoTime()}@example.com", "secret99", "Ana", "Diaz", "1", false, "1", "", "", ""))
        // valueOf waits here until accountCreated turns true.
        assertEquals(true, AppHost.valueOf(accounts.accountCreated) { it == true })
        assertTrue(stored(PreferenceKeys.sessionToken).isNotEmpty())
    }

    @Test
    fun currenciesAreRefreshedAndTheDefaultOneIsOffered() {
        val currencies = AppHost.viewModel(CurrencyViewModel::class.java)
        AppHost.waitFor { true }
        currencies.fetchCurrenciesIfExpired()
        val list = AppHost.valueOf(currencies.currenciesLiveData) { !it.isNullOrEmpty() }!!
        // Exactly one currency in the refreshed list may be marked as the default.
        assertEquals(1, list.count { it.isDefault })
        val default = AppHost.valueOf(AppHost.viewModel(CreateAccountViewModel::class.java).defaultCurrency)!!
        // CreateAccountViewModel must offer that same currency, matched by code.
        assertEquals(list.single { it.isDefault }.code, default.code)
    }

    @Test
    fun countriesListHasTheCountriesThatHaveProducts() {
        val countries = AppHost.viewModel(CountryViewModel::class.java)
        val list = AppHost.valueOf(countries.loadCountries(context)) { !it.isNullOrEmpty() }!!
        assertTrue(list.any { it.code == "MX" })
        // The names must already be in sorted order, and MX must be in the list.
        assertEquals(list.map { it.name }.sorted(), list.map { it.name })
    }

    @Test
    fun notificationsAreUnsubscribedAndSubscribedAgain() = runBlocking {
        // The nanoTime suffix gives each run a device token the backend has not seen before.
        val token = "device-${System.nanoTime()}"
        // The token is stored as the old notification token and registered with the backend before
        // the view model is built.
        AppHost.settings.setValue(PreferenceKeys.oldNotificationToken, token)
        AppHost.component.getApiCallsRef().saveNotificationToken(token, "", "", context).first()
        val settings = AppHost.viewModel(SettingsViewModel::class.java)

        settings.unsubscribe()
        // Unsubscribing must do both: mark the backend device as not subscribed and set the
        // notificationsEnabled preference to false.
        AppHost.waitFor { subscribed(token) == false && !enabled() }
        settings.subscribe()
        AppHost.waitFor { subscribed(token) == true && enabled() }
    }

    @Test
    fun afterATokenRefreshTheNewTokenIsUnsubscribed() = runBlocking {
        val token = "device-${System.nanoTime()}"
        AppHost.settings.setValue(PreferenceKeys.oldNotificationToken, token)
        AppHost.component.getApiCallsRef().saveNotificationToken(token, "", "", context).first()
        // The messaging service gets a new token, and the backend must then list that new token as
        // subscribed.
        Robolectric.buildService(MyFireBaseMessagingService::class.java).create().get().onNewToken("$token-new")
        AppHost.waitFor { subscribed("$token-new") == true }

        AppHost.viewModel(SettingsViewModel::class.java).unsubscribe()
        // After the refresh, unsubscribe must act on the new token rather than the one stored at
        // the start.
        AppHost.waitFor { subscribed("$token-new") == false }
    }

    private fun enabled() = runBlocking {
        // If notificationsEnabled was never set, it reads as true.
        AppHost.settings.observeValue(PreferenceKeys.notificationsEnabled, true).first()
    }

    /**
     * Returns null when the backend lists no device with this token, so an unknown token can be
     * told apart from an unsubscribed one.
     */
    private fun subscribed(token: String): Boolean? {
        val state = JsonParser.parseString(URL(AppHost.backend.baseUrl() + "/stub/state").readText()).asJsonObject
        return state.getAsJsonArray("device_tokens").map { it.asJsonObject }
            .firstOrNull { it.get("token").asString == token }?.get("subscribed")?.asBoolean
    }

    @Test
    fun promotionsAreRefreshedFromTheBackend() {
        val promotions = AppHost.viewModel(PromotionsViewModel::class.java)
        val list = AppHost.valueOf(promotions.getPromotionListState()) { !it.isNullOrEmpty() }!!
        assertTrue(list.all { it.countryCode.isNotEmpty() && !it.offer.isNullOrEmpty() })
    }

    @Test
    fun promotionsStopLoadingWhenTheBackendCannotBeReached() {
        val backend = System.getProperty("topup.api.url")
        System.setProperty("topup.api.url", "http://127.0.0.1:9")
        try {
            val loading = ArrayList<Boolean>()
            // Every loading value is recorded as it arrives.
            AppHost.viewModel(PromotionsViewModel::class.java).getLoadingState().observeForever { loading.add(it) }
            // The wait ends only once true has been seen and the latest value is false, so loading
            // must have started and then stopped.
            AppHost.waitFor { loading.contains(true) && !loading.last() }
        } finally {
            System.setProperty("topup.api.url", backend)
        }
    }
}
