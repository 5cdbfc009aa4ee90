/*
 * Turns app events into maps pushed onto Tag Manager's data layer. logEvent copies a Bundle's
 * entries into a map and adds the event name. trackScreen builds a screen_view Bundle and routes
 * it through logEvent.
 */
package analytics

import android.content.Context
import android.os.Bundle
import com.google.android.gms.tagmanager.TagManager

/**
 * The app's event tracker: each event, with its parameters, is pushed to Google Tag Manager's
 * data layer, where the tags of the loaded container pick it up.
 */
class GtmUtils(context: Context) {
    private val dataLayer = TagManager.getInstance(context).dataLayer

    @JvmOverloads
    fun logEvent(event: String, context: Context, params: Bundle? = null) {
        val values = HashMap<String, Any?>()
        params?.keySet()?.forEach { values[it] = params.get(it) }
        // Written after the copy, so a Bundle key named event is overwritten by the event
        // argument.
        values["event"] = event
        dataLayer.push(values)
    }

    /** A screen view; fromWeb tells a screen that a web page reported. */
    fun trackScreen(context: Context, screenName: String, fromWeb: Boolean) {
        logEvent("screen_view", context, Bundle().apply {
            putString("screen_name", screenName)
            putBoolean("from_web", fromWeb)
        })
    }
}
