/*
 * Builds the global action to the start-up screen, with an optional GuestNavigationArguments
 * value. The arguments getter checks at run time whether that type is Parcelable or Serializable
 * and stores the value under "guestNavigationArguments" in the matching form. A null value is
 * stored under the key too, as long as the type is one of the two.
 */
package com.veltaria.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.topup.ui.R
import com.veltaria.model.GuestNavigationArguments
import java.io.Serializable

/**
 * Hand-written in the form Safe Args generates: the global actions of xml/nav_graph.
 */
public class NavGraphDirections private constructor() {
    private data class ActionGlobalStartUpFragment(
        public val guestNavigationArguments: GuestNavigationArguments? = null,
    ) : NavDirections {
        public override val actionId: Int = R.id.action_global_startUpFragment

        public override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is checked first, so a type that is both Parcelable and Serializable
                // is stored as Parcelable.
                if (Parcelable::class.java.isAssignableFrom(GuestNavigationArguments::class.java)) {
                    result.putParcelable("guestNavigationArguments", this.guestNavigationArguments as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(GuestNavigationArguments::class.java)) {
                    result.putSerializable("guestNavigationArguments", this.guestNavigationArguments as Serializable?)
                }
                // If the type is neither Parcelable nor Serializable, the Bundle comes back empty.
                return result
            }
    }

    public companion object {
        public fun actionGlobalStartUpFragment(
            guestNavigationArguments: GuestNavigationArguments? = null,
        ): NavDirections = ActionGlobalStartUpFragment(guestNavigationArguments)
    }
}
