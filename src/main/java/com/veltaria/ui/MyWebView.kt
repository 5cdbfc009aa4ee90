/*
 * Shows a web page in a full-screen WebView and gives it a JavaScript bridge named "Android".
 * Through the bridge, pages on the same site as the opening url can close the screen, report
 * screen views and purchases, hand over a session token and start a Facebook or Google sign-in.
 * onCreate reads the url, title and login type from the intent, sets up the view and its clients,
 * clears cookies and loads the url. onPageStarted keeps pageUrl current, so isOwnPage can check
 * every bridge call and every sign-in reply against the opening site. Both sign-in results end in
 * onSocialLoginToken, which posts the token back to the page's JavaScript; isExiting decides
 * whether onDestroy signals an Apple login flow.
 */
package com.veltaria.ui

import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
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
import app.common.AppUtils
import app.common.NetworkChecker
import app.common.WriteLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.payment.TrackingCollection
import java.net.MalformedURLException
import java.net.URL
import javax.inject.Inject

class MyWebView : HiltWebViewActivity() {

    lateinit var mWebView: WebView
    /**
     * Guards closeWebView so finish runs only once, even when closeWindow and onReceivedError both
     * fire.
     */
    private var isClosing = false
    lateinit var mCrashlytics: FirebaseCrashlytics
    lateinit var callbackManager: CallbackManager
    private lateinit var mSignInClient: GoogleSignInClient
    /**
     * Set true once a sign-in has been started. showLoginError and onSocialLoginToken clear it,
     * and while it is true startSocialLogin ignores further requests.
     */
    private var signInInProgress = false
    /**
     * Assigned in onCreate and again in onResume. onReceivedError does nothing while it is still
     * null.
     */
    var activityContext: Context? = null
        private set
    /**
     * Taken from the "login_type" extra. Only the value "apple" has any effect, and only in
     * onDestroy.
     */
    private var loginType: String? = null
    /**
     * The back key, the toolbar up arrow and the back dispatcher set this before going back or
     * finishing. Once it is true, onDestroy sends no Apple login message.
     */
    private var isExiting = false

    @Inject
    lateinit var connectivity: NetworkChecker

    @Inject
    lateinit var apiCalls: ApiCallsRef

    @Inject
    lateinit var useful: AppUtils

    @Inject
    lateinit var trackingCollection: TrackingCollection

    @Inject
    lateinit var writeLog: WriteLog

    private val viewModel: WebViewModel by viewModels()

    /**
     * The opening url, which isOwnPage and goBackInWebView use as the reference site. It is built
     * with +"" from the extra, so a missing "url" key yields the text "null"; when there are no
     * extras at all it stays "".
     */
    private var url: String = ""

    // The page shown now (set as each page starts, on the main thread; read on the bridge's thread)
    @Volatile
    private var pageUrl: String = ""


    companion object {

        /**
         * Shared through the companion object. onCreate creates and shows it, and it is dismissed
         * either by the first finished page or by onDestroy.
         */
        var progressDialog: ProgressDialog? = null
            private set
        val TAG: String = MyWebView::class.java.simpleName

    }

    /**
     * Shared by the back dispatcher and the toolbar up arrow. Both branches set isExiting first,
     * so onDestroy treats the close as made by the user.
     */
    private fun navigateBack() {
        if (mWebView.canGoBack()) {
            isExiting = true
            goBackInWebView()
        } else {
            isExiting = true
            finish()
        }
    }

    /** Only a page of the site (scheme, host and port) of the url this screen opened may use the bridge. */
    private fun isOwnPage(): Boolean {
        // Uri.port is -1 when the url has no explicit port. So the same host written once without
        // a port and once with ":443" counts as a different site. Hosts are compared ignoring
        // case, and an opening url without a host denies every call.
        val own = Uri.parse(url)
        val page = Uri.parse(pageUrl)
        return own.host != null && own.scheme == page.scheme && own.host.equals(page.host, true) && own.port == page.port
    }

