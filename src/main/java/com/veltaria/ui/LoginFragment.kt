/*
 * Runs the login screen: email and password sign-in, plus Facebook, Google and web-based Apple
 * sign-in. Every native route ends in LoginViewModel.login, and the social ones send empty email
 * and password with a filled SocialAccountInfo. The fragment then watches the view model's
 * LiveData. A true error flag shows a form error and closes any connecting dialog, and a non-empty
 * session token loads user data and then calls onLoginSuccessful. That method either opens the
 * main screen or, when guest navigation arguments set an intent action or redirect target,
 * refreshes products, builds a purchase URL and navigates to that target.
 */
package com.veltaria.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import com.facebook.FacebookException
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.veltaria.database.RechargeRepository
import com.veltaria.model.AuthenticationInfo
import com.veltaria.model.GuestNavigationArguments
import com.veltaria.model.Product
import com.veltaria.model.SocialAccountInfo
import com.veltaria.retrofit.ApiCallsRef
import com.veltaria.viewmodels.LoginViewModel
import com.topup.ui.R

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

import analytics.GtmUtils
import args.LoginFragmentArgs
import app.databinding.LoginBinding
import app.contacts.SocialLoginDialog
import app.common.NetworkChecker
import app.common.AppUtils
import app.common.WriteLog
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.tasks.Task

class LoginFragment : Hilt_LoginFragment() {

    /**
     * Used only to refresh the product list on the guest-redirect path after login.
     */
    @Inject lateinit var apiCalls: ApiCallsRef

    /**
     * Builds the connecting dialogs shown while a social login is sent to the view model.
     */
    @Inject lateinit var uiManager: SocialLoginDialog

    /**
     * Read after the product refresh to find the first product of ProductTypeHolder.productType.
     */
    @Inject lateinit var repository: RechargeRepository

    @Inject lateinit var writeLog: WriteLog
    /**
     * Every online check before a login attempt goes through this, and offline attempts stop with
     * a toast or form error.
     */
    @Inject lateinit var connectivity: NetworkChecker
    @Inject lateinit var useful: AppUtils
    @Inject lateinit var gtmUtils: GtmUtils

    /**
     * Scoped to the fragment by viewModels(), so its LiveData outlives a view; setupObservers
     * registers fresh observers against viewLifecycleOwner for each new view.
     */
    private val viewModel: LoginViewModel by viewModels()

    /**
     * guestNavigationArguments may be null. initNavArguments then leaves intentAction, redirectTo
     * and popUpTo at 0, so a successful login goes straight to the main screen.
     */
    private val loginArgs: LoginFragmentArgs by navArgs()

    /**
     * These lateinit view handles are all assigned in initViews, which onViewCreated calls before
     * any step that touches them.
     */
    private lateinit var binding: LoginBinding
    private lateinit var forgotPass: TextView
    private lateinit var emailEt: EditText
    private lateinit var newAccount: TextView
    private lateinit var passEt: EditText
    private lateinit var showPassImg: ImageView
    private lateinit var loginBtn: Button
    private lateinit var spinner: ProgressBar
    private lateinit var emailLayout: TextInputLayout
    private lateinit var passwordLayout: TextInputLayout
    private lateinit var scrollView: ScrollView
    private lateinit var headerLayout: View
    private lateinit var fbLoginMB: MaterialButton
    private lateinit var googleLoginMB: MaterialButton
    private lateinit var appleLoginMB: MaterialButton

    /**
     * Set true only when an email login is sent, and cleared only by showLoginError. While true,
     * email login, forgot-password, create-account and the Facebook and Google buttons do nothing.
     */
    private var isProcessing = false
    /**
     * Marks that the form was already scrolled for the keyboard now shown, so later layout passes
     * do not scroll again.
     */
    private var keyboardVisible = false
    private var scrollListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var passwordVisible = false
    /**
     * Holds the most recent connecting dialog. The error observer dismisses it if showing, and
     * onLoginSuccessful cancels it.
     */
    private var dialog: AlertDialog? = null
    private var authenticationInfo: AuthenticationInfo? = null
    /**
     * Starts as the guest url argument. loadProductsAndNavigate replaces it with a product's buy
     * URL, and navigateAfterLogin then appends query parameters.
     */
    private var webUrl: String? = null
    private var destination: String? = null
    private var country: String? = null
    /**
     * These default to 0. A non-zero intentAction or redirectTo sends a successful login through
     * loadProductsAndNavigate, and popUpTo is the back-stack entry popped to, non-inclusively,
     * after login.
     */
    private var intentAction: Int = 0
    private var redirectTo: Int = 0
    private var popUpTo: Int = 0
    private var navArguments: GuestNavigationArguments? = null

