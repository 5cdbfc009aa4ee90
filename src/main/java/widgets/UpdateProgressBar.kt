/*
 * Keeps a weak handle on the most recently attached progress bar and the application context taken
 * from it. progressBar returns that bar while it is still alive; when the bar has been collected,
 * it builds a fresh one on the stored context, so callers always get a bar to write progress into.
 */
package widgets

import android.content.Context
import android.widget.ProgressBar
import java.lang.ref.WeakReference

/**
 * The bar that shows an in-app update's download (MainActivity's install listener): the
 * progress_horizontal of the tabs screen, which MainTabsFragment attaches. While that view is gone,
 * a detached bar takes the calls.
 */
object UpdateProgressBar {
    /**
     * Weak, so this object never keeps the screen's view hierarchy alive after the screen goes
     * away.
     */
    private var bar: WeakReference<ProgressBar>? = null
    private var appContext: Context? = null

    fun attach(progressBar: ProgressBar) {
        bar = WeakReference(progressBar)
        // The application context, not the view's own, so a fallback bar holds no reference to a
        // finished screen.
        appContext = progressBar.context.applicationContext
    }

    /**
     * Throws IllegalStateException if attach has never run. The fallback bar is held only weakly
     * too, so after a collection a later call may build another.
     */
    @JvmStatic
    fun progressBar(): ProgressBar =
        bar?.get() ?: ProgressBar(checkNotNull(appContext) { "No progress bar attached" }).also { bar = WeakReference(it) }
}
