/*
 * Turns a navigation Bundle into a SingleContactFragmentArgs holding one required contact id
 * string, failing fast with IllegalArgumentException when the key is absent or maps to null.
 * Example: a bundle mapping contactId to "7" gives args whose contactId is "7", and an empty
 * bundle throws at the missing-argument branch.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Hand-written in the form Safe Args generates: the arguments of singleContactFragment in
 * xml/nav_graph (SingleContactFragment reads them with navArgs(), which calls fromBundle).
 */
public data class SingleContactFragmentArgs(
    public val contactId: String,
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): SingleContactFragmentArgs {
            bundle.setClassLoader(SingleContactFragmentArgs::class.java.classLoader)
            val __contactId: String?
            if (bundle.containsKey("contactId")) {
                // getString returns null both for a stored null and for a value that is not a
                // String, so either case fails in the check that follows.
                __contactId = bundle.getString("contactId")
                if (__contactId == null) {
                    throw IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"contactId\" is missing and does not have an android:defaultValue")
            }
            return SingleContactFragmentArgs(__contactId)
        }
    }
}
