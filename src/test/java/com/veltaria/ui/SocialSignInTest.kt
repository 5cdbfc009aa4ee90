/*
 * Checks that each social sign-in button hands off with the right request: to Google's sign-in
 * activity, to Facebook's login activity, or to the shop's web page. Robolectric's receiveResult
 * then plays back a result, and the test checks which screen the app opens next. googleResult
 * builds the Intent that Google's screen would return. Before the sign-in form tries Google, the
 * Google test creates an account with token google-token-lia, so that a result carrying the same
 * token finds an existing account. The Apple part ends by posting an ACTION_TOKEN message to
 * Login.mainHandler with a demo session token.
 */
package com.veltaria.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.common.DataStoreRepository.PreferenceKeys
import com.facebook.login.LoginClient
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.topup.ui.R
import com.veltaria.AppHost
import com.veltaria.Ui
import com.veltaria.model.RequestCreateAccount
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Facebook, Google and Apple, from the start-up screen and the sign-in form: each runs up to the
 * SDK's or web page's call, and the result a test hands it carries the job on.
 */
@RunWith(RobolectricTestRunner::class)
class SocialSignInTest {
    @Before
    fun setUp() = AppHost.start()

    /** What Google's sign-in screen returns for an account (its id token is the social token). */
    private fun googleResult(idToken: String, email: String) = Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zab(
        """{"id":"$email","tokenId":"$idToken","email":"$email","givenName":"Lia","familyName":"Mora","expirationTime":9999999999,"obfuscatedIdentifier":"x","grantedScopes":[]}"""))

    @Test
    @Config(shadows = [PlayServicesShadow::class])
    fun googleRunsUpToItsSignInScreenAndItsResultCreatesOrSignsIn() {
        val start = startUp()
        Ui.click(start, R.id.create_acccount_btn)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.google_button).performClick()
        // nextStartedActivityForResult takes the Google sign-in Intent that the dialog's button
        // started, together with its request code.
        val signIn = shadowOf(start).nextStartedActivityForResult
        assertEquals(9001, signIn.requestCode)
        // The client's options must use server_client_id as the server client id, ask for an id
        // token and include the email scope.
        val options = start.signInClient.apiOptions as GoogleSignInOptions
        assertEquals(text(R.string.server_client_id), options.serverClientId)
        assertTrue(options.isIdTokenRequested && options.scopes.any { it.scopeUri == "email" })
        // The result for an address with no account leads to CreateSocialAccount, not to a
        // sign-in.
        shadowOf(start).receiveResult(signIn.intent, Activity.RESULT_OK, googleResult("google-token-new", "new@example.com"))
        val social = nextScreen(start)
        assertEquals(CreateSocialAccount::class.java.name, social.component!!.className)
        // The new-account screen gets the login type google, the id token, the e-mail and
        // fromScreen create as string extras.
        assertEquals(listOf("google", "google-token-new", "new@example.com", "create"),
            listOf("inputType", "token", "email", "fromScreen").map { social.getStringExtra(it) })

        // An account made with Google signs in from the sign-in form with it.
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // runBlocking waits for the first value of the flow, so the account exists before the
        // sign-in form opens.
        runBlocking {
            AppHost.component.getApiCallsRef().createSocialAccount(RequestCreateAccount("", "lia@example.com", "", "Lia", "Mora",
                "1", false, "", "google", "", ""), context, "google-token-lia")!!.first()
        }
        val login = openLogin()
        Ui.click(login, R.id.google_button)
        val loginSignIn = shadowOf(login).nextStartedActivityForResult
        // The result carries the same token the account was made with, so the form goes straight
        // to MainActivity and stores a session.
        shadowOf(login).receiveResult(loginSignIn.intent, Activity.RESULT_OK, googleResult("google-token-lia", "lia@example.com"))
        assertEquals(MainActivity::class.java.name, nextScreen(login).component!!.className)
        assertTrue(stored(PreferenceKeys.sessionToken, "").isNotEmpty())
    }

    @Test
    fun facebookAndAppleRunFromTheSignInForm() {
        val login = openLogin()
        Ui.click(login, R.id.fb_button)
        val facebook = shadowOf(login).nextStartedActivityForResult.intent
        // The LoginClient.Request inside the Facebook activity's bundle extra must ask for both
        // public_profile and email.
        val request = facebook.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<LoginClient.Request>("request")!!
        assertTrue(request.permissions.containsAll(listOf("public_profile", "email")))
        // A cancelled result with no data must show social_registration_cancel as a toast.
        shadowOf(login).receiveResult(facebook, Activity.RESULT_CANCELED, null)
        assertEquals(text(R.string.social_registration_cancel), ShadowToast.getTextOfLatestToast())

        // Apple signs in on the store's web page, from the sign-in form and from the start-up screen.
        val apple = "https://gamma-shop.example/account/process_login?login_action=login&login_type=apple&app_login=true"
        Ui.click(login, R.id.apple_button)
        // The Apple button opens a screen whose url extra is the shop's process_login page with
        // login_type=apple.
        assertEquals(apple, shadowOf(login).nextStartedActivity.getStringExtra("url"))
        val start = startUp()
        Ui.click(start, R.id.create_acccount_btn)
        // The start-up screen's account dialog must open the very same Apple page.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.apple_button).performClick()
        assertEquals(apple, shadowOf(start).nextStartedActivity.getStringExtra("url"))

        // The page hands the session over as MyWebView does: stored, and sent to the sign-in screen.
        val token = AppHost.signInDemo()
        // The bundle carries the ACTION_TOKEN action and the demo session token, the same shape of
        // message the Apple page hands over.
        Login.mainHandler!!.sendMessage(Message().apply {
            data = Bundle().apply { putInt("action", Login.ACTION_TOKEN); putString("token", token) }
        })
        // The open sign-in form receives the token and moves on to MainActivity.
        assertEquals(MainActivity::class.java.name, nextScreen(login).component!!.className)
    }
}
