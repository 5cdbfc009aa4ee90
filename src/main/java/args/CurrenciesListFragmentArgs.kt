/*
 * Carries one optional argument, the selected currency, into the currency list screen. fromBundle
 * reads it back from the navigation Bundle, and the constructor default of null matches a missing
 * key.
 */
package args

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.veltaria.model.CurrencyClass
import java.io.Serializable

/**
 * Hand-written in the form Safe Args generates: the arguments of currenciesListFragment in
 * xml/nav_graph (CurrenciesListFragment reads them with navArgs(), which calls fromBundle).
 */
public data class CurrenciesListFragmentArgs(
    public val selectedCurrency: CurrencyClass? = null,
) : NavArgs {
    public companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        public fun fromBundle(bundle: Bundle): CurrenciesListFragmentArgs {
            // Set before reading so that unparcelling a CurrencyClass value uses the app's class
            // loader.
            bundle.setClassLoader(CurrenciesListFragmentArgs::class.java.classLoader)
            val __selectedCurrency: CurrencyClass?
            if (bundle.containsKey("selectedCurrency")) {
                // This tests the class, not the stored value. If CurrencyClass were neither
                // Parcelable nor Serializable, every call with the key present would throw.
                if (Parcelable::class.java.isAssignableFrom(CurrencyClass::class.java) ||
                    Serializable::class.java.isAssignableFrom(CurrencyClass::class.java)) {
                    // A key that is present but holds null yields null, the same as no key.
                    __selectedCurrency = bundle.get("selectedCurrency") as CurrencyClass?
                } else {
                    throw UnsupportedOperationException(CurrencyClass::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __selectedCurrency = null
            }
            return CurrenciesListFragmentArgs(__selectedCurrency)
        }
    }
}
