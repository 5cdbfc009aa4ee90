package listeners

/** The host of the tabs (MainActivity): the recharge tab asks it to show another tab. */
interface TabNavigator {
    /** Shows the tab at position: 0 contacts, 1 recharge, 2 more. */
    fun selectTab(position: Int)
}
