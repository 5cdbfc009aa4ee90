/*
 * Holds one mutable string for the whole process. @JvmField exposes it to Java as a plain static
 * field, with no getter or setter.
 */
package com.veltaria.ui

/**
 * The type of the product a guest was buying when sign-in was asked for. After sign-in,
 * LoginFragment looks up that product's buy page by this type; "mr" (mobile recharge) when none
 * was set.
 */
object ProductTypeHolder {
    @JvmField
    var productType: String = "mr"
}
