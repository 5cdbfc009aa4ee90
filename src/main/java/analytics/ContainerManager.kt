/*
 * Process-wide holder for the Tag Manager container: one setter writes it and every other caller
 * only reads it, so it stays null until that setter runs.
 */
package analytics

import com.google.android.gms.tagmanager.ContainerHolder

/** Keeps the Tag Manager container that the app loaded at start, for the rest of the session. */
object ContainerManager {
    var containerHolder: ContainerHolder? = null
        private set

    fun setContainer(holder: ContainerHolder) {
        containerHolder = holder
    }
}
