/*
 * Hosts a web page in a WebView screen and connects it to native features: Facebook and Google
 * sign-in, purchase tracking, closing the screen and handing a session token back to the previous
 * screen. The start url comes from the navigation arguments. onViewCreated sets up the toolbar,
 * the sign-in clients and then the WebView, which clears cookies before loading that url. Page
 * scripts call AppInterface methods, and each one checks isOwnPage against pageUrl, which the
 * WebViewClient updates as every page starts. A sign-in started from the page comes back through
 * the Facebook callback or onActivityResult and ends in onSocialLoginSuccess or showError, which
 * both clear socialLoginInProgress.
 */
package com.veltaria.ui

import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookException
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.veltaria.model.OrderItem
import com.veltaria.retrofit.ApiCallsRef
import com.veltaria.viewmodels.WebViewModel
import com.topup.ui.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.net.MalformedURLException
import java.net.URL
import java.util.Arrays
import javax.inject.Inject
import app.common.AppUtils
import app.common.WriteLog
import app.common.NetworkChecker
import app.payment.TrackingCollection
import navargs.WebViewArgs

@AndroidEntryPoint
class WebViewFragment : Fragment() {

    private lateinit var mWebView: WebView
    private val viewModel: WebViewModel by viewModels()
    private val args: WebViewArgs by navArgs()
    /**
     * Start url from the navigation arguments, set once in onViewCreated; isOwnPage and
     * goBackInWebView use it as the reference site.
     */
    private var url = ""
    // The page shown now (set as each page starts, on the main thread; read on the bridge's thread)
    @Volatile
    private var pageUrl = ""
    /**
     * Set by the first closeWebView call so navigateUp is scheduled at most once, even if both the
     * page and a load error ask to close.
     */
    private var sharedFlagClosed = false
    /**
     * True from the moment a Facebook or Google sign-in is launched until showError or
     * onSocialLoginSuccess clears it; startSocialLogin ignores requests while it is set.
     */
    private var socialLoginInProgress = false
    /**
     * Set to true by goBackOrNavigateUp on every back or up action.
     */
    private var backPressedFlag = false

    /**
     * Shown when the WebView is set up; dismissed when the first page finishes or the view is
     * destroyed.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Built in createGoogleClient and rebuilt with the same options before each Google sign-in;
     * also used to sign out and revoke access.
     */
    private lateinit var mSignInClient: GoogleSignInClient

    /**
     * Gets the activity results forwarded by onActivityResult and routes them to the callback
     * registered in setupFacebookLogin.
     */
    private lateinit var facebookCallbackManager: CallbackManager

    private lateinit var toolBar: Toolbar
    private lateinit var mCrashlytics: FirebaseCrashlytics
    @Inject lateinit var apiCalls: ApiCallsRef
    @Inject lateinit var useful: AppUtils
    @Inject lateinit var connectivity: NetworkChecker
    @Inject lateinit var trackingCollection: TrackingCollection
    @Inject lateinit var writeLog: WriteLog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout must contain webview1 and toolbar, which onViewCreated looks up.
        return inflater.inflate(R.layout.web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mWebView = view.findViewById(R.id.webview1)
        toolBar = view.findViewById(R.id.toolbar)
        mCrashlytics = FirebaseCrashlytics.getInstance()
        // Read before setupWebView, which loads this url and treats its site as the page's own.
        url = args.url

        // setupWebView runs last so the Facebook callback manager and the Google client already
        // exist when the page can reach the bridge.
        setupToolbar()
        setupFacebookLogin()
        createGoogleClient()
        setupWebView()
    }

