/*
 * Builds the NavDirections for singleContactFragment's web-view action. The companion wraps the
 * url in a private data class whose arguments getter puts it in a fresh Bundle under "url".
 */
package com.veltaria.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.topup.ui.R

/**
 * Hand-written in the form Safe Args generates: the actions of singleContactFragment in
 * xml/nav_graph.
 */
public class SingleContactFragmentDirections private constructor() {
    private data class ActionSingleContactFragmentToWebViewFragment(
        public val url: String,
    ) : NavDirections {
        /**
         * navigate looks this id up from singleContactFragment, the current destination.
         */
        public override val actionId: Int = R.id.action_singleContactFragment_to_webViewFragment

        public override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("url", this.url)
                return result
            }
    }

    public companion object {
        public fun actionSingleContactFragmentToWebViewFragment(url: String): NavDirections =
            ActionSingleContactFragmentToWebViewFragment(url)
    }
}
