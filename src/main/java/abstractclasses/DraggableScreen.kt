/*
 * Declares the single hook a pager page implements so it can react when the user starts dragging
 * the pager.
 */
package abstractclasses

/**
 * A page of MainTabsFragment's pager. When the user starts dragging the pager, the page shown until
 * then gets onPagerDragStarted(), to put away what it shows on top (such as the contacts' letter
 * bubble).
 */
interface DraggableScreen {
    fun onPagerDragStarted()
}
