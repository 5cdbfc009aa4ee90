/*
 * Hosts the sign-in flow. It starts the login graph with any unfinished guest purchase as the
 * start argument. While the screen is open, a static main-thread handler accepts either a session
 * token or a signal that the web page signed the user in. onResume reads trackingCollection, so
 * injection must have set the lateinit fields by then.
 */
package com.veltaria.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import analytics.GtmUtils
import app.common.AppUtils
import app.common.NetworkChecker
import app.common.WriteLog
import app.contacts.SocialLoginDialog
import app.payment.TrackingCollection
import com.topup.ui.R
import com.veltaria.database.RechargeRepository
import com.veltaria.model.GuestNavigationArguments
import com.veltaria.retrofit.ApiCallsRef

/**
 * The sign-in screen. Its form is LoginFragment, shown in this activity's own navigation graph
 * (res/xml/login_graph.xml), where the forgotten-password, new-account, web and main screens are
 * this app's activities. A guest sent here to buy something (action login_action or open_promo)
 * carries on with it after signing in.
 */
class Login : HiltLoginActivity() {
    companion object {
        /**
         * The handler compares ACTION_TOKEN with the message's action extra, but compares
         * ACTION_APPLE_LOGIN with msg.what. For example, a message with what 2 opens the
         * connecting dialog, while what 0 with action 1 and token "abc" stores "abc" as new_token.
         */
        const val ACTION_TOKEN = 1
        const val ACTION_APPLE_LOGIN = 2

        /** Set when the user cancels the social sign-in "connecting" dialog. */
        @JvmField
        var socialLoginCancelled = false

        /** Receives the session token a web page hands over, while this screen is open. */
        var mainHandler: Handler? = null
    }

    lateinit var connectivity: NetworkChecker
    lateinit var gtmUtils: GtmUtils
    lateinit var trackingCollection: TrackingCollection
    lateinit var useful: AppUtils
    lateinit var apiCalls: ApiCallsRef
    lateinit var repository: RechargeRepository
    lateinit var writeLog: WriteLog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // The cast throws if nav_host_fragment in activity_login is not a NavHostFragment.
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // guestNavigationArguments is null unless the intent arrived with a known action and
        // extras.
        host.navController.setGraph(R.xml.login_graph, bundleOf("guestNavigationArguments" to guestArguments()))
        // Bound to the main looper, so messages are handled on the UI thread whatever thread sent
        // them. Assigning it replaces any handler an earlier instance left in the static field.
        mainHandler = Handler(Looper.getMainLooper()) { msg ->
            when (msg.what) {
                // The web page signed the user in: LoginFragment carries on as after any sign-in.
                ACTION_APPLE_LOGIN -> SocialLoginDialog().createConnectingDialog("apple", this)
                else -> if (msg.data.getInt("action") == ACTION_TOKEN) {
                    // Setting new_token on the current entry's SavedStateHandle lets the visible
                    // fragment observe it. With no current entry, the token is dropped.
                    host.navController.currentBackStackEntry?.savedStateHandle?.set("new_token", msg.data.getString("token"))
                }
            }
            // Returning true marks every message as handled, including ones matching neither case.
            true
        }
    }

    override fun onResume() {
        super.onResume()
        trackingCollection.trackScreen(this, "login")
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy, so a message posted from then on finds no handler
        // instead of reaching a screen being torn down.
        mainHandler = null
        super.onDestroy()
    }

    // What the screen that sent the guest here wanted, from its extras
    private fun guestArguments(): GuestNavigationArguments? {
        // Without extras there is nothing to carry on with, even when the action is known.
        val extras = intent.extras ?: return null
        // For example, login_action with country, param and url extras becomes
        // GuestNavigationArguments(1004, loginFragment, webViewFragment) with destination taken
        // from param. open_promo instead copies operator and country and uses 1005. Any other
        // action gives null.
        return when (intent.action) {
            "login_action" -> GuestNavigationArguments(1004, R.id.loginFragment, R.id.webViewFragment,
                country = extras.getString("country"), destination = extras.getString("param"), url = extras.getString("url"))
            "open_promo" -> GuestNavigationArguments(1005, R.id.loginFragment, R.id.webViewFragment,
                operator = extras.getString("operator"), country = extras.getString("country"))
            else -> null
        }
    }
}
