/*
 * Routes every pager drag to onReset, so an implementer supplies only the reset.
 */
package listeners

import abstractclasses.DraggableScreen

/** The recharge tab as a pager page: a drag of the pager resets it. */
interface Resettable : DraggableScreen {
    fun onReset()

    override fun onPagerDragStarted() = onReset()
}
