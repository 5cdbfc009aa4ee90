/*
 * Builds the NavDirections for promotionsFragment. The web-view action carries the url in a fresh
 * Bundle under "url". The global start-up action is delegated to NavGraphDirections, so both
 * classes return the same kind of directions for it.
 */
package com.veltaria.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.topup.ui.R
import com.veltaria.model.GuestNavigationArguments

/**
 * Hand-written in the form Safe Args generates: the actions of promotionsFragment in xml/nav_graph
 * (the global action is handed on to NavGraphDirections).
 */
public class PromotionsFragmentDirections private constructor() {
    /**
     * Private, so callers get it only as NavDirections through the companion.
     */
    private data class ActionPromotionsFragmentToWebViewFragment(
        public val url: String,
    ) : NavDirections {
        public override val actionId: Int = R.id.action_promotionsFragment_to_webViewFragment

        public override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("url", this.url)
                return result
            }
    }

    public companion object {
        public fun actionPromotionsFragmentToWebViewFragment(url: String): NavDirections =
            ActionPromotionsFragmentToWebViewFragment(url)

        /**
         * Delegating keeps the argument key and the Bundle form for this action in one place.
         */
        public fun actionGlobalStartUpFragment(
            guestNavigationArguments: GuestNavigationArguments? = null,
        ): NavDirections = NavGraphDirections.actionGlobalStartUpFragment(guestNavigationArguments)
    }
}
