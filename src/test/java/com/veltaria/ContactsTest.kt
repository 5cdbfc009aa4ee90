package com.veltaria

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.topup.ui.R
import com.veltaria.ui.Login
import com.veltaria.viewmodels.ContactListViewModel
import contactlist.ContactListFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The contacts tab and a contact's screen, with the phone's contacts put in by the test. */
@RunWith(RobolectricTestRunner::class)
class ContactsTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Set in setUp before each test; tests add more contacts through it.
     */
    private lateinit var phone: DeviceContacts

    @Before
    fun setUp() {
        AppHost.start()
        // Every test starts with the same two contacts: id 1 with one number, a company and an
        // e-mail, and id 2 with two numbers, where only the first is a valid phone, as the later
        // tests assert.
        phone = DeviceContacts.install().apply {
            add(1, "Ana Diaz", "+34 612 345 678", company = "Acme", email = "ana@example.com")
            add(2, "Bob Lee", "15551234567", "555-0100")
        }
    }

    /** The visible text views showing text (a view scrolled off or hidden does not count). */
    private fun shown(activity: Activity, text: String): List<TextView> {
        val found = ArrayList<TextView>()
        fun walk(view: View) {
            // Matches the whole text exactly, and isShown requires the view and all of its
            // ancestors to be visible.
            if (view is TextView && view.text.toString() == text && view.isShown) found.add(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return found
    }

    /** A tap on the text: the clickable view it lies in takes it. */
    private fun tap(activity: Activity, text: String) {
        // Waits first, since the rows fill in off the main thread, and then looks again for the
        // view to tap.
        AppHost.waitFor { shown(activity, text).isNotEmpty() }
        var view: View = shown(activity, text).first()
        // Climbs to the nearest clickable ancestor, where a real touch would land; a text with no
        // clickable ancestor reaches the view root, whose parent is not a View, and the cast
        // throws.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }

    /** The activity the last action started, once it has (the tap's work runs off the main thread). */
    private fun started(activity: Activity): Intent {
        // peek leaves the intent queued; the next line takes it off, so a later read does not see
        // it again.
        AppHost.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    private fun contactsTab(): Activity {
        // The notification prompt MainActivity opens has been answered on this phone.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Stores the token signInDemo obtained before the launch, so the launch reaches
        // MainActivity instead of StartUp.
        runBlocking { AppHost.settings.saveSessionToken(AppHost.signInDemo()) }
        val main = AppScreens.launch()
        // Tab 0 is contacts; clicking its view selects it as a user's tap would.
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)!!.view.performClick()
        return main
    }

    /** The user's answer to the permission dialog the activity opened. */
    private fun answerPermissionRequest(activity: Activity, granted: Boolean) {
        // The permission request appears as an intent started for a result;
        // nextStartedActivityForResult takes it off the queue.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        // Granting at app level as well makes later permission checks agree with the result
        // delivered below.
        if (granted) shadowOf(app).grantPermissions(*names)
        // One result per requested name, all granted or all denied.
        val results = IntArray(names.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        // Hands the answer back through the activity's result path, as the system dialog does when
        // it closes.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
    }

    /**
     * The tests that call this before contactsTab expect the list at once, with no disclosure or
     * dialog step.
     */
    private fun grantContacts() = shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)

    @Test
    fun theTabListsTheContactsOnceAllowedAndSearchesThem() {
        val main = contactsTab()
        // Built with the app name filled in, as the screen formats it, so the exact-text match in
        // shown can find it.
        val disclosure = main.getString(R.string.disclosure_contacts_text, main.getString(R.string.app_name))
        AppHost.waitFor { shown(main, disclosure).isNotEmpty() }
        // Before access is allowed, no contact is listed.
        assertTrue(shown(main, "Ana Diaz").isEmpty())

        tap(main, main.getString(R.string.allow))
        answerPermissionRequest(main, granted = true)
        // Both contacts appear once the grant arrives, and the disclosure is gone after that.
        AppHost.waitFor { shown(main, "Ana Diaz").isNotEmpty() && shown(main, "Bob Lee").isNotEmpty() }
        assertTrue(shown(main, disclosure).isEmpty())

        Ui.click(main, R.id.action_search)
        // Types into the search view's own text field; afterwards only the second contact is
        // expected, and exactly once.
        Ui.type(main, androidx.appcompat.R.id.search_src_text, "bo")
        AppHost.waitFor { shown(main, "Ana Diaz").isEmpty() }
        assertEquals(1, shown(main, "Bob Lee").size)
    }

    @Test
    fun onceContactsAreAllowedTheLetterIndexGivesItsLastLetterPastItsEnd() {
        val main = contactsTab()
        tap(main, main.getString(R.string.allow))
        answerPermissionRequest(main, granted = true)
        AppHost.waitFor { shown(main, "Bob Lee").isNotEmpty() }

        val index = main.findViewById<View>(R.id.side_index)
        val letter = main.findViewById<TextView>(R.id.selected_index)
        // With two groups, A and B, the index splits in halves; a touch at 75 percent of its
        // height falls in the second half and gives B.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, index.height * 0.75f, 0))
        assertEquals("B", letter.text.toString())
        // A move to 120 percent, below the index's bottom, still gives B: the position is held to
        // the last letter instead of running past it.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5f, index.height * 1.2f, 0))
        assertEquals("B", letter.text.toString())
    }

    @Test
    fun contactsLoadedAgainGiveTheLetterIndexOnlyTheNewLettersAndPlaces() {
        grantContacts()
        val main = contactsTab()
        AppHost.waitFor { shown(main, "Bob Lee").isNotEmpty() }
        phone.add(3, "Carl Day", "15557654321")
        // Twenty D contacts with numbers padded to two digits, e.g. 5 gives 15550000005, so every
        // number differs.
        repeat(20) { phone.add(10 + it, "Dan $it", "155500000%02d".format(it)) }
        val tab = (main as FragmentActivity).supportFragmentManager.fragments.first { it is ContactListFragment }
        // ViewModelProvider on the tab returns the view model already stored for that fragment, so
        // reloading it refreshes the list on screen: 2 + 1 + 20 contacts under the letters A, B, C
        // and D make 27 rows.
        ViewModelProvider(tab)[ContactListViewModel::class.java].loadContacts(main)
        val list = main.findViewById<RecyclerView>(R.id.contacts_list_view)
        AppHost.waitFor { list.adapter!!.itemCount == 27 } // 23 contacts under 4 headings

        // Groups A, B, C, D: the last quarter of the index is D, whose heading is row 6.
        val index = main.findViewById<View>(R.id.side_index)
        // 90 percent of the height lies in the last of four equal parts, so the index picks D.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, index.height * 0.9f, 0))
        assertEquals("D", main.findViewById<TextView>(R.id.selected_index).text.toString())
        val rows = list.layoutManager as LinearLayoutManager
        // Waits for the scroll the touch started; the list was at row 0 before it.
        AppHost.waitFor { rows.findFirstVisibleItemPosition() != 0 }
        // Rows 0 to 5 are the A, B and C headings, each followed by its one contact, so the D
        // heading is row 6.
        assertEquals(6, rows.findFirstVisibleItemPosition())
    }

    @Test
    fun aContactShowsItsNumbersAndTheFooterForOneThatIsNoValidPhone() {
        grantContacts()
        val main = contactsTab()
        tap(main, "Bob Lee")
        // Opens the contact screen the tap started.
        val contact = Ui.next(main)!!
        // The rows are shown once each number's country is looked up.
        AppHost.waitFor { shown(contact, "UNITED STATES").isNotEmpty() && shown(contact, contact.getString(R.string.unknown_cc)).isNotEmpty() }
        // Both of the second contact's numbers are listed exactly once, the invalid one included.
        assertEquals(listOf("15551234567", "555-0100").map { shown(contact, it).size }, listOf(1, 1))
        assertEquals(1, shown(contact, "Bob Lee").size)

        val numbers = contact.findViewById<ListView>(R.id.numbers_lv)
        // Scrolling by a full list height brings the footer below the rows into view; shown counts
        // only views attached and visible.
        numbers.scrollListBy(numbers.height)
        assertEquals(1, shown(contact, contact.getString(R.string.invalid_numbers_footer)).size)
    }

    @Test
    fun tappingANumberOpensItsBuyPageAndEditOpensTheContactEditor() {
        grantContacts()
        val main = contactsTab()
        tap(main, "Ana Diaz")
        val contact = Ui.next(main)!!
        // Waits for the country lookup, after which the number rows appear.
        AppHost.waitFor { shown(contact, "SPAIN").isNotEmpty() }
        tap(contact, "+34 612 345 678")
        // started waits for the tap's off-thread work, and the screen is then opened so its intent
        // extras can be read.
        val buy = AppScreens.start(started(contact))
        val url = buy.intent.getStringExtra("url")!!
        // The URL must carry the product, the looked-up country, the number in a spacing different
        // from the one stored, and the name; the URL is the message printed on failure.
        assertTrue(url, url.contains("product=mr") && url.contains("country=SPAIN") &&
            url.contains("destination=+34 612 34 56 78") && url.contains("name=Ana Diaz"))
        // The id given to add, as a string.
        assertEquals("1", buy.intent.getStringExtra("contact_id"))

        // Picks the menu item directly, as if chosen from the options menu.
        shadowOf(contact).clickMenuItem(R.id.edit_contact)
        val edit = started(contact)
        assertEquals(Intent.ACTION_EDIT, edit.action)
        // The editor is addressed by the contact's id, not by its lookup key.
        assertEquals("content://com.android.contacts/contacts/1", edit.data.toString())
    }

    @Test
    fun aGuestSignsInFirstByTapOrKeyAndANumberThatIsNoPhoneOpensTheEditor() {
        grantContacts()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // No session is saved in this test, so the launch stops at StartUp.
        val startUp = AppScreens.launch()
        Ui.click(startUp, R.id.su_jump_in)
        // The jump-in button opens the main screen without signing in.
        val main = Ui.next(startUp)!!
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)!!.view.performClick()
        tap(main, "Bob Lee")
        val contact = Ui.next(main)!!
        while (shadowOf(contact).nextStartedActivity != null) continue // what the screens before it started
        AppHost.waitFor { shown(contact, "UNITED STATES").isNotEmpty() }

        // As a guest, tapping a valid number starts Login with login_action and carries the
        // purchase URL instead of opening the buy page.
        tap(contact, "15551234567")
        val signIn = started(contact)
        assertEquals(Login::class.java.name, signIn.component!!.className)
        assertEquals("login_action", signIn.action)
        val url = signIn.getStringExtra("url")!!
        assertTrue(url, url.contains("country=UNITED STATES") && url.contains("destination=+1 555-123-4567") && url.contains("name=Bob Lee"))

        val numbers = contact.findViewById<ListView>(R.id.numbers_lv)
        numbers.requestFocus() // the keyboard selects the first number; Enter picks it
        contact.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        contact.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        // Enter picks the first row, so it must give the same Login URL as tapping the first
        // number.
        assertEquals(url, started(contact).getStringExtra("url"))

        // The number with no valid country opens the contact editor instead of a purchase.
        tap(contact, "555-0100")
        val edit = started(contact)
        assertEquals(Intent.ACTION_EDIT, edit.action)
        assertEquals("content://com.android.contacts/contacts/2", edit.data.toString())
    }
}
