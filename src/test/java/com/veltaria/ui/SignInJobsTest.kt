/*
 * Runs the start-up screen, the sign-in form and the forgotten-password screen in Robolectric. The
 * tests click and type through the Ui helpers, then check which screen opens next, which field
 * error shows and what ends up in the stored preferences. Every test starts from AppHost.start()
 * in setUp and uses AppHost.waitFor wherever a reply comes later. Three tests point the system
 * property topup.api.url at a local address that gives no reply, and put the old value back in a
 * finally block so the change does not carry into later tests.
 */
package com.veltaria.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.common.DataStoreRepository.PreferenceKeys
import com.google.android.gms.tagmanager.TagManager
import com.topup.ui.R
import com.veltaria.AppHost
import com.veltaria.AppScreens
import com.veltaria.Ui
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Start-up, sign-in with e-mail and password, and the forgotten password, as a new user meets them. */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {
    @Before
    fun setUp() = AppHost.start()

    @Test
    @Config(shadows = [PlayServicesShadow::class])
    fun startUpOpensSignInTheNewAccountChoicesAndTheGuestEntry() {
        val start = startUp()
        Ui.click(start, R.id.sign_in_btn)
        assertTrue(Ui.next(start) is Login)

        // This button opens a dialog, not a screen, so the account choices are read from the
        // latest dialog.
        Ui.click(start, R.id.create_acccount_btn)
        val options = ShadowDialog.getLatestDialog()
        // All four ways to make an account must be visible: the cao_email, fb_button,
        // google_button and apple_button views.
        for (id in listOf(R.id.cao_email, R.id.fb_button, R.id.google_button, R.id.apple_button)) {
            assertEquals(View.VISIBLE, options.findViewById<View>(id).visibility)
        }
        // The dialog is cancelled before the guest entry on the start-up screen is tried.
        options.findViewById<View>(R.id.cao_cancel).performClick()

        Ui.click(start, R.id.su_jump_in)
        val main = Ui.next(start)!!
        // The guest entry must open MainActivity and also finish the start-up screen.
        assertTrue(main is MainActivity && start.isFinishing)
        // The guest stays on the main screen: it does not send them back to the start-up screen.
        val opened = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }
        // generateSequence keeps taking started intents until nextStartedActivity gives null, so
        // every activity the main screen started is checked, not just the first.
        assertTrue(opened.none { it == StartUp::class.java.name })
    }

    @Test
    fun aReferralLinkStoresItsCodeOnce() {
        // The referral code sits URL-encoded inside the outer link's link parameter, so FRIEND7 is
        // only found after that parameter is decoded.
        val link = Uri.parse("https://topup.page.link/?link=" + Uri.encode("https://gamma-shop.example/?referral=FRIEND7"))
        val dataLayer = TagManager.getInstance(ApplicationProvider.getApplicationContext()).dataLayer
        // Counts open_referral events in the data layer, and the count is taken before the screen
        // opens, so pushes from earlier tests do not matter.
        val referrals = { dataLayer.pushed.count { it["event"] == "open_referral" } }
        val before = referrals()
        // The link is set as the Intent's data, and setup() runs the activity through create,
        // start and resume.
        val screen = Robolectric.buildActivity(StartUp::class.java,
            Intent(ApplicationProvider.getApplicationContext(), StartUp::class.java).setData(link)).setup()
        AppHost.waitFor { stored(PreferenceKeys.referralCode, "") == "FRIEND7" }
        // Back on the screen (from the sign-in form, say): the same link is not taken again.
        screen.pause().resume()
        // The count must be before + 1 and not before + 2, so the resume must not push a second
        // event.
        assertEquals(before + 1, referrals())
    }

    @Test
    fun aKnownAccountSignsInAfterAWrongPassword() {
        val login = openLogin()
        Ui.type(login, R.id.login_email, "demo@example.com")
        Ui.type(login, R.id.login_password, "wrong-one")
        Ui.click(login, R.id.login_button)
        // A wrong password keeps the form open and shows incorrect_email_or_pass under the e-mail
        // field, not the password field.
        AppHost.waitFor { errorOf(login, R.id.login_email_layout) == text(R.string.incorrect_email_or_pass) }

        // Only the password is typed again, and the e-mail from the first try is reused.
        Ui.type(login, R.id.login_password, "secret123")
        Ui.click(login, R.id.login_button)
        assertEquals(MainActivity::class.java.name, nextScreen(login).component!!.className)
        assertTrue(stored(PreferenceKeys.sessionToken, "").isNotEmpty())
    }

    @Test
    fun anEmptyOrMalformedFieldShowsItsMessageAndSendsNothing() {
        val login = openLogin()
        // With both fields empty, the e-mail field shows create_account_from_login rather than a
        // plain missing-field message.
        Ui.click(login, R.id.login_button)
        assertEquals(text(R.string.create_account_from_login), errorOf(login, R.id.login_email_layout))

        // demo@example has no dot after the at sign, so it must give mail_error even with a valid
        // password.
        Ui.type(login, R.id.login_email, "demo@example")
        Ui.type(login, R.id.login_password, "secret123")
        Ui.click(login, R.id.login_button)
        assertEquals(text(R.string.mail_error), errorOf(login, R.id.login_email_layout))

        Ui.type(login, R.id.login_email, "demo@example.com")
        // A well-formed e-mail with a five-character password gives mail_pass_error, this time
        // under the password field.
        Ui.type(login, R.id.login_password, "short")
        Ui.click(login, R.id.login_button)
        assertEquals(text(R.string.mail_pass_error), errorOf(login, R.id.login_password_layout))

        // None of the three tries may start a request: the spinner stays hidden and no session
        // token is stored.
        assertEquals(View.GONE, Ui.view<View>(login, R.id.login_spinner).visibility)
        assertEquals("", stored(PreferenceKeys.sessionToken, ""))
    }

    @Test
    fun forgotPasswordSendsTheRequestAndShowsTheReply() {
        val login = openLogin()
        Ui.click(login, R.id.login_forgot_pass)
        val screen = Ui.next(login)!!
        // The forgotten-password screen reuses the login_email id, and the malformed address must
        // give forgot_pass_enter_email there.
        Ui.type(screen, R.id.login_email, "demo@example")
        Ui.click(screen, R.id.fp_button)
        assertEquals(text(R.string.forgot_pass_enter_email), errorOf(screen, R.id.login_email_layout))

        Ui.type(screen, R.id.login_email, "demo@example.com")
        Ui.click(screen, R.id.fp_button)
        AppHost.waitFor { errorOf(screen, R.id.login_email_layout) == "We have sent password reset instructions to demo@example.com." }
        assertEquals(View.GONE, Ui.view<View>(screen, R.id.fp_spinner).visibility)
    }

    @Test
    fun forgotPasswordWithoutAReplyEndsTheRequest() {
        // The screen is opened straight from an Intent, without going through the sign-in form.
        val screen = AppScreens.start(Intent(ApplicationProvider.getApplicationContext(), ForgotPassword::class.java))
        val api = System.getProperty("topup.api.url")
        System.setProperty("topup.api.url", "http://127.0.0.1:9")
        try {
            Ui.type(screen, R.id.login_email, "demo@example.com")
            Ui.click(screen, R.id.fp_button)
            // Once the request fails, internal_error shows under the e-mail field.
            AppHost.waitFor { errorOf(screen, R.id.login_email_layout) == text(R.string.internal_error) }
        } finally {
            System.setProperty("topup.api.url", api)
        }
        // This is checked after the property is restored: the spinner must be hidden once the
        // failed request has ended.
        assertEquals(View.GONE, Ui.view<View>(screen, R.id.fp_spinner).visibility)
    }

    @Test
    fun aGuestSignedInWhoseProductsDoNotLoadStillLeavesTheSignInScreen() {
        // A session exists before the form opens, and the API is pointed at an unreachable address
        // only after that.
        AppHost.signInDemo()
        val api = System.getProperty("topup.api.url")
        System.setProperty("topup.api.url", "http://127.0.0.1:9")
        try {
            // The form starts with the login_action action and a shop url extra on the same
            // unreachable host.
            val login = AppScreens.start(Intent(ApplicationProvider.getApplicationContext(), Login::class.java)
                .setAction("login_action").putExtra("url", "http://127.0.0.1:9/shop/buy?product=mr"))
            // Even with the API unreachable, the form must move on to MainActivity.
            assertEquals(MainActivity::class.java.name, nextScreen(login).component!!.className)
        } finally {
            System.setProperty("topup.api.url", api)
        }
    }
}