    private fun setupToolbar() {
        // The host activity must be an AppCompatActivity; the cast throws otherwise.
        val activity = activity as AppCompatActivity
        activity.run {
            setSupportActionBar(toolBar)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                title = ""
                elevation = 0f
            }
        }
        // Tied to viewLifecycleOwner, so the provider goes away with the view. It empties the menu
        // and sends the home arrow through the same back logic as the back key.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menu.clear()
            }
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == android.R.id.home) {
                    goBackOrNavigateUp()
                }
                // Returning false even for home leaves the event marked as not handled, so other
                // handlers may still see it.
                return false
            }
        }, viewLifecycleOwner)
    }

    private fun createGoogleClient() {
        // Asks for an ID token and a server auth code with the same client id from AppUtils. The
        // server auth code is what later reaches the page.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(useful.getProviderClientId("google", requireContext()))
            .requestEmail()
            .requestServerAuthCode(useful.getProviderClientId("google", requireContext()), false)
            .build()
        mSignInClient = GoogleSignIn.getClient(requireActivity(), gso)
    }

    /**
     * Registers one callback on the shared LoginManager. Results arrive only because
     * onActivityResult forwards them to facebookCallbackManager.
     */
    private fun setupFacebookLogin() {
        //Facebook
        //Callback manager handles facebook login callbacks
        facebookCallbackManager = CallbackManager.Factory.create()
        //Facebook callback registration
        LoginManager.getInstance().registerCallback( facebookCallbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult : LoginResult) {
                    //Get facebook accessToken and pass it to the web
                    val fbAccessToken = loginResult.accessToken.token
                    // Same end path as Google: clears the in-progress flag and hands the token to
                    // the page.
                    onSocialLoginSuccess("facebook", fbAccessToken)
                }

                override fun onCancel() {
                    val message = getString(R.string.social_login_cancel)
                    // Type 1 writes a Crashlytics log line instead of recording a non-fatal
                    // exception.
                    showError(message, "facebook login canceled", 1)
                    writeLog.log("facebook login canceled", WebViewFragment::class.java)
                }

                override fun onError(exception : FacebookException) {
                    //check if it a facebook error and if a user is logged in
                    if (exception is FacebookAuthorizationException) {
                        // An authorization error while a Facebook session exists logs that session
                        // out, so the next attempt starts without it.
                        if (AccessToken.getCurrentAccessToken() != null) {
                            //logOut the current user
                            LoginManager.getInstance().logOut()
                        }
                    }
                    //print error message to the user
                    val logMessage = "facebook login error: $exception"
                    val message = getString(R.string.social_login_error)
                    // Type 0 records a non-fatal exception in Crashlytics.
                    showError(message, logMessage, 0)
                }
            }
        )

    }

    private fun setupWebView() {
        mWebView.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.useWideViewPort = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            requestFocusFromTouch()
            // Để đảm bảo nhận được key event
            requestFocus(View.FOCUS_DOWN)
            // Page scripts reach AppInterface as window.Android. Any page loaded here can call it,
            // so every bridge method first checks isOwnPage.
            addJavascriptInterface(AppInterface(requireActivity()), "Android")
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            webChromeClient = object : WebChromeClient() {
                // A non-empty page title is wrapped in a white font tag and shown on the toolbar
                // through Html.fromHtml.
                override fun onReceivedTitle(view: WebView, title: String) {
                    super.onReceivedTitle(view, title)
                    if (!TextUtils.isEmpty(title)) {
                        if (toolBar.title === "") {
                            val text = "<font color=\"#ffffff\">$title</font>"
                            toolBar.title = Html.fromHtml(text)
                        }
                    }

                }
            }
        }

        // Cookies are cleared before the first load, so the page starts without an earlier
        // session.
        clearCookies()
        // Set before loading so isOwnPage already matches the start page before onPageStarted
        // first runs.
        pageUrl = url
        mWebView.loadUrl(url)
        // Only make it available on the debug version!
        if (WriteLog.debugEnabled) {
            // This setting applies to every WebView in the app process, not only this one.
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // Bound to viewLifecycleOwner so it is removed with the view; isResumed keeps it from
        // acting while the fragment is not in the foreground.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isResumed) {
                    goBackOrNavigateUp()
                }
            }
        })

        // Acts only on ACTION_DOWN of the back key while the WebView has history. Without history
        // it returns false, so the back press falls through to the dispatcher callback above.
        mWebView.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                // back button was pressed in a webview (its key up is not handled again)
                if (mWebView.canGoBack()) {
                    try {
                        // check if url is in the same domain
                        val originalUrl = mWebView.originalUrl
                        // originalUrl is the url first requested for the current entry, before
                        // redirects. A host that differs from the current url's host means a
                        // redirect to another site, and that case goes back natively.
                        val host = URL(originalUrl).host
                        val url = URL(mWebView.url)
                        if (url.host != host) {
                            // go back in webview
                            mWebView.goBack()
                            return@setOnKeyListener true
                        }
                    } catch (e: MalformedURLException) {
                        // URL throws MalformedURLException for a null or unparsable url. The
                        // failure is recorded, and the page's go_back script still runs below.
                        mCrashlytics.recordException(Exception("can't get host (from " + mWebView.url + ") error: $e"))
                    }
                    // On the original host, the page's own script handles the back step. The key
                    // is consumed either way.
                    mWebView.loadUrl("javascript:app_buy_mobile_recharge.go_back();")
                    return@setOnKeyListener true
                }
            }
            false
        }

        // Shown at once and cancelable, so the user can dismiss it before the first page finishes.
        progressDialog = ProgressDialog(requireContext(), R.style.AlertDialogStyle).apply {
            setMessage(getString(R.string.loading))
            setMessage(getString(R.string.please_wait))
            show()
            setCancelable(true)
        }
        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Every navigation, including redirects to other sites, updates pageUrl, so
                // isOwnPage checks the page shown now and not the start url.
                pageUrl = url
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Only the first finished page finds the dialog still showing; later pages skip
                // the dismiss.
                if (progressDialog!!.isShowing) try {
                    progressDialog!!.dismiss()
                } catch (exception: Exception) {
                    writeLog.log("Can't get mProgress", WebViewFragment::class.java)
                }
            }

            // This older overload reports errors loading the main page. Any such error closes the
            // screen and, if the fragment is still added, shows a toast.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                // The WebView can outlive the fragment's attachment. Without a context there is
                // nothing to close or show.
                if (context == null) {
                    return
                }
                closeWebView()
                if (activity != null && isAdded()) {
                    Toast.makeText(
                        context,
                        requireActivity().getString(R.string.page_load_error),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
                writeLog.log("OnReceivedError $description error code $errorCode",WebViewFragment::class.java)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                var result = false
                val scheme = Uri.parse(url).scheme
                if (scheme == "market") {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(url)
                        val context = view.context
                        (context as Activity).startActivity(intent)
                        result = true
                    } catch (exception: ActivityNotFoundException) {
                        val tempUrl = Uri.parse(url)
                        view.loadUrl("http://play.google.com/store/apps/" + tempUrl.host + "?" + tempUrl.query)
                        result = true
                    }
                }
                return result
            }
        }
    }

    /**
     * Launches the Google account picker with request code 9001, which onActivityResult matches. A
     * launch failure goes through showError, which also clears the in-progress flag.
     */
    private fun startGoogleSignIn() {
        try {
            val signInIntent = mSignInClient.signInIntent
            startActivityForResult(signInIntent, 9001)
        }
        catch(e : Exception) {
            val message = getString(R.string.social_login_error)
            showError(message, "startActivityForResult error from WebView: $e", 0)
        }
    }

    /**
     * Every result is passed to the Facebook callback manager, which acts only on its own request
     * codes; only 9001 is read as a Google sign-in result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //facebook
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
        //google
        if (requestCode == 9001) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            // a cancelled or failed sign-in is handled too, so the page can ask again
            handleGoogleSignInResult(task)
        }
    }

    /**
     * A null or failed task counts as cancelled (a log line, not a recorded exception). On success
     * the device is signed out of Google first. An account without an ID token is reported as an
     * error; otherwise its server auth code, not the ID token, is sent to the page.
     */
    private fun handleGoogleSignInResult(result: Task<GoogleSignInAccount>?) {
        if (result == null || !result.isSuccessful) {
            val message = getString(R.string.social_login_cancel)
            showError(message, "google login canceled", 1)
            writeLog.log("Google login error, result: ${result?.exception}", WebViewFragment::class.java)
        }
        else {
            val account = result.result
            // Signing out here makes the next sign-in show the account picker again instead of
            // reusing this account.
            handleGoogleSignOut()
            if (account == null || account.idToken == null) {
                val message = getString(R.string.social_login_error)
                showError(message, "google login error: can't get (info from) GoogleSignInAccount", 0)
                writeLog.log("google login error: can't get (info from) GoogleSignInAccount", WebViewFragment::class.java)
            }
            else {
                //get authToken
                val authToken = account.serverAuthCode
                onSocialLoginSuccess("google", authToken)
            }
        }
    }

    /**
     * Signs out only when a last signed-in account exists; otherwise records a non-fatal
     * exception.
     */
    private fun handleGoogleSignOut() {
        val account = GoogleSignIn.getLastSignedInAccount(requireContext())
        if (account != null) {
            mSignInClient.signOut()
        } else {
            mCrashlytics.recordException(Exception("GoogleApiClient is not connected yet"))
        }
    }

    /**
     * Runs on the main thread, posted there by the bridge. Offline requests and repeats while a
     * login is running return silently. Facebook asks for public_profile and email. Google first
     * checks Play services, then rebuilds the client with the same options as createGoogleClient
     * and launches the picker. Any other name reports an error.
     */
    private fun startSocialLogin(socialMedia: String) {
        if (!connectivity.isOnline()) return

        if (socialLoginInProgress) {
            //WebView can trigger startSocialLogin again without wait for result of last action
            return
        }

        if (socialMedia == "facebook") {
            //Initiate facebook login sequence using readPermissions
            LoginManager.getInstance().logInWithReadPermissions(
                requireActivity(),
                Arrays.asList("public_profile", "email")
            )
            // Set after launch; only showError or onSocialLoginSuccess clears it again.
            socialLoginInProgress = true
        } else if (socialMedia == "google") {
            //check if user have Google Play
            if (!useful.isPlayServicesAvailable(requireContext())) {
                val message = getString(R.string.gps_required)
                showError(message, "User doesn't have Google Play", 1)
                writeLog.log("User doesn't have Google Play", WebViewFragment::class.java)
                // showError has already cleared the flag, so no login is left pending.
                return
            }

            //google options request token and serverAuthCode
            val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(useful.getProviderClientId("google", requireContext()))
                .requestEmail()
                .requestServerAuthCode(useful.getProviderClientId("google", requireContext()), false)
                .build()
            mSignInClient = GoogleSignIn.getClient(requireActivity(), googleSignInOptions)
            startGoogleSignIn()
            socialLoginInProgress = true
        } else {
            val message = getString(R.string.social_login_error)
            showError(message, "unknown social login method", 0)
            writeLog.log("unknown social login method", WebViewFragment::class.java)
        }
    }

    /**
     * Shared end point for failed or cancelled logins. It shows the message, records to
     * Crashlytics (type 0 as a non-fatal exception, any other type as a log line), clears
     * socialLoginInProgress and revokes Google access if an account is still signed in.
     */
    private fun showError(message: String, logMessage: String, type: Int) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
        // log error to crashlytics
        if (type == 0) {
            mCrashlytics.recordException(Exception(logMessage))
        } else {
            mCrashlytics.log(logMessage)
        }
        // allow a new social login attempt
        socialLoginInProgress = false
        if (GoogleSignIn.getLastSignedInAccount(requireContext()) != null) {
            // Revoking removes the app's Google grant, so the next attempt asks for consent again.
            mSignInClient.revokeAccess()
        }
    }

    /**
     * Builds a javascript: url by joining strings. Example: type google with client id C and auth
     * code A gives javascript:app_interface.send_social_login('C', 'A', 'google');. A null token
     * becomes the text null.
     */
    private fun onSocialLoginSuccess(type: String, token: String?) {
        socialLoginInProgress = false
        // android force logout Google and reconnect each time signon
        val account = GoogleSignIn.getLastSignedInAccount(requireContext())
        if (account != null) {
            mSignInClient.revokeAccess()
        }
        //pass the token to the web
        mWebView.post {
            // Checked when the posted block runs, so the token reaches only a page of the start
            // site, even if the user navigated elsewhere during login.
            if (!isOwnPage()) return@post
            val context = requireContext()
            val clientId = useful.getProviderClientId(type, context)
            val callback = "javascript:app_interface.send_social_login('" + clientId + "', '" + token + "', '" + type + "');"

            mWebView.loadUrl(callback)
        }
    }

    /**
     * Shared by the toolbar home arrow and the back dispatcher. With history, goBackInWebView
     * picks how to step back; without history the fragment is popped.
     */
    private fun goBackOrNavigateUp() {
        Log.d("debug_back", "mWebView.canGoBack=" + mWebView.canGoBack() + " ")
        if (mWebView.canGoBack()) {
            backPressedFlag = true
            goBackInWebView()
        } else {
            backPressedFlag = true
            findNavController().navigateUp()
        }
    }

    /**
     * Removes all cookies and session cookies, then flushes to storage. On API 21 and below
     * nothing is cleared.
     */
    private fun clearCookies() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // for API level 22 and above
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance()
                .removeSessionCookies { cleared ->
                    if (cleared) {
                        Log.d("MyWebView", "clearCookies: Cookies cleared")
                    }
                }
            CookieManager.getInstance().flush()
        }
    }

    fun goBackInWebView(): Boolean {
        try {
            val host = URL(this.url).host
            val url = URL(mWebView.url)
            if (url.host != host) {
                mWebView.goBack()
                return true
            }
        } catch (e: MalformedURLException) {
            writeLog.log("can't get host: $e",WebViewFragment::class.java)
        }
        if (mWebView.canGoBack()) {
            // tell the web page to go back too
            mWebView.loadUrl("javascript:app_buy_mobile_recharge.go_back();")
            return true
        }
        return false
    }

    /**
     * Can be called from the bridge thread or from onReceivedError. navigateUp is launched on Main
     * through lifecycleScope so that navigation runs on the main thread, and repeated calls do
     * nothing.
     */
    fun closeWebView() {
        if (sharedFlagClosed == false && activity != null) {
            sharedFlagClosed = true
            try {
                lifecycleScope.launch(Dispatchers.Main) { findNavController().navigateUp() }
            } catch (exception: Exception) {
                mCrashlytics.recordException(Exception("Error on closing webView : $exception"))
            }
        }
    }

    /** Only a page of the site (scheme, host and port) of the url this screen opened may use the bridge. */
    private fun isOwnPage(): Boolean {
        val own = Uri.parse(url)
        val page = Uri.parse(pageUrl)
        return own.host != null && own.scheme == page.scheme && own.host.equals(page.host, true) && own.port == page.port
    }

    override fun onDestroyView() {
        // Dismissed before the view goes, so the dialog does not stay on screen after the view is
        // gone.
        progressDialog?.dismiss()
        super.onDestroyView()
    }

    inner class AppInterface(private var activity: Activity) {
        @JavascriptInterface
        fun closeWindow() {
            if (!isOwnPage()) return
            closeWebView()
        }

        @JavascriptInterface
        fun openScreen(screen: String?) {
            if (!isOwnPage()) return
            trackingCollection.trackScreen(requireContext(), screen, true)
        }

        @JavascriptInterface
        fun openSocialLogin(socialMedia: String) {
            if (!isOwnPage()) return
            // on the main thread: it may show a toast and start a sign-in screen
            activity.runOnUiThread { startSocialLogin(socialMedia) }
        }

        @JavascriptInterface
        fun purchase(json: String?) {
            if (!isOwnPage()) return
            val orderModel = OrderItem()
            val products = ArrayList<OrderItem>()
            try {
                val order = JSONObject(json)
                orderModel.orderId = order["orderID"].toString()
                orderModel.amount = order.getDouble("orderTotal")
                orderModel.currency = order["currencyCode"].toString()
                orderModel.newCustomer = order.getBoolean("newCustomer")
                val jsonArray = order.getJSONArray("orderProducts")
                val n = jsonArray.length()
                var i = 0
                while (i < n) {
                    val product = jsonArray.getJSONObject(i)
                    orderModel.country = product["operatorCountry"].toString()
                    orderModel.countryOperator = product["operatorName"].toString()
                    orderModel.productName = product["productName"].toString()
                    orderModel.setProductCode(product["productCode"].toString())
                    orderModel.setProductDescription(product["productDestination"].toString())
                    // Each item copies the order-level id, total, currency and customer flag. Two
                    // products give two items, each carrying the full order total. Product code
                    // and description are set only on orderModel.
                    products.add(OrderItem(orderModel.orderId, orderModel.country, orderModel.countryOperator, orderModel.amount,
                        orderModel.currency, orderModel.productName, "", "", orderModel.newCustomer))
                    i++
                }
            } catch (exception: Exception) {
                mCrashlytics.recordException(Exception("Purchase error. Can't parse json: $exception"))
            }
            trackingCollection.trackPurchase(requireContext(), orderModel, products)
            viewModel.saveDoneFlag()
        }

        //called from Javascript
        @JavascriptInterface
        fun setSessionToken(token: String?) {
            if (!isOwnPage()) return
            val sessionToken = MainActivity.getToken()
            // Logs only whether a token is set, never the token itself.
            Log.d("MyWebView", "setSessionToken: token is " + if (sessionToken.isNullOrEmpty()) "empty" else "set")
            if (sessionToken == null || sessionToken == "") {
                if (token != null) {
                    //save the token
                    Log.d("debug_log", "->WebView setSessionToken")
                    CoroutineScope(Dispatchers.IO).launch {
                        viewModel.registerToken(token, requireContext())
                    }
                    //pass the new token to the previous screen
                    lifecycleScope.launch(Dispatchers.Main) {
                        val navController = findNavController()
                        val previousBackStackEntry = navController.previousBackStackEntry
                        previousBackStackEntry?.savedStateHandle?.set("new_token", token)
                        navController.navigateUp()
                    }
                }
            }
        }
    }
}
