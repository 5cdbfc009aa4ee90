/*
 * Shared helpers for the UI tests: opening the start-up and sign-in screens, reading the next own
 * screen started, view texts and errors, stored settings and the backend's account state, and
 * tapping by text. A Robolectric shadow reports Google Play services as present. Helpers that read
 * settings or the backend block the calling thread until they have an answer.
 */
package com.veltaria.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.datastore.preferences.core.Preferences
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.android.material.textfield.TextInputLayout
import com.topup.ui.R
import com.veltaria.AppHost
import com.veltaria.AppScreens
import com.veltaria.Ui
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import java.net.URL

/** The start-up screen as the launcher opens it for a new user, optionally from a link. */
fun startUp(link: Uri? = null): StartUp =
    AppScreens.start(Intent(ApplicationProvider.getApplicationContext(), StartUp::class.java).setData(link)) as StartUp

/** The sign-in screen, opened from the start-up screen's "Log in". */
fun openLogin(): Activity {
    val start = startUp()
    Ui.click(start, R.id.sign_in_btn)
    // The sign-in screen is the start-up screen's next screen after the tap.
    return Ui.next(start)!!
}

/** The next of the app's own screens the activity starts, once it has started one (work runs on other threads). */
fun nextScreen(activity: Activity): Intent {
    var next: Intent? = null
    AppHost.waitFor {
        // Drains started intents until one names a class under com.veltaria.; others, such as
        // system requests, are consumed and lost.
        while (next == null && shadowOf(activity).peekNextStartedActivity() != null) {
            next = shadowOf(activity).nextStartedActivity.takeIf { it.component?.className?.startsWith("com.veltaria.") == true }
        }
        next != null
    }
    return next!!
}

fun textOf(activity: Activity, id: Int): String = Ui.view<TextView>(activity, id).text.toString()

fun errorOf(activity: Activity, layout: Int): String? = Ui.view<TextInputLayout>(activity, layout).error?.toString()

fun text(id: Int): String = ApplicationProvider.getApplicationContext<Context>().getString(id)

/**
 * Blocks for the key's current value, or the default when it is unset.
 */
fun <T> stored(key: Preferences.Key<T>, default: T): T = runBlocking { AppHost.settings.observeValue(key, default).first() }

/** The stand-in backend's account with this e-mail, from GET /stub/state. */
fun stubAccount(email: String): JsonObject? =
    JsonParser.parseString(URL(AppHost.backend.baseUrl() + "/stub/state").readText()).asJsonObject
        .getAsJsonArray("accounts").map { it.asJsonObject }.firstOrNull { it["email"].asString == email }

/** Taps the row or button that shows this text, as a user does. */
fun clickText(activity: Activity, text: String) {
    fun find(v: View): View? {
        // Matches the whole text exactly, depth first, so the first match in child order wins.
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
        return null
    }
    var view = find(activity.window.decorView)
    // Climbs to the nearest ancestor that has a click listener; if none has one, the !! below
    // fails the test.
    while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
    view!!.performClick()
    // Idles the main looper so the work the click posted runs before the caller checks.
    ShadowLooper.idleMainLooper()
}

/** A phone with Google Play services: GoogleApiAvailability reports them present. */
@Implements(GoogleApiAvailability::class)
class PlayServicesShadow {
    /**
     * 0 is ConnectionResult.SUCCESS, so Play services count as available.
     */
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = 0
}
