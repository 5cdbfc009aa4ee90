/*
 * Gives a page's host one call, with no arguments or result, to make it report its screen.
 */
package listeners

/** A tab page that reports its own screen view (to analytics.GtmUtils). */
interface ScreenTracker {
    fun trackScreen()
}
