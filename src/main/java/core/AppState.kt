/*
 * Holds one session-state integer that any thread may read and only setState may write.
 */
package core

/** The app's session state as the "more" menu records it: 1 once the user has logged out. */
object AppState {
    @Volatile
    var current = 0
        private set

    @JvmStatic
    fun setState(state: Int) {
        current = state
    }
}