    /**
     * WebView calls these methods on its own background thread, not the main thread. Each one
     * first checks isOwnPage against the volatile pageUrl and silently returns for a page from
     * another site.
     */
    inner class JsBridge(val activity: Activity) {

        /**
         * Close WebView.
         */
        @JavascriptInterface
        fun closeWindow() {
            if (!isOwnPage()) return
            closeWebView()
        }

        @JavascriptInterface
        fun openScreen(screenName: String?) {
            if (!isOwnPage()) return
            // The page's screen name is passed on as given, and may be null.
            trackingCollection.trackScreen(this@MyWebView, screenName, true)
        }

        @JavascriptInterface
        fun openSocialLogin(socialMedia: String) {
            if (!isOwnPage()) return
            // on the main thread: it may show a toast or a dialog and start a sign-in screen
            runOnUiThread { startSocialLogin(socialMedia) }
        }

        @JavascriptInterface
        fun purchase(productConfirmObject: String?) {
            if (!isOwnPage()) return
            // orderItem is reused across the loop, so after the loop it holds the last product's
            // country, operator and name. Each list entry is a new OrderItem copied from its
            // fields at that moment.
            val orderItem = OrderItem()
            val products = ArrayList<OrderItem>()

            // Any missing key or bad JSON jumps straight to the catch. Tracking below still runs,
            // with whatever fields were filled before the failure.
            try {
                val order = JSONObject(productConfirmObject)

                // Get order id.
                orderItem.orderId = order.get("orderID").toString()

                // Get total and currency.
                orderItem.amount = order.getDouble("orderTotal")

                orderItem.currency = order.get("currencyCode").toString()

                orderItem.newCustomer = order.getBoolean("newCustomer")


                val orderProducts = order.getJSONArray("orderProducts")

                for (i in 0 until orderProducts.length()) {
                    val orderProduct = orderProducts.getJSONObject(i)
                    orderItem.country = orderProduct.get("operatorCountry").toString()
                    orderItem.countryOperator = orderProduct.get("operatorName").toString()
                    orderItem.productName = orderProduct.get("productName").toString()
                    orderItem.setProductCode(orderProduct.get("productCode").toString())
                    orderItem.setProductDescription(orderProduct.get("productDestination").toString())
                    // Each entry takes the order-level id, amount, currency and newCustomer flag,
                    // plus this product's country, operator and product name.
                    products.add(OrderItem(orderItem.orderId, orderItem.country, orderItem.countryOperator, orderItem.amount,
                        orderItem.currency, orderItem.productName, "", "", orderItem.newCustomer))
                }
            } catch (error: Exception) {
                mCrashlytics.recordException(Exception("Purchase error. Can't parse json: $error"))
            }

            trackingCollection.trackPurchase(this@MyWebView, orderItem, products)

            // Runs after tracking whether or not the JSON parsed.
            viewModel.saveDoneFlag()

            // purchase is made here
            Log.d(TAG, "PURCHASE MADE")
        }

        @JavascriptInterface
        fun setSessionToken(token: String?) {
            if (!isOwnPage()) return
            // Only acts when the app has no stored token yet. A null token, or a call made while a
            // token already exists, does nothing.
            val sToken = MainActivity.getToken()
            Log.d("MyWebView", "setSessionToken: token is " + if (sToken.isNullOrEmpty()) "empty" else "set")

            if (sToken.isNullOrEmpty()) {
                if (token != null) {
                    Log.d("debug_log", "->WebView setSessionToken")
                    viewModel.registerToken(token, this@MyWebView)

                    // The login handler receives the action and the token in the message's data
                    // bundle. The message is only sent when that handler exists.
                    val msg = Message()
                    val bd = Bundle()
                    bd.putInt("action", Login.ACTION_TOKEN)
                    bd.putString("token", token)
                    if (Login.mainHandler != null) {
                        msg.data = bd
                        Login.mainHandler!!.sendMessage(msg)
                    }

                    // fetch extra menus
                    CoroutineScope(Dispatchers.IO).launch {
                        // Launched in a new IO scope that is not tied to this activity's
                        // lifecycle, so it keeps running after the screen closes.
                        apiCalls.fetchExtraMenu(activity, token)
                    }

                    // update product list
                    if (RechargeNowFragment.callbackHandler != null) {
                        // An immediate update message goes to MainActivity's handler only when
                        // RechargeNowFragment has a callback handler. The network refresh below
                        // runs either way.
                        Message.obtain(
                            MainActivity.handler,
                            MainActivity.UPDATE_TYPE_IMMEDIATE
                        ).sendToTarget()
                    }
                    CoroutineScope(Dispatchers.IO).launch {
                        apiCalls.updateProductsList(token, activity)
                    }

                }
            }
        }
    }

