/*
 * Drives the app's background paths against the test backend that AppHost starts. These are the
 * start-up worker, data messages handed to MyFireBaseMessagingService, taps and swipes on the
 * resulting notifications, messaging-token refresh, and the remote config, update and review code
 * behind the main screen. Messages are pushed by calling onMessageReceived directly on a freshly
 * built service. Effects are read from the shadow NotificationManager, from the activities the
 * shadow application records as started, and from the JSON the backend serves at /stub/state. The
 * backend logs events asynchronously, so checks against it go through AppHost.waitFor first.
 */
package com.veltaria.notifications

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.WorkManagerTestInitHelper
import app.common.DataStoreRepository.PreferenceKeys
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.veltaria.AppHost
import com.veltaria.AppScreens
import com.veltaria.ui.MainActivity
import com.veltaria.ui.MyWebView
import com.veltaria.workers.ApiCallsWorker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** The app's background jobs: the start-up worker, push notifications and their taps, token refresh, remote config. */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so every use takes a fresh shadow of the system NotificationManager.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun setUp() = AppHost.start()

    /** What reached the backend stand-in (GET /stub/state). */
    private fun stub(list: String) = JsonParser.parseString(URL(AppHost.backend.baseUrl() + "/stub/state").readText())
        .asJsonObject.getAsJsonArray(list).map { it.asJsonObject }

    /** The event of that type the stand-in logged for a notification (by its uuid, or another id). */
    private fun awaitEvent(type: String, id: String, key: String = "uuid"): JsonObject {
        // An event matches on its type and on one id field, uuid by default. Messages that only
        // have a schedule_id are matched on that key instead.
        val match = { e: JsonObject -> e["type"].asString == type && e[key].asString == id }
        // Waits until a match is logged, then reads the state again and takes the last match, so a
        // repeated event yields the newest one.
        AppHost.waitFor { stub("events").any(match) }
        return stub("events").last(match)
    }

    /** Firebase delivers a data message to the app's messaging service. */
    private fun push(vararg data: Pair<String, String>) = Robolectric.buildService(MyFireBaseMessagingService::class.java).create().get()
        .onMessageReceived(RemoteMessage.Builder("1@fcm.googleapis.com").setData(mapOf(*data)).build())

    /**
     * Notifications are found by tag plus the id 2342. The tag is the message's uuid, or "s"
     * followed by schedule_id, as the "s7" lookups show.
     */
    private fun shown(uuid: String): Notification = notifications.getNotification(uuid, 2342)

    /** The user taps a notification: the screen its intent starts. */
    private fun tap(notification: Notification): Intent {
        // Sending the content intent is what a tap does. The activity it started is then taken
        // from the shadow application's queue.
        notification.contentIntent.send()
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Consumes started activities until one targets MyWebView, or returns null when the queue runs
     * out; every intent before the match is dropped.
     */
    private fun webPageStarted(): Intent? =
        generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == MyWebView::class.java.name }

    @Test
    fun atStartTheWorkerStoresTheStubsCurrenciesAndCountryCodes() {
        // A phone starts a new process: androidx.startup and WorkManager hold one instance per
        // process, which this JVM keeps from earlier tests; WorkManager runs on its test driver.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // Both singletons are cleared so that AppHost.start initialises again. The test
        // WorkManager has to be installed before start, so that the worker is enqueued on it.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        AppHost.start()

        // Work is found by a tag equal to the worker's class name. Exactly one entry, already
        // SUCCEEDED, is expected.
        val work = WorkManager.getInstance(app).getWorkInfosByTag(ApiCallsWorker::class.java.name).get()
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), work.map { it.state })
        // Currencies are kept in preferences as one JSON string; the empty default means nothing
        // has been written yet.
        val currencies = { runBlocking { AppHost.settings.observeValue(PreferenceKeys.currenciesList, "").first() } }
        AppHost.waitFor { currencies().isNotEmpty() }
        // The codes come back in the order the backend lists them.
        assertEquals(listOf("USD", "EUR", "MXN", "GBP"), JsonParser.parseString(currencies()).asJsonArray.map { it.asJsonObject["code"].asString })
        // Ecuador and Peru are in the stand-in's list only, not in the bundled one.
        val codes = { runBlocking { AppHost.component.getDatabase().observeCountries().first() }.map { it.code } }
        AppHost.waitFor { codes().containsAll(listOf("EC", "PE")) }
        // The total number of stored countries once the worker has saved them is 15.
        assertEquals(15, codes().size)
    }

    @Test
    fun aDisplayMessageShowsANotificationACancelMessageRemovesItAndDismissingLogsClosed() {
        AppHost.signInDemo()
        // The first message is complete. The second has only schedule_id and body, and the third
        // has a uuid and title but no body.
        push("uuid" to "offer-1", "title" to "Double top-up", "body" to "Today only", "offer" to "x2")
        push("schedule_id" to "7", "body" to "Second")
        push("uuid" to "empty-3", "title" to "No body")

        val first = shown("offer-1")
        assertEquals("Double top-up", first.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Today only", first.extras.getString(Notification.EXTRA_TEXT))
        // A message without a title is shown under the app's name.
        assertEquals(app.getString(com.topup.ui.R.string.app_name), shown("s7").extras.getString(Notification.EXTRA_TITLE))
        assertEquals(2, notifications.size()) // a message without a body shows nothing
        // The display event carries the signed-in e-mail. Its data holds only the key not used for
        // display, so uuid, title and body are left out.
        val display = awaitEvent("display", "offer-1")
        assertEquals("demo@example.com", display["email"].asString)
        // The data shows as a map string, "{offer=x2}".
        assertEquals("{offer=x2}", display["data"].asString)

        // A cancel status with the same uuid removes only that notification, leaving the "s7" one.
        push("status" to "cancel", "uuid" to "offer-1")
        assertEquals(null, notifications.getNotification("offer-1", 2342))
        assertEquals(1, notifications.size())

        // The user swipes the second notification away: its own ids reach the stand-in.
        shown("s7").deleteIntent.send()
        // The closed event is keyed by schedule_id because that message had no uuid, and its data
        // is empty since it carried only a body.
        assertEquals("{}", awaitEvent("closed", "7", "schedule_id")["data"].asString)
    }

    @Test
    fun tappingANotificationOpensTheAppWhichLogsTheClickAndOpensItsPage() {
        AppHost.signInDemo()
        push("uuid" to "tap-1", "body" to "First", "url" to "https://shop.example/first")
        push("uuid" to "tap-2", "body" to "Second", "url" to "https://shop.example/second")

        // The app is closed: the tap starts MainActivity.
        val opened = tap(shown("tap-2"))
        // With no activity running, the tap starts MainActivity. AppScreens.start then runs it so
        // it acts on the intent.
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        AppScreens.start(opened)
        // Only the tapped message's url reaches MyWebView, not the url of the other notification
        // still shown.
        assertEquals("https://shop.example/second", webPageStarted()!!.getStringExtra("url"))
        assertEquals("{url=https://shop.example/second}", awaitEvent("click", "tap-2")["data"].asString)
    }

    @Test
    fun aTapWhileTheAppIsOpenArrivesAsANewIntentAndALinklessOneOpensNoPage() {
        AppHost.signInDemo()
        // MainActivity is already resumed, so each tap's intent is handed over through newIntent.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        push("uuid" to "open-1", "body" to "First", "url" to "https://shop.example/first")
        push("uuid" to "open-2", "body" to "Second")

        main.newIntent(tap(shown("open-1")))
        assertEquals("https://shop.example/first", webPageStarted()!!.getStringExtra("url"))
        awaitEvent("click", "open-1")

        main.newIntent(tap(shown("open-2")))
        // A message without a url still logs a click, but no MyWebView is started.
        awaitEvent("click", "open-2")
        assertEquals(null, webPageStarted())
    }

    @Test
    fun aNewMessagingTokenIsSentToTheStub() {
        val session = AppHost.signInDemo()
        // The new token is reported by calling onNewToken directly on a freshly built service.
        Robolectric.buildService(MyFireBaseMessagingService::class.java).create().get().onNewToken("fcm-new")
        AppHost.waitFor { stub("device_tokens").any { it["token"].asString == "fcm-new" } }
        val device = stub("device_tokens").first { it["token"].asString == "fcm-new" }
        // The token is registered with the session that signInDemo returned and with the account's
        // e-mail.
        assertEquals(session, device["session"].asString)
        assertEquals("demo@example.com", device["email"].asString)
    }

    @Test
    fun aTokenRefreshAnsweredWithoutABodyIsOnlyLogged() = runBlocking { TokenResultHandler.emit(null) }

    @Test
    fun withoutPlayStoreTheRemoteConfigUpdateAndReviewCodeFailsQuietly() {
        AppHost.signInDemo()
        runBlocking {
            // Both flags are set before the launch so that the review path runs when the tabs
            // resume.
            AppHost.settings.setValue(PreferenceKeys.purchaseMade, true)
            AppHost.settings.setValue(PreferenceKeys.askReview, true)
        }
        val main = AppScreens.launch()
        val config = FirebaseRemoteConfig.getInstance()
        // Waits only until a fetch has been attempted, whatever its outcome.
        AppHost.waitFor { config.info.lastFetchStatus != FirebaseRemoteConfig.LAST_FETCH_STATUS_NO_FETCH_YET }
        // The defaults (xml/remote_config_defaults) keep the update flexible: no immediate update is asked for.
        assertEquals("flexible", config.getString("in_app_update_type"))
        // The review is asked for 1.5 s after the tabs resume; Play's request fails and nothing is stored.
        val until = System.currentTimeMillis() + 2500
        // Waits 2.5 s, longer than the 1.5 s review delay, before checking what was stored.
        AppHost.waitFor { System.currentTimeMillis() > until }
        // dialogView still holds its default of 0, so nothing was recorded.
        assertEquals(0L, runBlocking { AppHost.settings.observeValue(PreferenceKeys.dialogView, 0L).first() })

        // The immediate update's result: "failed" falls back to the flexible flow, whose Play task fails.
        shadowOf(main).callOnActivityResult(9001, 1, null)
        // A cancelled result for request 9001 shows the toast checked next.
        shadowOf(main).callOnActivityResult(9001, Activity.RESULT_CANCELED, null)
        assertEquals("Update canceled!", ShadowToast.getTextOfLatestToast())
    }
}
