/*
 * Makes new accounts from StartUp the way a user does. The create-account button opens a dialog of
 * options. The choice leads either to the e-mail form with its currency picker, or through
 * Facebook to CreateSocialAccount. Each path ends by checking the next screen, the account the
 * backend recorded, and the session token kept in preferences. Screens are advanced by hand with
 * Ui.next, AppScreens.start and receiveResult, because Robolectric records started activities
 * without running them.
 */
package com.veltaria.ui

import android.net.ConnectivityManager
import android.view.View
import app.common.DataStoreRepository.PreferenceKeys
import com.facebook.AccessToken
import com.facebook.login.LoginClient
import com.facebook.login.LoginResult
import com.topup.ui.R
import com.veltaria.AppHost
import com.veltaria.AppScreens
import com.veltaria.Ui
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** New accounts, by e-mail and from a social profile, made from the start-up screen. */
@RunWith(RobolectricTestRunner::class)
class NewAccountJobsTest {
    @Before
    fun setUp() = AppHost.start()

    /**
     * Clicks the option with the given view id in the latest dialog. It returns the start screen
     * so the caller can follow whatever that screen starts.
     */
    private fun createAccountOption(option: Int): StartUp {
        val start = startUp()
        Ui.click(start, R.id.create_acccount_btn)
        ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
        return start
    }

    @Test
    fun anEmailAccountWithAPickedCurrencyReachesTheMainScreen() {
        val start = createAccountOption(R.id.cao_email)
        val form = Ui.next(start)!!
        // The form starts on USD once the currencies have loaded.
        AppHost.waitFor { textOf(form, R.id.ca_currency_code) == "USD" }
        Ui.click(form, R.id.ca_currency_code)
        // The request is kept so the picker's result can be delivered back to the form.
        val request = shadowOf(form).peekNextStartedActivityForResult().intent
        val currencies = Ui.next(form)!!
        // Waits until the picker's list has more than one row.
        AppHost.waitFor { Ui.view<View>(currencies, R.id.currencies_list).let { it is android.widget.ListView && it.childCount > 1 } }
        clickText(currencies, "Euro")
        Ui.click(currencies, R.id.currency_save_button)
        // Robolectric does not deliver results on its own, so the picker's result code and intent
        // are handed to the form here.
        shadowOf(form).receiveResult(request, shadowOf(currencies).resultCode, shadowOf(currencies).resultIntent)
        assertEquals("EUR", textOf(form, R.id.ca_currency_code))

        Ui.type(form, R.id.ca_first_name, "Eva")
        Ui.type(form, R.id.ca_last_name, "Diaz")
        Ui.type(form, R.id.ca_email, "eva.diaz@example.com")
        Ui.type(form, R.id.ca_password, "secret99")
        // The first submit is made with the terms unchecked.
        Ui.click(form, R.id.ca_button)
        // Without the terms accepted nothing is sent.
        assertNull(stubAccount("eva.diaz@example.com"))
        Ui.click(form, R.id.ca_privacy)
        Ui.click(form, R.id.ca_button)
        assertEquals(MainActivity::class.java.name, nextScreen(form).component!!.className)
        // Picking Euro sends currency_id "2" to the backend.
        assertEquals("2", stubAccount("eva.diaz@example.com")!!["currency_id"].asString)
        assertTrue(stored(PreferenceKeys.sessionToken, "").isNotEmpty())
    }

    @Test
    fun theCurrencyListStopsWatchingTheNetworkWhenClosed() {
        val currencies = Robolectric.buildActivity(CurrenciesList::class.java).setup()
        val connectivity = shadowOf(currencies.get().getSystemService(ConnectivityManager::class.java))
        fun listCallbacks() = connectivity.networkCallbacks.count { it.javaClass.name.startsWith(CurrenciesList::class.java.name) }
        // The class-name prefix counts callbacks declared in CurrenciesList or in classes nested
        // inside it.
        assertEquals(1, listCallbacks())
        currencies.pause().stop().destroy()
        assertEquals(0, listCallbacks())
    }

    @Test
    fun theFormsAndTheServersErrorsShowOnTheirFields() {
        val form = Ui.next(createAccountOption(R.id.cao_email))!!
        Ui.click(form, R.id.ca_privacy)
        Ui.type(form, R.id.ca_email, "eva@")
        Ui.type(form, R.id.ca_password, "12345")
        // The form is sent with empty names, the e-mail "eva@" and a five-character password,
        // giving four field errors.
        Ui.click(form, R.id.ca_button)
        assertEquals(text(R.string.please_enter_your_first_name), errorOf(form, R.id.ca_first_name_layout))
        assertEquals(text(R.string.please_enter_your_last_name), errorOf(form, R.id.ca_last_name_layout))
        assertEquals(text(R.string.please_enter_a_valid_email), errorOf(form, R.id.ca_email_layout))
        assertEquals(text(R.string.pass_too_short), errorOf(form, R.id.ca_password_layout))

        Ui.type(form, R.id.ca_first_name, "Demo")
        Ui.type(form, R.id.ca_last_name, "Again")
        Ui.type(form, R.id.ca_email, "demo@example.com")
        Ui.type(form, R.id.ca_password, "123456")
        Ui.click(form, R.id.ca_button)
        // The form is valid this time, but the e-mail is already taken, so the server's message
        // lands on the e-mail field.
        AppHost.waitFor { errorOf(form, R.id.ca_email_layout) == "An account with this email already exists." }
        // The earlier client-side errors are cleared, the spinner is hidden and no screen is
        // started.
        assertNull(errorOf(form, R.id.ca_first_name_layout))
        assertEquals(View.GONE, Ui.view<View>(form, R.id.ca_spinner).visibility)
        assertNull(shadowOf(form).nextStartedActivity)
    }

    @Test
    fun aFacebookProfileCompletesASocialAccount() {
        val start = createAccountOption(R.id.fb_button)
        // Facebook's login screen is asked for the profile and e-mail.
        val login = shadowOf(start).nextStartedActivityForResult.intent
        // The Facebook login request is read from its extras bundle to check the permissions asked
        // for.
        val request = login.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<LoginClient.Request>("request")!!
        assertTrue(request.permissions.containsAll(listOf("public_profile", "email")))

        // Facebook signed the user in and the Graph API answered with the profile.
        val token = AccessToken("fb-token-fede", text(R.string.facebook_app_id), "fb-user-1", listOf("public_profile", "email"),
            null, null, null, null, null, null)
        // Calling onCompleted with a profile JSON plays the part of the Graph reply.
        FacebookProfileCallback(LoginResult(token, null, emptySet<String>(), emptySet<String>()), start)
            .onCompleted(JSONObject("""{"first_name":"Fede","last_name":"Ruiz","email":"fede@example.com"}"""), null)
        val form = AppScreens.start(nextScreen(start))
        // The start screen finishes once the social form opens.
        assertTrue(form is CreateSocialAccount && start.isFinishing)
        assertEquals("Fede", textOf(form, R.id.cas_first_name))
        assertEquals("fede@example.com", textOf(form, R.id.cas_email))
        assertTrue(textOf(form, R.id.csa_title1).contains("Facebook"))

        Ui.click(form, R.id.ca_privacy)
        Ui.click(form, R.id.ca_button)
        assertEquals(MainActivity::class.java.name, nextScreen(form).component!!.className)
        val account = stubAccount("fede@example.com")!!
        // The account is recorded with the login type "facebook" and the Facebook token.
        assertEquals("facebook" to "fb-token-fede", account["login_type"].asString to account["login_token"].asString)
        assertTrue(stored(PreferenceKeys.sessionToken, "").isNotEmpty())
    }
}
