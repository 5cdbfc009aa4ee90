/*
 * Tracks the foreground activity by listening to one application's activity lifecycle. Resume
 * records the activity, and destroy clears it only if it is still the recorded one. Reads are
 * useful only after register has run, and currentActivity stays null until some activity resumes.
 */
package app.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The activity in the foreground, for code that holds only a context and needs an activity (e.g.
 * SingleContactAdapter's toast). MainActivity, the launcher, registers it on the application.
 */
object ActivityHolder : Application.ActivityLifecycleCallbacks {
    @JvmStatic
    var currentActivity: Activity? = null
        private set

    private var application: Application? = null

    fun register(application: Application) {
        // Registering the same application again returns at once, so the callbacks are never added
        // twice.
        if (this.application === application) return
        this.application?.unregisterActivityLifecycleCallbacks(this)
        this.application = application
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Compared by identity, so an earlier activity being destroyed does not clear a later one
        // that has already resumed.
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
