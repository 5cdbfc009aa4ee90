/*
 * Exercises the main screen's recharge tab, the country list, the web purchase page and its
 * JavaScript bridge under Robolectric, with AppHost providing settings and a backend before each
 * test. Tests reach the tab signed in (signedIn, which stores a country first) or as a guest
 * (guest), then act through views. They read results from three places: the intents an activity
 * started (started, continueAndWait), the dialogs shown (shownMessages) and the stored settings.
 * started consumes the intents it skips, so each started intent can be read only once.
 */
package com.veltaria.ui

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.common.DataStoreRepository.PreferenceKeys
import com.google.gson.Gson
import com.topup.ui.R
import com.veltaria.AppHost
import com.veltaria.AppScreens
import com.veltaria.Ui
import com.veltaria.model.ProductsPerCountry
import com.veltaria.model.SocialAccountInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.concurrent.thread

/** The recharge tab (RechargeNowFragment in MainActivity) and the screens it opens, used as a user does. */
@RunWith(RobolectricTestRunner::class)
class RechargeTabTest {
    @Before
    fun setUp() = AppHost.start()

    /** The main tabs, signed in as the demo account, with the recharge tab's country loaded. */
    private fun signedIn(country: String = "MX"): Activity {
        AppHost.signInDemo()
        // The country is stored before launch so the tab opens on it; the tab is ready once the
        // prefix begins with "+".
        runBlocking { AppHost.settings.setValue(PreferenceKeys.selectedCountryCode, country) }
        return AppScreens.launch().also { main -> AppHost.waitFor { text(main, R.id.recharge_number_prefix).startsWith("+") } }
    }

    /** The main tabs reached as a guest: the start-up screen's "jump in". */
    private fun guest(): Activity {
        val startUp = AppScreens.launch()
        Ui.click(startUp, R.id.su_jump_in)
        return Ui.next(startUp)!!.also { main ->
            assertNull("a guest stays on the main tabs", started(main))
            AppHost.waitFor { text(main, R.id.recharge_number_prefix).startsWith("+") }
        }
    }

    private fun text(screen: Activity, id: Int) = Ui.view<TextView>(screen, id).text.toString()

    /** The next of the app's own screens that screen started (system requests, such as permissions, skipped). */
    private fun started(screen: Activity): Intent? =
        generateSequence { shadowOf(screen).nextStartedActivity }.firstOrNull { it.component != null }

    /**
     * The next screen may start only after background work, so this polls started until an intent
     * appears. Intents without a component met on the way are dropped.
     */
    private fun continueAndWait(main: Activity): Intent {
        Ui.click(main, R.id.continue_button)
        var intent: Intent? = null
        AppHost.waitFor { intent = started(main); intent != null }
        return intent!!
    }

    /**
     * Message texts of every AlertDialog shown so far in the test, in the order shown; a dialog
     * without a message view fails on the !!.
     */
    private fun shownMessages() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .map { it.findViewById<TextView>(android.R.id.message)!!.text.toString() }

    @Test
    fun aTypedNumberFindsItsCountryAndShowsItsPrefix() {
        // Starts in the United States, which shares the +1 code with the Dominican Republic.
        val main = signedIn("US")
        assertEquals("United States", text(main, R.id.rn_country_name))

        Ui.type(main, R.id.recharge_number, "8095551234")
        // The country must change to the Dominican Republic while the prefix stays +1, so the
        // country is found from the digits after the shared code and not from the code alone.
        AppHost.waitFor { text(main, R.id.rn_country_name) == "Dominican Republic" }
        assertEquals("+1", text(main, R.id.recharge_number_prefix))
    }

