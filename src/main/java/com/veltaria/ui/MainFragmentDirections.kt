/*
 * Builds the NavDirections for mainFragment's web-view action. The companion returns a private
 * data class whose actionId names the nav_graph action and whose arguments Bundle carries the url
 * under the key "url".
 */
package com.veltaria.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.topup.ui.R

/** Hand-written in the form Safe Args generates: the actions of mainFragment (nav_graph.xml). */
public class MainFragmentDirections private constructor() {
    /**
     * As a data class it compares by url, so two directions with the same url are equal.
     */
    private data class ActionMainFragmentToWebViewFragment(
        public val url: String
    ) : NavDirections {
        public override val actionId: Int = R.id.action_mainFragment_to_webViewFragment

        public override val arguments: Bundle
            get() {
                // A fresh Bundle is built on every read of arguments.
                val result = Bundle()
                result.putString("url", this.url)
                return result
            }
    }

    public companion object {
        public fun actionMainFragmentToWebViewFragment(url: String): NavDirections =
            ActionMainFragmentToWebViewFragment(url)
    }
}
