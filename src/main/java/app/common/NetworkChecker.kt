/*
 * Reports whether the device has a connected active network, using the deprecated NetworkInfo API.
 */
package app.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

class NetworkChecker (private val context: Context) {

    @Suppress("DEPRECATION")
    private fun getActiveNetworkInfo(context: Context): NetworkInfo? {
        val systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        val connMgr = systemService as ConnectivityManager

        // Deprecated in Android 10 API 29
        return connMgr.getActiveNetworkInfo()
    }
    fun isOnline(): Boolean {
        val networkInfo = getActiveNetworkInfo(context)
        // No active network gives false, and so does a network that exists but is not yet
        // connected.
        return networkInfo != null && networkInfo.isConnected
    }
}