    @Test
    fun aCountryChosenInTheListComesBackToTheRechargeTab() {
        val main = signedIn()
        Ui.click(main, R.id.rn_country_container)
        // Tapping the country row opens CountriesList as the main screen's next screen.
        val list = Ui.next(main) as CountriesList
        val rows = Ui.view<RecyclerView>(list, R.id.countries_list_view)
        AppHost.waitFor { rows.childCount > 0 }

        // The side index: touching "M" shows the letter and brings its section to the top.
        val index = Ui.view<LinearLayout>(list, R.id.sideIndex)
        val letters = (0 until index.childCount).map { (index.getChildAt(it) as TextView).text.toString() }
        // Touches the centre of M's slot, with the letters sharing the index height evenly: if M
        // were the 10th of 20 letters in a 400 px index, y = (9 + 0.5) * 400 / 20 = 190.
        val y = (letters.indexOf("M") + 0.5f) * index.height / letters.size
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, y, 0))
        // The touched letter shows at once, while the scroll to its section is checked by waiting.
        assertEquals("M", text(list, R.id.selected_index))
        AppHost.waitFor {
            val first = (rows.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            // The section is at the top when the first visible row is M's heading row.
            rows.findViewHolderForAdapterPosition(first)?.itemView?.findViewById<TextView>(R.id.heading_letter)?.text == "M"
        }

        // The search keeps the countries whose name has the typed text.
        Ui.click(list, R.id.action_search)
        Ui.type(list, R.id.search_src_text, "cub")
        // One item and one child means the filtered list holds just the matching country, with no
        // heading row.
        AppHost.waitFor { rows.adapter!!.itemCount == 1 && rows.childCount == 1 }
        rows.getChildAt(0).findViewById<View>(R.id.country_container).performClick()
        // Choosing a country finishes the list; the main screen then shows it with its code.
        assertTrue(list.isFinishing)

        AppHost.waitFor { text(main, R.id.rn_country_name) == "Cuba" }
        assertEquals("+53", text(main, R.id.recharge_number_prefix))
    }

    @Test
    fun theSideIndexFollowsTheCountryListWhenItChanges() {
        val list = AppScreens.start(Intent(ApplicationProvider.getApplicationContext(), CountriesList::class.java))
        val rows = Ui.view<RecyclerView>(list, R.id.countries_list_view)
        AppHost.waitFor { rows.childCount > 0 }

        // The products are refreshed while the list is open, and three countries remain.
        runBlocking {
            // Rewrites the stored products to three countries while the list is open; the list and
            // its side index must follow this change without reopening.
            AppHost.component.getDatabase().saveProductsPerCountry(listOf("CU", "MX", "US")
                .map { Gson().fromJson("""{"cc":"$it","products":["mr"]}""", ProductsPerCountry::class.java) })
        }
        val index = Ui.view<LinearLayout>(list, R.id.sideIndex)
        // Three letters and six items: each of C, M and U has a heading row and one country.
        AppHost.waitFor { index.childCount == 3 && rows.adapter!!.itemCount == 6 }
        // Touches the middle of the second of three equal slots: with an index 300 px high, y =
        // 1.5 * 300 / 3 = 150, which lands on M.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 1.5f * index.height / 3, 0))
        assertEquals("M", text(list, R.id.selected_index))
    }

    @Test
    fun aProductOfTheCountryIsBoughtInTheWebPageWhenSignedIn() {
        val main = signedIn("CU")
        // The selector appears once the country's products load; the second product shows the
        // e-mail field in place of the number.
        AppHost.waitFor { Ui.view<View>(main, R.id.product_selector).visibility == View.VISIBLE }
        Ui.click(main, R.id.second_product)
        AppHost.waitFor { Ui.view<View>(main, R.id.recharge_email).visibility == View.VISIBLE }

        Ui.type(main, R.id.recharge_email, "ana@nauta.com.cu")
        val buy = continueAndWait(main)
        assertEquals(MyWebView::class.java.name, buy.component!!.className)
        val url = buy.getStringExtra("url")!!
        // The URL carries the product, then the country, operator and e-mail as plain text; the
        // message argument prints the URL when the check fails.
        assertTrue(url, url.contains("product=nauta") && url.contains("&country=Cuba&operator=Nauta&email=ana@nauta.com.cu"))
        // The continue step logs whether there is a session, not the session itself.
        assertEquals(listOf("--->mSessionToken set=true"),
            ShadowLog.getLogsForTag("debug_log").map { it.msg }.filter { it.startsWith("--->mSessionToken") })
    }

    @Test
    fun aProductTakingTextIsBoughtWithTheTypedText() {
        val main = signedIn("ES")
        AppHost.waitFor { Ui.view<View>(main, R.id.product_selector).visibility == View.VISIBLE }
        Ui.click(main, R.id.second_product)
        AppHost.waitFor { Ui.view<View>(main, R.id.recharge_text).visibility == View.VISIBLE }
        // A product that takes text shows the text field with its hint.
        assertEquals("Your message", Ui.view<TextView>(main, R.id.recharge_text).hint.toString())

        Ui.type(main, R.id.recharge_text, "Happy birthday")
        val url = continueAndWait(main).getStringExtra("url")!!
        // The typed text ends the URL unencoded, after the country and operator.
        assertTrue(url, url.contains("product=gift") && url.endsWith("&country=Spain&operator=Gift message&text=Happy birthday"))

        // Back to the number product: the number field shows again.
        Ui.click(main, R.id.first_product)
        // isShown also requires every parent to be visible, so this waits until the number field
        // is really on screen; the text field must then be GONE.
        AppHost.waitFor { Ui.view<View>(main, R.id.recharge_number).isShown }
        assertEquals(View.GONE, Ui.view<View>(main, R.id.recharge_text).visibility)
    }

    @Test
    fun aGuestSignsInBeforeBuyingAndAWrongDestinationIsRefused() {
        val main = guest()
        // Continue with no number typed shows the formatting error and starts no screen.
        Ui.click(main, R.id.continue_button)
        AppHost.waitFor { Ui.view<View>(main, R.id.recharge_error).visibility == View.VISIBLE }
        assertEquals(main.getString(R.string.error_formating_number), text(main, R.id.recharge_error))
        assertNull(started(main))

        Ui.type(main, R.id.recharge_number, "5512345678")
        val signIn = continueAndWait(main)
        assertEquals(Login::class.java.name, signIn.component!!.className)
        assertEquals("login_action", signIn.action)
        // The destination is the country code joined to the typed digits: +52 and 5512345678 give
        // +525512345678.
        assertEquals("+525512345678", signIn.getStringExtra("param"))
        assertEquals("Mexico", signIn.getStringExtra("country"))
        // The sign-in intent also carries the buy URL, which ends with the country, product name
        // and destination.
        assertTrue(signIn.getStringExtra("url")!!.endsWith("&country=Mexico&operator=Mobile recharge&destination=+525512345678"))
        // Starting the sign-in intent must bring up a screen with a login button, showing that its
        // action and extras are accepted.
        Ui.view<View>(AppScreens.start(signIn), R.id.login_button)
    }

    @Test
    fun anInvalidEmailIsRefused() {
        val main = signedIn("CU")
        AppHost.waitFor { Ui.view<View>(main, R.id.product_selector).visibility == View.VISIBLE }
        Ui.click(main, R.id.second_product)
        AppHost.waitFor { Ui.view<View>(main, R.id.recharge_email).visibility == View.VISIBLE }
        // An address with nothing after the @ is refused.
        Ui.type(main, R.id.recharge_email, "ana@")
        Ui.click(main, R.id.continue_button)
        AppHost.waitFor { Ui.view<View>(main, R.id.recharge_email_error).visibility == View.VISIBLE }
        assertEquals(main.getString(R.string.please_enter_a_valid_email), text(main, R.id.recharge_email_error))
        assertNull(started(main))
    }

    @Test
    fun aLatestTransactionIsRechargedAgainWithOneTap() {
        val main = signedIn()
        val list = Ui.view<RecyclerView>(main, R.id.rn_fast_recharge_list)
        // The list holds two rows; the test waits until the second row's name shows the +52 number
        // before reading it.
        AppHost.waitFor { list.childCount == 2 && list.getChildAt(1).findViewById<TextView>(R.id.fr_name).text.startsWith("+52") }
        val row = list.getChildAt(1)
        assertEquals("+52 55 1234 5678", row.findViewById<TextView>(R.id.fr_name).text.toString())
        assertEquals("Mexico", row.findViewById<TextView>(R.id.fr_number).text.toString())

        // The row's button, not the row itself, starts the recharge.
        row.findViewById<View>(R.id.fr_button).performClick()
        var buy: Intent? = null
        AppHost.waitFor { buy = started(main); buy != null }
        assertEquals(MyWebView::class.java.name, buy!!.component!!.className)
        // Here the destination has no leading plus: 525512345678.
        assertTrue(buy!!.getStringExtra("url")!!.endsWith("&country=Mexico&destination=525512345678"))
    }

    @Test
    fun aTransactionDateInAnotherFormShowsNoDate() {
        val dates = AppHost.component.getAppUtils()
        // Dashes become dots and the date is wrapped as "(2024.11.02 )", trailing space included;
        // a date in day/month/year form gives an empty string.
        assertEquals("(2024.11.02 )", dates.formatDate("2024-11-02"))
        assertEquals("", dates.formatDate("02/11/2024"))
    }

    @Test
    fun thePromotionsSliderShowsTheOffersAndOpensPromotions() {
        val main = signedIn()
        val pager = Ui.view<ViewPager2>(main, R.id.pager)
        // The slider's shown page is Mexico's offer.
        AppHost.waitFor { text(main, R.id.start_up_country_name) == "Mexico" }
        assertTrue(text(main, R.id.start_up_promotion_text).startsWith("Double top-up"))
        assertTrue(pager.adapter!!.itemCount >= 1)
        // Only the offers of the selected country are in the slider, also once fresh ones are fetched.
        AppHost.waitFor { pager.adapter!!.itemCount == 1 }
        // A date of zero marks the stored offers as stale, so the tab fetches again; the wait ends
        // when the fetch stores a new date.
        runBlocking { AppHost.settings.setValue(PreferenceKeys.promotionsDate, 0L) }
        AppHost.waitFor { runBlocking { AppHost.settings.observeValue(PreferenceKeys.promotionsDate, 0L).first() } > 0 }
        // Gives any late refill of the slider time to land, so an exact count of one catches
        // offers from other countries.
        Thread.sleep(300)
        AppHost.waitFor { true }
        assertEquals(1, pager.adapter!!.itemCount)

        Ui.click(main, R.id.rn_promotions_label)
        // The promotions label opens the Promotions screen.
        assertEquals(Promotions::class.java.name, started(main)!!.component!!.className)
    }

    @Test
    fun theSliderAdvancesThroughEveryOffer() {
        // No offer is for the United States, so the slider holds all four.
        val main = signedIn("US")
        val pager = Ui.view<ViewPager2>(main, R.id.pager)
        AppHost.waitFor { pager.adapter?.itemCount == 4 }
        val shown = HashSet<Int>()
        // Ten idles of 3 s each move the main looper on by 30 s; the slider must visit each of its
        // four pages within that time.
        repeat(10) {
            shadowOf(main.mainLooper).idleFor(Duration.ofMillis(3000))
            shown.add(pager.currentItem)
        }
        assertEquals(setOf(0, 1, 2, 3), shown)
    }

    @Test
    fun theWebPagesBridgeClosesRecordsAPurchaseSignsInAndAsksForSocialSignIn() {
        val main = guest()
        val token = runBlocking {
            // A session token is obtained straight from the API while the tab stays a guest, so it
            // can be handed to the page later.
            AppHost.component.getApiCallsRef().login("demo@example.com", "secret123", "", SocialAccountInfo(), main, false)!!.first()!!.sessionToken!!
        }
        // Started from the guest main screen, so the token handed over later can change that
        // screen.
        val page = AppScreens.start(Intent(main, MyWebView::class.java).putExtra("url", AppHost.backend.baseUrl() + "/shop/buy?product=mr"))
        val webView = Ui.view<WebView>(page, R.id.webview1)
        // The bridge is the object the page registered under the JavaScript name Android.
        val bridge = shadowOf(webView).getJavascriptInterface("Android") as MyWebView.JsBridge

        // A purchase message from the page sets the purchaseMade flag.
        bridge.purchase("""{"orderID":"A1","orderTotal":10.0,"currencyCode":"USD","newCustomer":true,"orderProducts":[]}""")
        AppHost.waitFor { runBlocking { AppHost.settings.observeValue(PreferenceKeys.purchaseMade, false).first() } }

        // A token handed over by the page is stored, and the recharge tab is then signed in.
        bridge.setSessionToken(token)
        // The fast recharge container showing marks the tab as signed in with the handed-over
        // token.
        AppHost.waitFor { Ui.view<View>(main, R.id.rn_fastRecharge_container).visibility == View.VISIBLE }
        assertEquals(token, runBlocking { AppHost.settings.observeValue(PreferenceKeys.sessionToken, "").first() })

        // Facebook is asked to sign in, and its token goes to the page.
        bridge.openSocialLogin("facebook")
        // Asking for Facebook sign-in starts the Facebook SDK's FacebookActivity.
        assertEquals("com.facebook.FacebookActivity", started(page)!!.component!!.className)
        (page as MyWebView).onSocialLoginToken("facebook", "fb-token")
        AppHost.waitFor { shadowOf(webView).lastLoadedUrl.contains("send_social_login") }
        // The token goes back through a javascript: URL calling app_interface.send_social_login
        // with the app's Facebook app id, the token and the provider name, each in single quotes.
        assertEquals("javascript:app_interface.send_social_login('${page.getString(R.string.facebook_app_id)}', 'fb-token', 'facebook');",
            shadowOf(webView).lastLoadedUrl)

        bridge.closeWindow()
        assertTrue(page.isFinishing)
    }

    private val shop get() = AppHost.backend.baseUrl() + "/shop/buy?product=mr"

    /** The web page screen on the shop's page, with its web view. */
    private fun webPage(): Pair<MyWebView, WebView> {
        val page = AppScreens.start(Intent(ApplicationProvider.getApplicationContext(), MyWebView::class.java).putExtra("url", shop))
        return page as MyWebView to Ui.view(page, R.id.webview1)
    }

    private fun bridgeOf(webView: WebView) = shadowOf(webView).getJavascriptInterface("Android") as MyWebView.JsBridge

    @Test
    fun aPageOfAnotherSiteInTheWebViewCannotUseTheBridge() {
        guest()
        val (page, webView) = webPage()
        val bridge = bridgeOf(webView)
        // The user follows a link to another site (each page now reports its start, as on a phone).
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks()
        webView.loadUrl("https://pages.example.com/offer")
        ShadowLooper.idleMainLooper()
        // Bridge calls made while the other site is loaded are ignored: no screen starts, and the
        // session token is still empty at the end.
        bridge.setSessionToken("page-token")
        bridge.openSocialLogin("facebook")
        assertNull(started(page))

        // Back on the shop, its page is answered again.
        webView.loadUrl(shop)
        ShadowLooper.idleMainLooper()
        // Back on the shop's URL, the bridge answers again, so the purchase flag is set.
        bridge.purchase("""{"orderID":"A2","orderTotal":5.0,"currencyCode":"USD","newCustomer":false,"orderProducts":[]}""")
        AppHost.waitFor { stored(PreferenceKeys.purchaseMade, false) }
        assertEquals("", stored(PreferenceKeys.sessionToken, ""))
    }

    @Test
    fun oneBackPressInTheWebPageGoesBackOnce() {
        val (page, webView) = webPage()
        // The shop sent the user on to a payment page of another site.
        shadowOf(webView).pushEntryToHistory(shop)
        shadowOf(webView).pushEntryToHistory("https://pay.example.com/check")
        page.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        page.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // Down and up together must give exactly one goBack; acting on both events would go back
        // twice.
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(page.isFinishing)
    }

    @Test
    @Config(shadows = [PlayServicesShadow::class])
    fun aSocialSignInThatCannotRunOrIsCancelledIsToldAndMayBeAskedAgain() {
        val (page, webView) = webPage()
        val bridge = bridgeOf(webView)
        // Offline, the page's call (made on the web view's own thread) shows the no-connection message.
        val network = page.getSystemService(ConnectivityManager::class.java)
        // The current network is kept, to be restored after the offline part.
        val online = network.activeNetworkInfo
        shadowOf(network).setActiveNetworkInfo(null)
        var error: Throwable? = null
        // The bridge is called on its own thread, as the web view calls it. The call must not
        // throw there, and its message must still reach the main thread.
        thread { try { bridge.openSocialLogin("google") } catch (e: Throwable) { error = e } }.join()
        // The dialog is posted to the main looper, so it shows only after idling.
        ShadowLooper.idleMainLooper()
        assertNull(error)
        assertEquals(listOf(page.getString(R.string.no_internet_msg)), shownMessages())
        shadowOf(network).setActiveNetworkInfo(online)

        // Google's sign-in cancelled: the user is told, and Facebook may be asked next.
        bridge.openSocialLogin("google")
        val google = shadowOf(page).nextStartedActivityForResult
        // Google's sign-in is started for a result with request code 9001.
        assertEquals(9001, google.requestCode)
        // The cancelled result comes back to the page.
        shadowOf(page).receiveResult(google.intent, Activity.RESULT_CANCELED, null)
        assertEquals(page.getString(R.string.social_login_cancel), ShadowToast.getTextOfLatestToast())
        bridge.openSocialLogin("facebook")
        // After the cancel, a new sign-in can still start: Facebook's activity opens.
        assertEquals("com.facebook.FacebookActivity", shadowOf(page).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun customMessagesAreShownOnceUntilTheirCacheDatePasses() {
        signedIn()
        // Two custom messages are shown for the demo account on its first launch.
        AppHost.waitFor { shownMessages().size == 2 }
        assertEquals(listOf("Hello Demo, you have made 2 top-ups.", "Share your code DEMO2024 with friends."), shownMessages())

        // A second launch before the cache date passes must add no messages.
        AppScreens.launch()
        // Date zero makes the cache date past, so the next launch shows the messages again.
        runBlocking { AppHost.settings.setValue(PreferenceKeys.customMessagesDate, 0L) }
        AppScreens.launch()
        AppHost.waitFor { shownMessages().size >= 4 }
        // Waits longer so any extra dialog would appear, then expects exactly four: two from the
        // first launch, none from the second and two from the third.
        Thread.sleep(500)
        AppHost.waitFor { true }
        assertEquals(4, shownMessages().size)
    }
}