    /**
     * Created in onCreate, before any click can reach onFacebookLoginClick, which hands it to
     * LoginManager.logIn.
     */
    private lateinit var facebookCallbackManager: CallbackManager
    /**
     * Assigned only in setupGoogleSignIn, and only when Play services are available.
     */
    private lateinit var mSignInClient: GoogleSignInClient

    private lateinit var mCrashlytics: FirebaseCrashlytics

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.login, container, false)
    }

    /**
     * initViews must run first because each later step reads view fields. initNavArguments must
     * run before any login can finish, since onLoginSuccessful reads the values it sets.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setupFirebase()
        setActionBar()
        initNavArguments()
        checkSpecialCases()
        handleDebugMode()
        setupScrollListener()
        setupGoogleSignIn()
        setupObservers()
        setupClickListeners()
    }

    private fun initViews(view: View) {
        // Binds the view already inflated in onCreateView instead of inflating again.
        binding = LoginBinding.bind(view)
        forgotPass = binding.loginForgotPass
        emailEt = binding.loginEmail
        newAccount = binding.newAccount
        passEt = binding.loginPassword
        showPassImg = binding.showPass
        loginBtn = binding.loginButton
        spinner = binding.loginSpinner
        emailLayout = binding.loginEmailLayout
        passwordLayout = binding.loginPasswordLayout
        scrollView = binding.scrollView
        headerLayout = binding.header
        fbLoginMB = binding.fbButton
        googleLoginMB = binding.googleButton
        appleLoginMB = binding.appleButton
    }

    private fun setupFirebase() {
        mCrashlytics = FirebaseCrashlytics.getInstance()
    }

    private fun setActionBar() {
        // The safe calls make this a no-op when the fragment is detached or the activity has no
        // platform action bar.
        activity?.actionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            elevation = 0f
        }
    }

    private fun initNavArguments() {
        // A missing argument object gives intentAction 0, and webUrl, country and destination
        // null.
        intentAction = loginArgs.guestNavigationArguments?.intentAction ?: 0
        webUrl = loginArgs.guestNavigationArguments?.url
        country = loginArgs.guestNavigationArguments?.country
        // For intentAction 1005 the operator field fills destination; for 1004 and every other
        // value the destination field does. navigateAfterLogin later names the parameter after the
        // same 1004/1005 split.
        destination = when (intentAction) {
            1004 -> loginArgs.guestNavigationArguments?.destination
            1005 -> loginArgs.guestNavigationArguments?.operator
            else -> loginArgs.guestNavigationArguments?.destination
        }

        // redirectTo and popUpTo keep their 0 defaults when there are no arguments.
        loginArgs.guestNavigationArguments?.let {
            navArguments = it
            redirectTo = it.redirectTo
            popUpTo = it.popUpTo
        }
    }

    private fun checkSpecialCases() {
        when {
            "brandThree".contains("huawei") -> {
                fbLoginMB.visibility = View.GONE
                appleLoginMB.visibility = View.GONE
                binding.root.findViewById<View>(R.id.social_divider)?.visibility = View.GONE
                binding.root.findViewById<View>(R.id.social_label)?.visibility = View.GONE
            }
        }
    }

    private fun handleDebugMode() {
        // In debug builds the form is prefilled from string resources, so a login can be sent with
        // one tap.
        if (WriteLog.debugEnabled) {
            emailEt.setText(getString(R.string.holder_email))
            passEt.setText(getString(R.string.holder_pass))
        }
    }

    private fun setupGoogleSignIn() {
        // Without Play services the method returns here. No sign-in client is built and no click
        // listener is set on the Google button.
        if (!useful.isPlayServicesAvailable(requireContext())) return

        // An ID token is requested for the client id that useful returns for "google".
        // handleGoogleSignInResult refuses an account without that token.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(useful.getProviderClientId("google", requireContext()))
            .requestEmail()
            .build()
        mSignInClient = GoogleSignIn.getClient(requireActivity(), gso)
        googleLoginMB.visibility = View.VISIBLE
        googleLoginMB.setOnClickListener {
            writeLog.log("Google login button pressed. processing=$isProcessing", LoginFragment::class.java)
            // The online check comes before the processing check, so an offline tap always shows
            // the toast.
            if (!connectivity.isOnline()) {
                Toast.makeText(context, requireContext().getString(R.string.no_internet_msg), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (isProcessing) return@setOnClickListener
            launchGoogleSignIn()

            // The attempt event is logged after the sign-in intent is launched, including when
            // launching failed and was reported by launchGoogleSignIn.
            val bundle = Bundle().apply {
                putString("login_type", "google")
                putString("create_account", "false")
            }
            gtmUtils.logEvent("login_attempt", requireContext(), bundle)
        }
    }

    private fun setupObservers() {
        // Observes the "new_token" key on this entry's saved state. Any value written there shows
        // the Apple connecting dialog.
        NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle?.run {
            getLiveData<String>("new_token")?.observe(viewLifecycleOwner) {
                dialog = uiManager.createConnectingDialog("apple", requireActivity())
            }
        }

        viewModel.authenticationInfo.observe(viewLifecycleOwner) {
            authenticationInfo = it
        }

        // The view model's flag is read as an error. Only true acts; false and null do nothing.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { isError ->
            isError?.let {
                // The incorrect email or password text always goes to the email field. The social
                // error toast is added only when a connecting dialog is still visible, which
                // happens for social logins.
                if (it) {
                    showLoginError(R.string.incorrect_email_or_pass)
                    dialog?.takeIf { it.isShowing }?.run {
                        dismiss()
                        Toast.makeText(requireContext(), getString(R.string.social_login_error), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        viewModel.sessionTokenLiveData.observe(viewLifecycleOwner) { newToken ->
            if (!newToken.isNullOrEmpty()) {
                Log.d("debug_log", "-->token is set!")
                // loadUserData runs on the IO dispatcher, and onLoginSuccessful runs on the main
                // thread only after it returns, with the new token wrapped in a fresh
                // AuthenticationInfo.
                CoroutineScope(Dispatchers.IO).launch {
                    viewModel.loadUserData()
                    withContext(Dispatchers.Main) {
                        onLoginSuccessful(authInfo = AuthenticationInfo(newToken))
                    }
                }
            }
        }
    }

    private fun setupClickListeners() {
        forgotPass.setOnClickListener { openForgotPassword() }
        appleLoginMB.setOnClickListener { openAppleLogin() }
        newAccount.setOnClickListener { openCreateAccount() }
        loginBtn.setOnClickListener { attemptEmailLogin() }
        fbLoginMB.setOnClickListener { onFacebookLoginClick() }

        // Each tap flips passwordVisible and swaps the eye icon. The cursor moves to the end of
        // the text in both directions, because changing inputType resets the selection.
        showPassImg.setOnClickListener {
            if (passwordVisible) {
                showPassImg.setImageResource(R.drawable.custom_visibility)
                passEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                passEt.typeface = Typeface.DEFAULT
                passEt.setSelection(passEt.text.length)
                passwordVisible = false
            } else {
                showPassImg.setImageResource(R.drawable.custom_visibility_off)
                passEt.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
                passEt.setSelection(passEt.text.length)
                passwordVisible = true
            }
        }
    }

    // Scrolls the form up once when the soft keyboard covers more than 15% of the screen
    private fun setupScrollListener() {
        // Runs on every global layout pass of the scroll view's tree. It does nothing while the
        // header is hidden.
        scrollListener = ViewTreeObserver.OnGlobalLayoutListener {
            if (headerLayout.visibility == View.GONE) return@OnGlobalLayoutListener

            val r = Rect()
            scrollView.getWindowVisibleDisplayFrame(r)
            val screenHeight = scrollView.rootView.height
            // The keyboard height is the root view height minus the bottom of the visible window
            // frame.
            val keypadHeight = screenHeight - r.bottom
            val location = IntArray(2)
            emailEt.getLocationOnScreen(location)
            // The target scroll is half the email field's on-screen y. For example, a field at y
            // 900 scrolls to 450.
            val scrollToY = location[1] / 2

            // Example: a root height of 2000 and a visible bottom of 1200 give 800, which is more
            // than the 300 threshold, so the form scrolls once. It may scroll again only after the
            // height falls back to 300 or less.
            if (keypadHeight > screenHeight * 0.15) {
                if (!keyboardVisible) {
                    scrollView.smoothScrollTo(0, scrollToY)
                    keyboardVisible = true
                }
            } else {
                keyboardVisible = false
            }
        }
        scrollView.viewTreeObserver?.addOnGlobalLayoutListener(scrollListener)
    }

    /** The scroll listener sits on the window's observer, which outlives this view. */
    override fun onDestroyView() {
        requireActivity().window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(scrollListener)
        super.onDestroyView()
    }

    private fun onFacebookLoginClick() {
        // Same order as the Google button: offline shows a toast first, then a pending email login
        // blocks the attempt.
        if (!connectivity.isOnline()) {
            Toast.makeText(context, requireContext().getString(R.string.no_internet_msg), Toast.LENGTH_SHORT).show()
            return
        }

        if (isProcessing) return
        Log.d("debug_log", "onClickFacebookBtn")

        // The result does not come back here. It reaches the callback registered in onCreate
        // through facebookCallbackManager.
        val loginManager = LoginManager.getInstance()
        loginManager.logIn(
            requireActivity(),
            facebookCallbackManager,
            listOf("public_profile", "email")
        )

        val bundle = Bundle().apply {
            putString("create_account", "false")
            putString("login_type", "facebook")
        }
        gtmUtils.logEvent("login_attempt", requireContext(), bundle)
    }

    private fun openAppleLogin() {
        // The web login URL is chosen by the def_store_name string resource. A name with no
        // matching branch falls to else.
        val url = when (getString(R.string.def_store_name)) {
            "BrandThree" -> "https://brand-three.example/account/process_login?login_action=login&login_type=apple&app_login=true"
            "BrandFour" -> "https://brand-four.example/account/process_login?login_action=login&login_type=apple&app_login=true"
            "BrandOne" -> "https://brand-one.example/account/process_login?login_action=login&login_type=apple&app_login=true"
            "BrandTwo" -> "https://brand-two.example/account/process_login?login_action=login&login_type=apple&app_login=true"
            // This build's store (as StartUp.onAppleClicked has it)
            "TopUp" -> "https://gamma-shop.example/account/process_login?login_action=login&login_type=apple&app_login=true"
            else -> ""
        }

        val bundle = Bundle().apply {
            putString("login_type", "apple")
            putString("create_account", "false")
        }
        gtmUtils.logEvent("login_attempt", requireContext(), bundle)

        // Apple sign-in happens in the web view fragment, and nothing in this method touches
        // isProcessing or the view model.
        val args = LoginFragmentDirections.actionLoginFragmentToWebViewFragment(url)
        NavHostFragment.findNavController(this).navigate(args.actionId, args.arguments)
    }

    private fun openForgotPassword() {
        if (isProcessing) return
        Navigation.findNavController(requireView()).navigate(
            R.id.action_loginFragment_to_forgotPasswordFragment
        )
    }

    private fun openCreateAccount() {
        if (isProcessing) return
        val args = LoginFragmentDirections.actionLoginFragmentToCreateAccountFragment(null)
        Navigation.findNavController(requireView()).navigate(args.actionId, args.arguments)
    }

    /**
     * The checks stop at the first failure. Offline wins over empty fields, empty fields over a
     * bad email, and a bad email over a short password.
     */
    private fun attemptEmailLogin() {
        if (isProcessing) return

        useful.hideKeyboard(requireContext(), emailEt.windowToken)
        val email = emailEt.text.toString()
        val password = passEt.text.toString()

        when {
            !connectivity.isOnline() -> showLoginError(R.string.no_internet_msg, SocialAccountInfo())
            (email == "") or (password == "") -> showLoginError(R.string.create_account_from_login, SocialAccountInfo())
            !useful.isValidEmail(email) -> emailLayout.error = getString(R.string.mail_error)
            // For example, a valid email with a 5-character password sets only the password error,
            // and nothing is sent.
            password.length < 6 -> passwordLayout.error = getString(R.string.mail_pass_error)
            else -> {
                // The flag is raised and the spinner shown before the request, so repeated taps
                // are ignored until showLoginError clears the flag.
                isProcessing = true
                spinner.visibility = View.VISIBLE
                viewModel.login(email, password, SocialAccountInfo(), false, requireContext())
            }
        }
    }

    /**
     * Always clears isProcessing. A null info or an info with an empty type shows the message
     * under the email field and hides the spinner. Any other type opens create-account with that
     * info.
     */
    private fun showLoginError(errorMessageResId: Int, socialAccInfo: SocialAccountInfo? = null) {
        isProcessing = false
        if (socialAccInfo == null || socialAccInfo.type == "") {
            emailLayout.error = getString(errorMessageResId)
            spinner.visibility = View.GONE
        } else {
            val args = LoginFragmentDirections.actionLoginFragmentToCreateAccountFragment(socialAccInfo)
            Navigation.findNavController(requireView()).navigate(args.actionId, args.arguments)
        }
    }

    /**
     * The token must be non-null here or the call throws. webUrl is overwritten with the found
     * product's URL, or with null when no product matches, before navigateAfterLogin runs. A
     * failed product request still goes on, with the products stored before.
     */
    private fun loadProductsAndNavigate(authInfo: AuthenticationInfo) {
        CoroutineScope(Dispatchers.IO).launch {
            (apiCalls.updateProductsList(authInfo.sessionToken!!, requireActivity()) ?: emptyFlow())
                .let { it.onEach { } }
                ?.let {
                    // The lookup runs in onCompletion, so it happens only after the update flow
                    // ends, and the final collect is what starts the chain.
                    it.onCompletion {
                        // The first stored product of ProductTypeHolder.productType, or null,
                        // decides the new webUrl.
                        val product = repository.findFirstOperator(ProductTypeHolder.productType) as Product?
                        flowOf(product).catch { error ->
                            writeLog.log("Error for getProductByType() : $error", LoginFragment::class.java)
                        }.collect { foundProduct: Product? ->
                            webUrl = foundProduct?.buyUrl
                            navigateAfterLogin()
                        }
                    }
                }
                ?.let { it.collect() }
        }
    }

    private suspend fun navigateAfterLogin() {
        // The URL is captured before parameters are added, so the choice below depends on the
        // product URL alone. Parameters are still appended when it is null.
        val originalUrl: CharSequence? = webUrl

        if (country != null) {
            // For example, country "US" makes appendParameter add country=US to the current
            // webUrl.
            webUrl = useful.appendParameter(webUrl, "country", country!!)
        }

        // Only 1004 and 1005 add a second parameter, named destination or operator. Other actions
        // keep just the country.
        when (intentAction) {
            1004 ->
                destination?.let { webUrl = useful.appendParameter(webUrl, "destination", it) }

            1005 ->
                destination?.let { webUrl = useful.appendParameter(webUrl, "operator", it) }
        }

        Log.d("debug_guest", "webUrl=$webUrl")

        // A non-empty product URL with the fragment still attached leads to redirectTo, with the
        // finished URL passed as the "url" argument.
        if (!originalUrl.isNullOrEmpty() && isAdded) {
            val args = bundleOf(
                "url" to webUrl!!
            )

            val navOptions = NavOptions.Builder()
                .setPopUpTo(popUpTo, false)
                .build()
            // Navigation must happen on the main thread because this runs inside the IO coroutine
            // started in loadProductsAndNavigate.
            withContext(Dispatchers.Main) {
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                    .navigate(
                        redirectTo,
                        args,
                        navOptions
                    )
            }
            return
        }

        // When no product URL was found, or the fragment is detached, the main screen opens with
        // the same pop rule.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(popUpTo, false)
            .build()
        withContext(Dispatchers.Main) {
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                .navigate(
                    R.id.action_loginFragment_to_mainFragment,
                    bundleOf(),
                    navOptions
                )
        }
    }

    private fun registerFacebookCallback() {
        // Registered once per fragment instance from onCreate, against the same callback manager
        // that logIn uses.
        LoginManager.getInstance()
                .registerCallback(facebookCallbackManager, object :
                        FacebookCallback<LoginResult> {
                    override fun onCancel() {
                        val errorMessage = getString(R.string.social_registration_cancel)
                        // Level 1 sends a cancel only to the Crashlytics log, while the error path
                        // uses level 0 to record an exception.
                        logLoginError(errorMessage, "facebook ca canceled", 1)
                        writeLog.log("Cancel FB login called", LoginFragment::class.java)
                    }

                    override fun onSuccess(result: LoginResult) {
                        writeLog.log("Facebook login callback onSucces called with token: ${result.accessToken}", LoginFragment::class.java)
                        // The access token alone is not enough; the profile request below supplies
                        // name and email before the login is sent.
                        fetchFacebookProfile(result, requireActivity())
                    }

                    override fun onError(exception: FacebookException) {
                        val errorMessage = getString(R.string.social_login_error)
                        logLoginError(errorMessage, "facebook ca error: $exception", 0)
                        writeLog.log("OnError called for FB login with error: ${exception.message}", LoginFragment::class.java)
                    }
                })
    }

    private fun fetchFacebookProfile(loginResult: LoginResult, activity: Activity) {
        // The Graph callback receives the profile JSON as data. getString calls that fail throw
        // JSONException, which the catch below reports.
        val graphRequest = GraphRequest.newMeRequest(loginResult.accessToken) { data, _ ->
            try {
                val facebookToken = loginResult.accessToken.token
                // A missing token or missing profile logs login_failed and shows the error toast,
                // and no login is sent.
                if (facebookToken.isNullOrEmpty() || data == null) {
                    gtmUtils.logEvent("login_failed", requireContext())
                    val errorMessage = getString(R.string.social_login_error)
                    logLoginError(errorMessage, "facebook login error: can't get token from LoginResult", 0)
                    return@newMeRequest
                }

                val socialAccInfo = SocialAccountInfo().apply {
                    token = facebookToken
                    type = "facebook"
                    // Each profile field is copied only if present, so fields that Facebook omits
                    // keep SocialAccountInfo's defaults.
                    if (data.has("first_name")) firstName = data.getString("first_name")
                    if (data.has("last_name")) lastName = data.getString("last_name")
                    if (data.has("email")) email = data.getString("email")
                }

                // Social logins send empty email and password. The loading dialog is kept in
                // dialog so the loadingLiveData observer can dismiss it.
                viewModel.login("", "", socialAccInfo, false, requireContext())
                dialog = uiManager.createConnectingDialog(socialAccInfo.type!!, activity)
            } catch (e: JSONException) {
                val errorMessage = getString(R.string.social_login_error)
                logLoginError(errorMessage, "facebook login error: $e", 0)
                writeLog.log("facebook login error: $e", LoginFragment::class.java)
                gtmUtils.logEvent("login_failed", requireContext())
            }
        }

        val parameters = Bundle().apply {
            // The fields requested here are the three keys read above.
            putString("fields", "first_name,last_name,email")
        }
        graphRequest.parameters = parameters
        graphRequest.executeAsync()
    }

    private fun launchGoogleSignIn() {
        try {
            // 9001 must match the request code handled in onActivityResult.
            startActivityForResult(
                mSignInClient.signInIntent,
                9001
            )
        } catch (e: Exception) {
            // Any exception from launching the sign-in activity becomes an error toast and a
            // recorded Crashlytics exception.
            val errorMessage = getString(R.string.social_login_error)
            logLoginError(errorMessage, "startActivityForResult error: $e", 0)
        }
    }

    private fun signOutGoogleIfNeeded() {
        // Signs the Google client out when an account is cached, so the next tap starts a new
        // sign-in. With no cached account, it only records an exception.
        val account = GoogleSignIn.getLastSignedInAccount(requireActivity())
        if (account != null) {
            mSignInClient.signOut()
        } else {
            mCrashlytics.recordException(Exception("GoogleApiClient is not connected yet"))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 9001 is handled; other results pass through to the super call alone.
        when (requestCode) {
            // Google sign-in request
            9001 -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                // A failed task shows the error toast, records the exception and logs
                // login_failed, and no login is sent.
                if (task.isSuccessful) {
                    handleGoogleSignInResult(task)
                } else {
                    val logError = "google login error: ${task.exception}"
                    val showError = getString(R.string.social_login_error)
                    logLoginError(showError, logError, 0)
                    writeLog.log("Google login error ${task.exception}", LoginFragment::class.java)
                    gtmUtils.logEvent("login_failed", requireContext())
                }
            }
        }
    }

    private fun handleGoogleSignInResult(task: Task<GoogleSignInAccount>?) {
        // A non-null failed task is only logged. A null task counts as a cancel and shows the
        // cancel message.
        if (task != null && !task.isSuccessful) {
            writeLog.log("Task is not successful ${task.exception}", LoginFragment::class.java)
            return
        } else if (task == null || !task.isSuccessful) {
            val errorMessage = getString(R.string.social_login_cancel)
            logLoginError(errorMessage, "google login canceled", 1)
            gtmUtils.logEvent("login_failed", requireContext())
            return
        }

        // The account is read from the task before the client is signed out, and its token and
        // names are copied next.
        val account = task.result
        signOutGoogleIfNeeded()

        val idToken = account?.idToken
        // A missing account or missing ID token stops the login with an error toast, a recorded
        // exception and a login_failed event.
        if (account == null || idToken == null) {
            val errorMessage = getString(R.string.social_login_error)
            logLoginError(errorMessage, "google login error: can't get (info from) GoogleSignInAccount", 0)
            writeLog.log("Google account is null!", LoginFragment::class.java)
            gtmUtils.logEvent("login_failed", requireContext())
            return
        }

        val socialAccInfo = SocialAccountInfo().apply {
            firstName = account.givenName
            lastName = account.familyName
            email = account.email
            token = idToken
            type = "google"
        }

        viewModel.login("", "", socialAccInfo, false, requireContext())
        // The type was set to "google" just above, so the !! cannot fail. This dialog is the one
        // that the error observer and onLoginSuccessful close.
        dialog = uiManager.createConnectingDialog(socialAccInfo.type!!, requireActivity())
    }

    // logLevel 0 records the message as an exception, any other value only logs it
    private fun logLoginError(showError: String, logError: String, logLevel: Int) {
        // The user always sees showError as a long toast, and logError goes only to logcat and
        // Crashlytics.
        Toast.makeText(requireContext(), showError, Toast.LENGTH_LONG).show()
        Log.d("debug_log", "logError= $logError")
        when (logLevel) {
            0 -> mCrashlytics.recordException(Exception(logError))
            else -> mCrashlytics.log(logError)
        }
    }

    private fun onLoginSuccessful(authInfo: AuthenticationInfo) {
        Log.d("debug_log", "loginSuccessful intentAction=$intentAction redirectTo=$redirectTo")
        // Cancels any social connecting dialog before navigating. For email logins the field is
        // null and this does nothing.
        dialog?.cancel()
        // Only when both values are 0 does login go straight to the main screen, and only while
        // the fragment is attached. Otherwise the product refresh decides the destination.
        if (intentAction == 0 && redirectTo == 0) {
            if (isAdded) {
                Navigation.findNavController(
                        requireActivity(), R.id.nav_host_fragment
                    ).navigate(R.id.action_loginFragment_to_mainFragment)
            }
        } else {
            loadProductsAndNavigate(authInfo)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, before any view exists, so the Facebook callback is registered once
        // for this fragment instance.
        facebookCallbackManager = CallbackManager.Factory.create()
        registerFacebookCallback()
    }

}
