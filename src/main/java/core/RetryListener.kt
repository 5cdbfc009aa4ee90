/*
 * Routes every pager drag to onRetry, so an implementer supplies only the retry.
 */
package core

import abstractclasses.DraggableScreen

/** The "more" tab as a pager page: a drag of the pager asks it to retry. */
interface RetryListener : DraggableScreen {
    fun onRetry()

    override fun onPagerDragStarted() = onRetry()
}
