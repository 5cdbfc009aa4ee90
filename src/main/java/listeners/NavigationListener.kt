/*
 * Routes every pager drag to scheduleHideIndex, so an implementer supplies only that one method.
 */
package listeners

import abstractclasses.DraggableScreen

/** The contacts tab as a pager page: a drag of the pager hides its letter bubble. */
interface NavigationListener : DraggableScreen {
    fun scheduleHideIndex()

    override fun onPagerDragStarted() = scheduleHideIndex()
}
