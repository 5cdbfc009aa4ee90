/*
 * Turns a navigation Bundle into a WebViewArgs holding one required URL string, and fails fast
 * with IllegalArgumentException when the key is missing or maps to null. As a data class, two
 * instances with the same URL compare equal.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Hand-written in the form Safe Args generates: the arguments of webViewFragment in xml/nav_graph
 * (WebViewFragment reads them with navArgs(), which calls fromBundle).
 */
public data class WebViewArgs(
    public val url: String,
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): WebViewArgs {
            // Sets this class's loader on the bundle before any value is read from it.
            bundle.setClassLoader(WebViewArgs::class.java.classLoader)
            val __url: String?
            if (bundle.containsKey("url")) {
                // getString also gives null when the value under url is not a String, so a wrong
                // type fails with the null message below rather than a cast error.
                __url = bundle.getString("url")
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            return WebViewArgs(__url)
        }
    }
}
