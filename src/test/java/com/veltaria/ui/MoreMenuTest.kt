/*
 * MoreTab drives the main screen's third tab the way a user does. It clicks the tab and waits for
 * the menu list to reach its last row. It scrolls each row into view to read or tap it, then
 * collects the intent the tap sends. MoreMenuTest uses it to check the rows and their
 * destinations, the share intent, and when the menu's network callback goes away. It also covers
 * log-out and the expired-session dialog. Tests sign in with AppHost.signInDemo before launching
 * the screen.
 */
package com.veltaria.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.common.DataStoreRepository.PreferenceKeys
import com.google.android.material.tabs.TabLayout
import com.topup.ui.R
import com.veltaria.AppHost
import com.veltaria.AppScreens
import com.veltaria.Ui
import contactlist.MoreMenuFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The "more" tab of the main screen, used as a user does. */
object MoreTab {
    /** The main tabs with the "more" tab shown, once its menu has the row named last. */
    fun open(main: Activity, lastRow: String): RecyclerView {
        // The tab at index 2 is the one that shows the more-menu list.
        Ui.view<TabLayout>(main, R.id.tab_layout).getTabAt(2)!!.view.performClick()
        val list = Ui.view<RecyclerView>(main, R.id.more_menu_list)
        // Waits for the expected last row rather than any row, so callers see the whole menu.
        AppHost.waitFor { rows(list).lastOrNull() == lastRow }
        return list
    }

    fun rows(list: RecyclerView): List<String> =
        (0 until list.adapter!!.itemCount).map { row(list, it).findViewById<TextView>(R.id.mm_item_text).text.toString() }

    private fun row(list: RecyclerView, position: Int): View {
        // A RecyclerView only has holders for rows near the screen. Scrolling and then waiting
        // makes sure the row is bound before its view is read.
        list.scrollToPosition(position)
        AppHost.waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps the row with the given text; returns the intent it sent. */
    fun click(main: Activity, list: RecyclerView, text: String): Intent {
        // The text must match a row label exactly, since the row is found by its index in rows().
        row(list, rows(list).indexOf(text)).performClick()
        return started(main)
    }

    /** The next intent screen sent (to the app or to others), once it is sent; the system's permission requests skipped. */
    fun started(screen: Activity): Intent {
        var intent: Intent? = null
        AppHost.waitFor {
            // Takes intents off the queue, skipping permission requests, until another one
            // appears. Everything skipped is consumed.
            intent = generateSequence { shadowOf(screen).nextStartedActivity }.firstOrNull { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }
            intent != null
        }
        return intent!!
    }
}

@RunWith(RobolectricTestRunner::class)
class MoreMenuTest {
    @Before
    fun setUp() = AppHost.start()

    private fun token() = runBlocking { AppHost.settings.observeValue(PreferenceKeys.sessionToken, "").first() }

    @Test
    fun theStubsMenuItemsAreShownAndOpenTheirPages() {
        AppHost.signInDemo()
        val main = AppScreens.launch()
        val list = MoreTab.open(main, "Log out")
        assertEquals(listOf("Promotions", "My account", "History", "Help center", "Contact us", "Privacy policy", "Settings", "Share app", "Log out"),
            MoreTab.rows(list))

        assertEquals(Promotions::class.java.name, MoreTab.click(main, list, "Promotions").component!!.className)
        val account = MoreTab.click(main, list, "My account")
        assertEquals(MyWebView::class.java.name, account.component!!.className)
        // The account page is the backend's shop page with lang and ref query values.
        assertEquals(AppHost.backend.baseUrl() + "/shop/account?lang=en&ref=DEMO2024", account.getStringExtra("url"))
        assertEquals("My account", account.getStringExtra("title"))
        val help = MoreTab.click(main, list, "Help center")
        assertEquals(Intent.ACTION_VIEW, help.action)
        // Help opens outside the app through ACTION_VIEW on the help URL.
        assertEquals(AppHost.backend.baseUrl() + "/shop/help?lang=en", help.dataString)
        assertEquals(Settings::class.java.name, MoreTab.click(main, list, "Settings").component!!.className)
    }

    @Test
    fun theReferralLinkIsShared() {
        AppHost.signInDemo()
        val main = AppScreens.launch()
        val share = MoreTab.click(main, MoreTab.open(main, "Log out"), "Share app")
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        val send = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text is a fixed lead-in followed by a link. The link's query holds the
        // referral URL and the package name.
        val link = android.net.Uri.parse(text.removePrefix("Check out this app: "))
        assertEquals("https://gamma-shop.example/?referral=DEMO2024", link.getQueryParameter("link"))
        assertEquals(main.packageName, link.getQueryParameter("apn"))
    }

    @Test
    fun theMenuStopsWatchingTheNetworkWhenItsViewIsGone() {
        AppHost.signInDemo()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        MoreTab.open(main.get(), "Log out")
        val connectivity = shadowOf(main.get().getSystemService(ConnectivityManager::class.java))
        // The class-name prefix also counts nested and anonymous classes declared inside
        // MoreMenuFragment.
        fun menuCallbacks() = connectivity.networkCallbacks.count { it.javaClass.name.startsWith(MoreMenuFragment::class.java.name) }
        assertEquals(1, menuCallbacks())
        main.pause().stop().destroy()
        // Once the activity is destroyed, the fragment's callback is no longer registered.
        assertEquals(0, menuCallbacks())
    }

    @Test
    fun logOutClearsTheSessionAndShowsTheStartUpScreen() {
        val session = AppHost.signInDemo()
        val main = AppScreens.launch()
        val startUp = MoreTab.click(main, MoreTab.open(main, "Log out"), "Log out")
        // Logging out starts StartUp.
        assertEquals(StartUp::class.java.name, startUp.component!!.className)
        AppHost.waitFor { token().isEmpty() }
        // The session that was signed out is kept as oldSessionToken.
        assertEquals(session, runBlocking { AppHost.settings.observeValue(PreferenceKeys.oldSessionToken, "").first() })
    }

    @Test
    fun anExpiredSessionShowsTheDialogOnceAndItLeadsToSignIn() {
        // A token the backend does not know, stored before launch, is what brings up the
        // expired-session dialog.
        runBlocking { AppHost.settings.saveSessionToken("a-session-the-backend-forgot") }
        val main = AppScreens.launch()
        fun expiredDialogs() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .filter { it.findViewById<TextView>(android.R.id.message)?.text?.toString() == main.getString(R.string.session_expired) }
        // Sleeps half a second and then runs one waitFor round, so a second dialog would have time
        // to appear before counting.
        fun settle() = Thread.sleep(500).also { AppHost.waitFor { true } }
        AppHost.waitFor { expiredDialogs().isNotEmpty() }
        settle()
        // Exactly one expired-session dialog was shown.
        assertEquals(1, expiredDialogs().size)

        expiredDialogs()[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val next = MoreTab.started(main)
        // The positive button leads to StartUp.
        assertEquals(StartUp::class.java.name, next.component!!.className)
        AppHost.waitFor { token().isEmpty() }
        settle()
        assertEquals("", token())
        // StartUp, once run, shows its sign-in button.
        assertTrue(Ui.view<View>(AppScreens.start(next), R.id.sign_in_btn).isShown)
    }
}
