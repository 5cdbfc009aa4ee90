/*
 * Drives the app under Robolectric from the outside: AppRun prints the backend address and the
 * launched screen's texts, then saves a screenshot. AppScreens starts activities from intents and
 * follows the chain of screens each one starts, and Ui taps, types and opens the next started
 * screen. Every step idles the main looper afterward, so the work the action posted has run before
 * the caller inspects the screen.
 */
package com.veltaria

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Starts the app the way a phone does (README, "Start the program"): the Application, the
 * launcher activity named by the manifest, and then each screen that one starts, against the
 * backend stand-in. Prints what the screen shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    @Test
    fun run() {
        AppHost.start()
        println("Backend stand-in: ${AppHost.backend.baseUrl()}")
        val activity = AppScreens.launch()
        println(AppScreens.describe(activity))
        // Resolved against the directory the tests run in.
        val file = File("target/screen.png")
        AppScreens.screenshot(activity, file)
        println("Screenshot: ${file.absolutePath}")
    }
}

/** What a phone does with the screens the app starts, and what a user sees on them. */
object AppScreens {
    /** Starts the launcher activity and follows the screens it starts (not system ones). */
    fun launch(): Activity {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The manifest's launcher activity; !! fails the run when the package declares none.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return follow(start(launcher))
    }

    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup takes the activity through create, start and resume, and the idle lets what its
        // start posted run.
        return Robolectric.buildActivity(type, intent).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    /** The last of the app's own screens reached from activity, each started as a phone would. */
    fun follow(activity: Activity): Activity {
        var current = activity
        while (true) {
            // nextStartedActivity removes the intent from the queue, so each started screen is
            // looked at once, and the loop ends when the current screen's queue is empty.
            val next = shadowOf(current).nextStartedActivity ?: return current
            // An intent for another package is dropped and the same queue is read again; an
            // implicit intent has no component, so it is dropped too.
            if (next.component?.packageName != current.packageName) continue
            // Example: launcher A starts B and B starts C, and the loop returns C; anything A
            // queued after B is never read, since current has moved on.
            current = start(next)
        }
    }

    fun describe(activity: Activity): String {
        val texts = ArrayList<String>()
        fun walk(view: View) {
            // Returning here skips the whole subtree, so a visible view inside a hidden parent is
            // not listed.
            if (view.visibility != View.VISIBLE) return
            // Blank texts, empty or spaces only, are left out.
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        // Example: a StartUp screen with one visible TextView reading Hi gives the line Screen:
        // StartUp, then Hi indented by two spaces.
        return "Screen: ${activity.javaClass.simpleName}\n" + texts.joinToString("\n") { "  $it" }
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        // Each side is raised to at least 1 because createBitmap throws on a zero size, which a
        // decor view that has not been laid out reports.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality argument has no effect; use closes the stream even when
        // compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** What a user does on a screen. */
object Ui {
    /**
     * A missing id becomes a NullPointerException at this call, which names neither the id nor the
     * screen.
     */
    fun <T : View> view(activity: Activity, id: Int): T = activity.findViewById<T>(id)!!

    fun click(activity: Activity, id: Int) {
        view<View>(activity, id).performClick()
        // Lets the work the click posted run, so the caller sees its effects.
        ShadowLooper.idleMainLooper()
    }

    fun type(activity: Activity, id: Int, text: String) {
        // Sets the whole text at once instead of sending key presses, so text watchers see a
        // single change.
        view<TextView>(activity, id).text = text
        ShadowLooper.idleMainLooper()
    }

    /** The screen the given one started, opened as a phone would, or null when it started none. */
    fun next(activity: Activity): Activity? {
        val intent = shadowOf(activity).nextStartedActivity ?: return null
        // For another package's intent it recurses, which reads the next queued intent, and it
        // stops at null once the queue is empty; unlike follow, it opens only one screen.
        return if (intent.component?.packageName == activity.packageName) AppScreens.start(intent) else next(activity)
    }
}
