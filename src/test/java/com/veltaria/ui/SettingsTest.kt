/*
 * Runs the settings screen, reached through the more tab as the demo account, under Robolectric
 * with PlayServicesShadow so Play services count as present. It checks the language dialog against
 * the stored language and the application locales, the version label, and the notification switch
 * against the backend's device-token state. Notification tests first register a fresh device token
 * with the backend, then read its subscribed flag from /stub/state. tearDown puts the language
 * back so a changed locale does not reach later tests.
 */
package com.veltaria.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.LocaleListCompat
import androidx.test.core.app.ApplicationProvider
import app.common.DataStoreRepository.PreferenceKeys
import app.common.LanguageManager
import com.google.gson.JsonParser
import com.topup.ui.R
import com.veltaria.AppHost
import com.veltaria.AppScreens
import com.veltaria.Ui
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.net.URL

/** The settings screen, opened from the "more" tab, used as a user does (on a phone with Google Play services). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class])
class SettingsTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun setUp() = AppHost.start()

    /** The language is the app's, kept across tests: back to English. */
    @After
    fun tearDown() {
        // Stored language 1 is English, the counterpart of item 0 in the dialog.
        LanguageManager().setLanguage(1)
        // An empty locale list returns AppCompat to the system locales.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
    }

    private fun openSettings(): Activity {
        AppHost.signInDemo()
        val main = AppScreens.launch()
        return AppScreens.start(MoreTab.click(main, MoreTab.open(main, "Log out"), "Settings"))
    }

    private fun text(screen: Activity, id: Int) = Ui.view<TextView>(screen, id).text.toString()

    private fun <T> stored(key: androidx.datastore.preferences.core.Preferences.Key<T>, default: T) =
        runBlocking { AppHost.settings.observeValue(key, default).first() }

    private fun press(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun languageDialog(settings: Activity): AlertDialog {
        Ui.click(settings, R.id.language_section)
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun theLanguageChosenIsStoredAndApplied() {
        val settings = openSettings()
        assertEquals("English", text(settings, R.id.selected_language))
        val dialog = languageDialog(settings)
        // Item 1 of the dialog is Spanish; it takes effect only once OK is pressed.
        shadowOf(dialog).clickOnItem(1)
        press(dialog, DialogInterface.BUTTON_POSITIVE)

        assertEquals("Spanish", text(settings, R.id.selected_language))
        assertEquals("es", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // The stored value is one more than the item: item 1 is stored as 2.
        AppHost.waitFor { stored(PreferenceKeys.language, 0) == 2 }
    }

    @Test
    fun okWithoutAChoiceKeepsTheLanguage() {
        runBlocking { AppHost.settings.setValue(PreferenceKeys.language, 2) }
        val settings = openSettings()
        assertEquals("Spanish", text(settings, R.id.selected_language))
        val dialog = languageDialog(settings)
        // A stored 2 pre-checks item 1.
        assertEquals(1, dialog.listView.checkedItemPosition)
        press(dialog, DialogInterface.BUTTON_POSITIVE)
        assertEquals("Spanish", text(settings, R.id.selected_language))
        assertEquals(2, LanguageManager().getLanguage())
        // The locales stay empty: OK with the current choice does not set them.
        assertTrue(AppCompatDelegate.getApplicationLocales().isEmpty)
    }

    @Test
    fun theVersionLabelShowsTheAppsVersion() {
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        // The label is the app_version string followed by the package's versionName.
        assertEquals(app.getString(R.string.app_version) + version, text(openSettings(), R.id.app_version))
    }

    /** Settings with the demo account's phone registered with the stub for notifications, as sign-in leaves it. */
    private fun openSettingsWithNotifications(): Pair<Activity, String> {
        // nanoTime makes the token unique, so subscribed finds exactly one entry for it even when
        // the backend still holds tokens from earlier tests.
        val device = "device-${System.nanoTime()}"
        runBlocking {
            AppHost.settings.setValue(PreferenceKeys.oldNotificationToken, device)
            // Registers the token with the backend, which the tests then expect to report as
            // subscribed.
            AppHost.component.getApiCallsRef().saveNotificationToken(device, "", "", app).first()
            AppHost.settings.setValue(PreferenceKeys.notificationsEnabled, true)
        }
        return openSettings() to device
    }

    private fun subscribed(device: String): Boolean {
        val state = JsonParser.parseString(URL(AppHost.backend.baseUrl() + "/stub/state").readText()).asJsonObject
        // single fails if the token is missing or listed twice.
        return state.getAsJsonArray("device_tokens").map { it.asJsonObject }
            .single { it.get("token").asString == device }.get("subscribed").asBoolean
    }

    private fun switchShows(settings: Activity, on: Boolean): Boolean {
        val switch = Ui.view<SwitchCompat>(settings, R.id.notification_switch)
        // Settled means the switch is checked as expected, enabled again, the spinner hidden, and
        // the status text matching.
        return switch.isChecked == on && switch.isEnabled && Ui.view<View>(settings, R.id.notification_spinner).visibility == View.GONE &&
            text(settings, R.id.notification_status) == settings.getString(if (on) R.string.on else R.string.off)
    }

    /** Turning the switch off asks first; Yes unsubscribes. */
    private fun turnOff(settings: Activity) {
        Ui.click(settings, R.id.notification_switch)
        val question = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(settings.getString(R.string.unsubscribe_warning), shadowOf(question).message.toString())
        press(question, DialogInterface.BUTTON_POSITIVE)
    }

    @Test
    fun notificationsAreTurnedOffAndOnAtTheBackend() {
        val (settings, device) = openSettingsWithNotifications()
        AppHost.waitFor { switchShows(settings, true) }

        turnOff(settings)
        AppHost.waitFor { !subscribed(device) && switchShows(settings, false) }
        // Turning the switch back on asks nothing and subscribes again.
        Ui.click(settings, R.id.notification_switch)
        AppHost.waitFor { subscribed(device) && switchShows(settings, true) }
    }

    @Test
    fun whenTheBackendCannotBeReachedTheSwitchCanBeUsedAgain() {
        val (settings, device) = openSettingsWithNotifications()
        AppHost.waitFor { switchShows(settings, true) }
        val backend = System.getProperty("topup.api.url")
        // Points the API property elsewhere for the try block, so the calls made there cannot
        // reach the backend.
        System.setProperty("topup.api.url", "http://127.0.0.1:9")
        try {
            turnOff(settings)
            // A failed call still hides the spinner and re-enables the switch, so the user can try
            // again.
            AppHost.waitFor { Ui.view<View>(settings, R.id.notification_spinner).visibility == View.GONE }
            assertTrue(Ui.view<View>(settings, R.id.notification_switch).isEnabled)
            Ui.click(settings, R.id.notification_switch)
            AppHost.waitFor { Ui.view<View>(settings, R.id.notification_spinner).visibility == View.GONE }
            assertTrue(Ui.view<View>(settings, R.id.notification_switch).isEnabled)
        } finally {
            System.setProperty("topup.api.url", backend)
        }
        // After both failed calls, the backend still has the token subscribed and the stored flag
        // is still true.
        assertTrue(subscribed(device) && stored(PreferenceKeys.notificationsEnabled, false))
    }
}