    /**
     * A successful task with an id token passes the account's server auth code, not the id token,
     * to onSocialLoginToken. A null or failed task is shown as a cancelled login.
     */
    private fun handleGoogleSignInResult(task: Task<GoogleSignInAccount>?) {
        if (task != null && task.isSuccessful) {
            val acct = task.result
            // The sign-out is requested for every successful task, whether or not the account
            // carries a token.
            signOutGoogle()
            if (acct != null && acct.idToken != null) {
                onSocialLoginToken("google", acct.serverAuthCode)
            } else {
                showLoginError(getString(R.string.social_login_error), "google login error: can't get (info from) GoogleSignInAccount", 0)
                writeLog.log("google login error: can't get (info from) GoogleSignInAccount", MyWebView::class.java)
            }
        } else {
            showLoginError(getString(R.string.social_login_cancel), "google login canceled", 1)
            writeLog.log("Google login error, result: " + task?.exception, MyWebView::class.java)
        }
    }

    /**
     * logLevel 0 records a non-fatal exception report, while any other value only adds a log line.
     * Every path clears signInInProgress and revokes Google access while an account is signed in,
     * so the page can ask for a sign-in again.
     */
    private fun showLoginError(message: String, logMessage: String, logLevel: Int) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        if (logLevel == 0) {
            mCrashlytics.recordException(Exception(logMessage))
        } else {
            mCrashlytics.log(logMessage)
        }
        signInInProgress = false
        if (mSignInClient != null && GoogleSignIn.getLastSignedInAccount(applicationContext) != null) {
            mSignInClient.revokeAccess()
        }
    }

    private fun startGoogleSignIn(){
        try {
            val signInIntent = mSignInClient.signInIntent
            // onActivityResult matches this request code to route the result to
            // handleGoogleSignInResult.
            startActivityForResult(signInIntent, 9001)
        } catch (error: Exception) {
            showLoginError(getString(R.string.social_login_error), "startActivityForResult error from WebView: $error", 0)
        }
    }

    private fun signOutGoogle(){
        // When no account is signed in, nothing is signed out and the case is recorded as an
        // exception instead.
        if (GoogleSignIn.getLastSignedInAccount(applicationContext) != null) {
            mSignInClient.signOut()
        } else {
            mCrashlytics.recordException(Exception("GoogleApiClient is not connected yet"))
        }
    }

    /**
     * Clear cookies in webView.
     */
    fun clearCookies(context: Context) {
        // On API 22 and later, both persistent and session cookies are removed and flush writes
        // the change to storage. Earlier versions keep their cookies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookies(null)
            cookieManager.removeSessionCookies { value ->
                onCookiesRemoved(value)
            }
            cookieManager.flush()
        }
    }
    /**
     * Callback function which is used when cookies are cleared.
     */
    private fun onCookiesRemoved(value: Boolean) {
        if (value) {
            Log.d("MyWebView", "clearCookies: Cookies cleared")
        }
    }

    /**
     * Close the activity.
     */
    fun closeWebView() {
        // The flag is set before finish, so a repeat call while the screen is finishing does
        // nothing.
        if (!isClosing) {
            isClosing = true
            try {
                finish()
            } catch (error: Exception) {
                mCrashlytics.recordException(Exception("Error on closing webView : $error"))
            }
        }
    }

    /**
     * WebView goBack.
     *
     * @return false if the WebView can't go back.
     */
    fun goBackInWebView(): Boolean {
        // weird check, but it happen
        if (mWebView == null) {
            finish()
            return true
        }
        // back to previous
        try {
            // If the current page's host differs from the opening url's host, native history goes
            // back. On the same host the page's own go_back function handles the step. An
            // unparsable url is logged and falls through to that check.
            val urlHost = URL(url).host
            if (URL(mWebView.url).host != urlHost) {
                mWebView.goBack()
                return true
            }
        } catch (error: MalformedURLException) {
            writeLog.log("can't get host: $error", MyWebView::class.java)
        }

        if (mWebView.canGoBack()) {
            mWebView.loadUrl("javascript:app_buy_mobile_recharge.go_back();")
            return true
        }
        // Returned only when there is no WebView history to go back through.
        return false
    }

    fun startSocialLogin(provider: String) {
        // The offline check comes before the in-progress check, so an offline tap shows the notice
        // even while a sign-in is already running.
        if (!connectivity.isOnline()) {
            MainActivity.showNoConnection(this)
            return
        }
        if (signInInProgress){
            return
        }
        if (provider == "facebook") {
            // The Facebook result arrives through callbackManager in onActivityResult and then
            // reaches the callback registered in registerFacebookCallback.
            LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
            signInInProgress = true
        } else if (provider == "google") {
            if (!useful.isPlayServicesAvailable(this)) {
                showLoginError(getString(R.string.gps_required), "User doesn't have Google Play", 1)
                writeLog.log("User doesn't have Google Play", MyWebView::class.java)
                return
            }
            // The client is rebuilt with the same options as in onCreate and replaces
            // mSignInClient, so later sign-out and revoke calls act on this client. One client id
            // serves both the id token and the server auth code; false means no refresh token is
            // forced.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(useful.getProviderClientId("google",this))
                    .requestEmail()
                    .requestServerAuthCode(useful.getProviderClientId("google",this), false)
                    .build()
            mSignInClient = GoogleSignIn.getClient(this, gso)
            startGoogleSignIn()
            signInInProgress = true
        } else {
            // Any provider other than "facebook" or "google" is reported as an error, and no
            // sign-in starts.
            showLoginError(getString(R.string.social_login_error), "unknown social login method", 0)
            writeLog.log("unknown social login method", MyWebView::class.java)
        }
    }

    protected fun registerFacebookCallback() {
        // Registered once in onCreate, before any login can start. Authorization errors log out an
        // existing Facebook token so the next attempt starts without one.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {

            override fun onCancel() {
                showLoginError(getString(R.string.social_login_cancel), "facebook login canceled", 1)
                writeLog.log("facebook login canceled", MyWebView::class.java)
            }

            override fun onError(error: FacebookException) {
                if (error is FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut()
                    }
                }
                showLoginError(getString(R.string.social_login_error), "facebook login error: $error", 0)
            }

            override fun onSuccess(loginResult: LoginResult) {
                val accessToken = loginResult.accessToken.token
                // Only the access token string goes on to the page. Other fields of the result are
                // not used.
                onSocialLoginToken("facebook", accessToken)
            }
        })
    }

    /**
     * Runs for both providers: it clears the in-progress flag and revokes Google access if an
     * account is signed in. The reply is posted to the WebView's thread because loadUrl must run
     * there.
     */
    fun onSocialLoginToken(provider: String, accessToken: String?) {
        signInInProgress = false
        if (mSignInClient != null && GoogleSignIn.getLastSignedInAccount(applicationContext) != null) {
            mSignInClient.revokeAccess()
        }
        if (mWebView != null) {
            mWebView.post { sendSocialLoginResult(provider, accessToken) }
        }
    }

    private fun sendSocialLoginResult(provider: String, accessToken: String?) {
        // The check runs when the reply is delivered, so a page that navigated to another site in
        // the meantime receives nothing.
        if (!isOwnPage()) return
        // Calls the page function with client id, token and provider in that order. For provider
        // "google" and token "abc" the call is send_social_login('<google client id>', 'abc',
        // 'google').
        mWebView.loadUrl("javascript:app_interface.send_social_login('" + useful.getProviderClientId(provider, this) + "', '" + accessToken + "', '" + provider + "');")
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val keyCode = event.keyCode
        // onKeyDown acts only on ACTION_DOWN, so the matching ACTION_UP event falls through to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // handled here alone, so neither the web view's key listener nor the activity acts on it again
            return onKeyDown(keyCode, event)
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Compares the host of the page's originalUrl with its current url. When they differ, the
     * history step is native; otherwise the page's go_back function runs. Without history it
     * returns false and leaves the key to others.
     */
    private fun onWebViewKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            try {
                val host = URL(mWebView.originalUrl).host
                if (URL(mWebView.url).host != host) {
                    mWebView.goBack()
                    return true
                }
            } catch (e: MalformedURLException) {
                mCrashlytics.recordException(Exception("can't get host (from " + mWebView.url + ") error: " + e))
            }

            mWebView.loadUrl("javascript:app_buy_mobile_recharge.go_back();")
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is handed to the Facebook callbackManager. Only request code 9001 is parsed
        // as a Google result.
        super.onActivityResult(requestCode, resultCode, data)
        // add facebook callback
        callbackManager.onActivityResult(requestCode, resultCode, data)

        // add google sign in callback
        if (requestCode == 9001) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            // a cancelled or failed sign-in is handled too, so the page can ask again
            handleGoogleSignInResult(task)
        }
    }

    /**
     * The bridge is added and pageUrl is set before loadUrl. This way the first page sees the
     * "Android" object, and bridge calls made before onPageStarted are still checked against the
     * opening site.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // If the layout cannot be inflated, the screen finishes and returns before any field
            // is set.
            setContentView(R.layout.web_view)
        } catch (error: Exception) {
            if (error.message != null) {
                error.message!!.contains("webview")
            }
            // without its layout (e.g. the WebView package missing or updating) the screen closes
            finish()
            return
        }

        mCrashlytics = FirebaseCrashlytics.getInstance()

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.elevation = 0f
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            actionBar.title = ""
        }

        activityContext = this

        // setup facebook login callback
        callbackManager = CallbackManager.Factory.create()
        registerFacebookCallback()

        // setup google sign in callback google api client
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(useful.getProviderClientId("google",this))
                .requestEmail()
                .requestServerAuthCode(useful.getProviderClientId("google",this), false)
                .build()
        // Created here so showLoginError, signOutGoogle and onSocialLoginToken have a client even
        // before startSocialLogin replaces it.
        mSignInClient = GoogleSignIn.getClient(this, gso)

        val extras = intent.extras
        if (extras != null) {
            url = extras.getString("url")+""
            loginType = extras.getString("login_type")
            // get title
            val title = extras.getString("title")
            if (title != null) {
                // The title is wrapped in a white font tag and parsed as HTML, so any markup in
                // the extra is rendered rather than shown as text.
                actionBar!!.title = Html.fromHtml("<font color=\"#ffffff\">$title</font>")
            }
        }
        writeLog.log("URL -$url", MyWebView::class.java)

        Log.d("debug_log", "webview url: $url")

        // setup webView
        mWebView = findViewById(R.id.webview1)
        val webSettings = mWebView.settings
        // JavaScript must be on, or neither the bridge nor the "javascript:" calls to the page's
        // go_back and send_social_login functions would run.
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true

        mWebView.requestFocusFromTouch()
        mWebView.requestFocus(View.FOCUS_DOWN)

        // Called before the first load, so cookie removal is started before the page makes its
        // first request.
        clearCookies(this)

        mWebView.addJavascriptInterface(JsBridge(this), "Android")
        mWebView.isVerticalScrollBarEnabled = false
        mWebView.isHorizontalScrollBarEnabled = false

        pageUrl = url
        mWebView.loadUrl(url)
        Log.d(TAG, "URL is $url")

        // use the page title when no title was given
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                if (!TextUtils.isEmpty(title)) {
                    // Applies the page title only while the bar title is still the empty one set
                    // above, so a title from the intent wins.
                    if (actionBar!!.title === "") {
                        actionBar.title = Html.fromHtml("<font color=\"#ffffff\">$title</font>")
                    }
                }
            }
        }

        if (WriteLog.debugEnabled) {
            // Inspection of web contents from a debugger is enabled only in debug logging mode.
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // Back presses that reach the dispatcher take the same path as the toolbar up arrow.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateBack()
            }
        })

        mWebView.setOnKeyListener(View.OnKeyListener { view, keyCode, event ->
            onWebViewKey(view, keyCode, event)
        })

        progressDialog =
            ProgressDialog(this, R.style.AlertDialogStyle)
        progressDialog!!.setMessage(getString(R.string.loading))
        progressDialog!!.setMessage(getString(R.string.please_wait))
        progressDialog!!.show()
        // The dialog is cancelable, so the user can dismiss it before the first page finishes.
        progressDialog!!.setCancelable(true)

        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Updated at every page start, including redirects, so isOwnPage always judges the
                // page currently loading.
                pageUrl = url
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                // Only the first finished page finds the dialog showing. Later pages skip the
                // dismiss.
                if (progressDialog!!.isShowing) {
                    try {
                        progressDialog!!.dismiss()
                    } catch (e: Exception) {
                        writeLog.log("Can't get mProgress", MyWebView::class.java)
                    }

                }


            }

            // Any reported load error closes the whole screen and shows a toast with the page load
            // error text.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                if (activityContext == null) {
                    return
                }
                closeWebView()
                Toast.makeText(activityContext, (activityContext as MyWebView).getString(R.string.page_load_error), Toast.LENGTH_LONG).show()
                writeLog.log("OnReceivedError $description error code $errorCode", MyWebView::class.java)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (Uri.parse(url).scheme == "market") {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(url)
                        val context = view.context
                        (context as Activity).startActivity(intent)
                        return true
                    } catch (e: ActivityNotFoundException) {
                        val uri = Uri.parse(url)
                        view.loadUrl("http://play.google.com/store/apps/" + uri.host + "?" + uri.query)
                        return true
                    }

                }
                // Every other url keeps loading inside this WebView.
                return false
            }
        }
    }

    /**
     * If the screen closed without a user back navigation and the login type is "apple", the Login
     * handler is told. When that handler is null, the StartUp handler is told instead, if it
     * exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        progressDialog?.dismiss()
        if (!isExiting) {
            if (loginType != null) {
                if (loginType == "apple"){
                    if (Login.mainHandler != null){
                        Message.obtain(Login.mainHandler, Login.ACTION_APPLE_LOGIN).sendToTarget()
                    } else {
                        if (StartUp.handler != null){
                            Message.obtain(StartUp.handler, StartUp.appleMessageWhat).sendToTarget()
                        }
                    }
                }
            }
        }
    }

    /**
     * Both branches consume the key and set isExiting. One steps back through goBackInWebView, the
     * other finishes the screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (mWebView.canGoBack()) {
                        isExiting = true
                        goBackInWebView()
                        return true
                    } else {
                        isExiting = true
                        finish()
                        return true
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow behaves exactly like the back button.
        return if (item.itemId == android.R.id.home) {
            navigateBack()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Restores the context after a pause, so onReceivedError can still show its toast.
        activityContext = this
    }
}
