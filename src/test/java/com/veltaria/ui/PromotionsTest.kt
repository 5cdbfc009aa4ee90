/*
 * Drives the promotions list under Robolectric against the backend that AppHost starts before each
 * test, which serves four offers. Each test reaches the list by a real path: signed in through the
 * more tab, as a guest through the start-up screen's jump-in, or by navigating the main screen's
 * NavHostFragment. It then checks the rows, the intent a tap starts, row recycling, leaving
 * mid-request, or the empty state. The rows helper must run before any row is read, because the
 * adapter and the country names fill in after the screen starts.
 */
package com.veltaria.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.common.DataStoreRepository.PreferenceKeys
import com.topup.ui.R
import com.veltaria.AppHost
import com.veltaria.AppScreens
import com.veltaria.Ui
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The promotions screen and the pages its offers open, used as a user does. */
@RunWith(RobolectricTestRunner::class)
class PromotionsTest {
    @Before
    fun setUp() = AppHost.start()

    /** The promotion rows once the stub's four offers are in the list, the first two shown with their country names. */
    private fun rows(promotions: Activity): RecyclerView {
        val list = Ui.view<RecyclerView>(promotions, R.id.promotions_lv)
        // Waits for all four items and for at least two laid-out rows whose country names are
        // filled in. The names arrive later than the rows, so reading a row earlier would find an
        // empty name.
        AppHost.waitFor { list.adapter?.itemCount == 4 && list.childCount >= 2 && (0..1).all { text(list.getChildAt(it), R.id.pr_country_name).isNotEmpty() } }
        return list
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    private fun tap(promotions: Activity, row: View): Intent {
        row.performClick()
        return MoreTab.started(promotions)
    }

    @Test
    fun anOfferOfTheStubOpensItsBuyPageWhenSignedIn() {
        // The session is kept because the buy URL must carry it as its token parameter.
        val session = AppHost.signInDemo()
        val main = AppScreens.launch()
        // The main screen is ready once the recharge number prefix begins with "+"; only then does
        // the test move on to the more tab.
        AppHost.waitFor { Ui.view<TextView>(main, R.id.recharge_number_prefix).text.startsWith("+") }
        val promotions = AppScreens.start(MoreTab.click(main, MoreTab.open(main, "Log out"), "Promotions"))
        val row = rows(promotions).getChildAt(0)
        assertEquals("MEXICO", text(row, R.id.pr_country_name))
        assertEquals("Telcel", text(row, R.id.pr_operator))
        assertEquals("Double top-up", text(row, R.id.pr_offer_text))
        // The expiry is a three-letter month, a day, a dash and a second day: "Mar 5 - 12"
        // matches, while "March 5 - 12" does not.
        assertTrue(text(row, R.id.pr_expiry_date).matches(Regex("[A-Z][a-z]{2} \\d{1,2} - \\d{1,2}")))

        val buy = tap(promotions, row)
        assertEquals(MyWebView::class.java.name, buy.component!!.className)
        // The URL is the backend's base plus /shop/buy with product mr, lang en, the session as
        // token, then the row's country and operator, in that order. Any change in parameter order
        // fails this exact comparison.
        assertEquals(AppHost.backend.baseUrl() + "/shop/buy?product=mr&lang=en&token=$session&country=MEXICO&operator=Telcel", buy.getStringExtra("url"))
    }

    @Test
    fun aGuestIsSentToSignInWithTheOffer() {
        val startUp = AppScreens.launch()
        Ui.click(startUp, R.id.su_jump_in)
        val main = Ui.next(startUp)!!
        Ui.click(main, R.id.rn_promotions_label)
        val promotions = Ui.next(main)!!

        // The second row is tapped here, so the sign-in intent must carry that row's country and
        // operator, not the first row's.
        val signIn = tap(promotions, rows(promotions).getChildAt(1))
        assertEquals(Login::class.java.name, signIn.component!!.className)
        // open_promo marks a sign-in started from an offer, distinct from the login_action that
        // RechargeTabTest expects for a recharge.
        assertEquals("open_promo", signIn.action)
        assertEquals("CUBA", signIn.getStringExtra("country"))
        assertEquals("Cubacel", signIn.getStringExtra("operator"))
    }

    @Test
    fun aRecycledRowShowsOnlyItsOwnCountry() {
        val startUp = AppScreens.launch()
        Ui.click(startUp, R.id.su_jump_in)
        val main = Ui.next(startUp)!!
        Ui.click(main, R.id.rn_promotions_label)
        val list = rows(Ui.next(main)!!)
        val row = list.findViewHolderForAdapterPosition(0)!!
        @Suppress("UNCHECKED_CAST")
        (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(row, 1)
        // Right after binding, the name must be empty rather than the previous row's country; the
        // new country appears only once it is loaded.
        assertEquals("", text(row.itemView, R.id.pr_country_name))
        AppHost.waitFor { text(row.itemView, R.id.pr_country_name) == "CUBA" }
    }

    @Test
    fun leavingTheFragmentBeforeAnOfferOpensIsNoCrash() {
        val crashes = ArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Uncaught exceptions from any thread are collected instead of ending the run, so a crash
        // on a worker thread after the fragment is gone shows up in the final assertion.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            AppHost.signInDemo()
            val main = AppScreens.launch() as FragmentActivity
            AppHost.waitFor { Ui.view<TextView>(main, R.id.recharge_number_prefix).text.startsWith("+") }
            val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            host.navController.navigate(R.id.promotionsFragment)
            AppHost.waitFor { main.findViewById<View>(R.id.promotions_lv) != null }
            // Taps the first offer, then after 50 ms leaves the fragment while the offer's work
            // may still be running.
            rows(main).getChildAt(0).performClick()
            Thread.sleep(50)
            host.navController.popBackStack()
            // Runs the pop now, so the fragment is gone before the offer's result can arrive.
            host.childFragmentManager.executePendingTransactions()
            // Gives pending work 300 ms to finish and reach the departed fragment, then makes one
            // more waitFor pass before checking the destination.
            Thread.sleep(300)
            AppHost.waitFor { true }
            assertEquals(R.id.mainFragment, host.navController.currentDestination!!.id)
        } finally {
            // Restored in finally, so a failed assertion here does not leave later tests with the
            // collecting handler.
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        // Checked after the handler is restored; any collected exception fails the test with its
        // stack shown in the message.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun withNoOffersTheEmptyLabelShows() {
        runBlocking {
            // An empty list is cached and dated one hour (3,600,000 ms) ahead, so the screen takes
            // it as current and shows it instead of the backend's four offers.
            AppHost.settings.setValue(PreferenceKeys.promotionsList, "[]")
            AppHost.settings.setValue(PreferenceKeys.promotionsDate, System.currentTimeMillis() + 3_600_000)
        }
        val promotions = AppScreens.start(Intent(ApplicationProvider.getApplicationContext(), Promotions::class.java))
        val empty = Ui.view<TextView>(promotions, R.id.promotions_lv_empty)
        AppHost.waitFor { empty.visibility == View.VISIBLE }
        assertEquals(promotions.getString(R.string.no_promotions_available), empty.text.toString())
        // With no offers, the list itself is GONE rather than just empty.
        assertEquals(View.GONE, Ui.view<View>(promotions, R.id.promotions_lv).visibility)
    }
}
