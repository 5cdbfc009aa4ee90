/*
 * Hosts the app's navigation graph and runs start-up work in onCreate: it reads the session token,
 * finds the NavController, sends users with no token who are not guests to the start-up screen,
 * fetches remote config to pick an in-app update flow, loads the analytics container, and reads
 * deep links and notification taps from the launching intent. LiveData from the view model drives
 * the session-expired dialog, the custom message dialogs and the app language. Both update flows
 * share one AppUpdateManager and one listener field, and a failed immediate flow leads to the
 * flexible one through onActivityResult. The companion holds static state that other screens read
 * without an activity reference.
 */
package com.veltaria.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import analytics.GtmUtils
import app.activity.ActivityHolder
import app.common.AppUtils
import app.common.DataStoreRepository
import app.contacts.ContactLoader
import app.contacts.SocialLoginDialog
import com.google.android.gms.tagmanager.TagManager
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.veltaria.database.RechargeRepository
import com.veltaria.model.CustomMessageClass
import com.veltaria.retrofit.ApiCallsRef
import com.veltaria.viewmodels.MainActivityViewModel
import com.topup.ui.R
import app.common.LanguageManager
import app.common.WriteLog
import app.common.NetworkChecker
import listeners.TabNavigator
import widgets.UpdateProgressBar
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Implements TabNavigator so child screens can switch tabs in MainTabsFragment through selectTab.
 */
class MainActivity : HiltMainActivity(), TabNavigator {
    /**
     * Set in initNavController. selectTab searches its child fragments, so a tab request before
     * onCreate has run would throw on this lateinit field.
     */
    private lateinit var navHostFragment: NavHostFragment
    /**
     * All navigation in this activity goes through this controller. It is valid only after
     * setContentView and initNavController have run.
     */
    private lateinit var navController: NavController

    /**
     * Created in initRemoteConfig before the remote fetch starts. That fetch's callback may start
     * an update flow, and the flows, the snackbar's restart action and onDestroy all use this
     * manager.
     */
    private lateinit var appUpdateManager: AppUpdateManager
    /**
     * Holds whichever install listener was registered last. Both flows and onDestroy unregister
     * through this field, so a listener that is replaced without being unregistered stays attached
     * to the manager.
     */
    private lateinit var appUpdateManagerListener: InstallStateUpdatedListener
    /**
     * Its in_app_update_type value, read after a successful fetch, chooses which update flow
     * starts.
     */
    private lateinit var mFirebaseRemoteConfig: FirebaseRemoteConfig

    //    tag-manager
    private var tagManager: TagManager? = null
    /**
     * Scheme-specific part of the launching intent's data URI, kept for parseDeeplink. It stays
     * null when the intent has no data.
     */
    private var pendingDeeplinkData: String? = null
    /**
     * Tab index set by parseDeeplink: 1 for contacts links and 2 for promotions links. It keeps 0
     * for any other link.
     */
    private var pendingTab: Int = 0

    /**
     * Milliseconds of the last permission request. It starts at 0, so the first onResume of each
     * new instance passes the interval check. It lives only as long as this instance, so a
     * re-created activity starts counting again.
     */
    private var lastPermissionRequestTime: Long = 0

    /**
     * Scoped to this activity by viewModels(), so it survives configuration changes while the
     * plain fields are rebuilt.
     */
    private val viewModel: MainActivityViewModel by viewModels()

    /**
     * Read once in onCreate, and empty means no session. logout clears it, while later token
     * emissions from the observer go to staticToken and not here.
     */
    private var sessionToken: String = ""
    /**
     * The two path segments that follow "buy" in a deep link, set by parseDeeplink. The array
     * stays empty until such a link arrives.
     */
    private var buyArgs = arrayOf<String>()

    private val tag = MainActivity::class.java.simpleName

    /**
     * These lateinit fields throw UninitializedPropertyAccessException if they are read before
     * injection has set them.
     */
    @Inject
    lateinit var writeLog: WriteLog

    @Inject
    lateinit var gtmUtils: GtmUtils

    @Inject
    lateinit var languageTool: LanguageManager

    // The other members that MainActivityInjector sets (DaggerAppComponent.injectMainActivity).
    @Inject
    lateinit var connectivity: NetworkChecker

    @Inject
    lateinit var contactsManager: ContactLoader

    @Inject
    lateinit var apiCalls: ApiCallsRef

    @Inject
    lateinit var repository: RechargeRepository

    @Inject
    lateinit var dataStoreRepository: DataStoreRepository

    @Inject
    lateinit var uiManager: SocialLoginDialog

    @Inject
    lateinit var useful: AppUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen has to be called before super.onCreate so that the splash theme is
        // swapped out correctly.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // The application context outlives this activity. It backs the companion's isOffline.
        appContext = applicationContext
        ActivityHolder.register(application)
        // The layout must be set before initNavController, because findFragmentById looks up
        // nav_host_fragment in the inflated views.
        setContentView(R.layout.activity_main_host)
        // The token is read before navigateToStartUpIfNoToken, which decides on an empty string.
        sessionToken = viewModel.fetchSessionToken()

//        NAV_CONTROLLER
        initNavController()

//        NAVIGATE TO START-UP
        navigateToStartUpIfNoToken()

//        INIT REMOTE CONFIG TO FETCH REMOTE VALUES AND PREFERENCES
        initRemoteConfig()

//        INIT TAGMANAGER TO HANDLE ANALYTICS
        initTagManager()

//        DEEPLINK DELIVERED => handling
        handleIntentData()

//        OBSERVE VIEWMODEL
        observeViewModel()

//        NOTIFICATION TAPPED while the app was closed: its intent starts this activity (a tap
//        while it runs arrives in onNewIntent); a re-creation does not handle it again.
        if (savedInstanceState == null) handleNotificationTap(intent)
    }

    /**
     * Only notification taps are handled for a new intent. Deep-link parsing runs from onCreate
     * alone.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleNotificationTap(intent)
    }

    private fun handleNotificationTap(intent: Intent?) {
        // An intent carrying a "uuid" extra counts as a notification tap. It is tagged "click"
        // before the view model handles it.
        if (intent != null && intent.extras != null && intent.hasExtra("uuid")) {
            intent.putExtra("type", "click")
            viewModel.handleNotificationIntent(intent, this)

//            Capture url from notification
            val url: String? = intent.extras!!.getString("url")
            writeLog.log("Url from intent is: $url", MainActivity::class.java)
            // A null or empty url leaves the current screen as it is.
            if (url != null && url != "") {
                navigateToWebView(url, "")
            }
        }
    }

    /**
     * This runs on every resume. The time check keeps the prompt from coming back each time the
     * user returns to the app.
     */
    override fun onResume() {
        super.onResume()

//        To request notification permission if not given
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permission = Manifest.permission.POST_NOTIFICATIONS
            val permissionGranted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
            val now = System.currentTimeMillis()
            // 2073600000 ms is 24 days. The prompt is shown again only when the permission is
            // missing and at least that long has passed since lastPermissionRequestTime.
            val intervalPassed = (now - lastPermissionRequestTime) >= 2073600000L

            if (!permissionGranted && intervalPassed) {
                ActivityCompat.requestPermissions(this, arrayOf(permission), 178)
                // The time is stored right after the request, whatever the user answers.
                lastPermissionRequestTime = now
            }
        }
    }

    /**
     * Builds the web-view action through MainFragmentDirections and passes its id and its url
     * Bundle to navigate.
     */
    private fun navigateToWebView(url: String, method: String) {
        val action = MainFragmentDirections.actionMainFragmentToWebViewFragment(url)
        // Navigation resolves the action id from the current destination. If the action is not
        // reachable from there, navigate throws IllegalArgumentException.
        navigate(navController, action.actionId, action.arguments)
    }

    /**
     * A thin wrapper so callers can omit args. A null Bundle navigates without arguments.
     */
    private fun navigate(navController: NavController, resId: Int, args: Bundle? = null) =
        navController.navigate(resId, args)

    //    IN APP UPDATE
//    IMMEDIATE
    private fun startImmediateUpdate() {
//        INITIALIZE
        appUpdateManagerListener = InstallStateUpdatedListener { state ->
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                // At DOWNLOADED the shared progress bar is hidden and the snackbar asks for a
                // restart. Its action calls completeUpdate.
                UpdateProgressBar.progressBar().visibility = View.GONE
                showUpdateSnackbar()
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                Log.d(tag, "Installed!")
                // The listener removes itself once the install finishes.
                appUpdateManager.unregisterListener(appUpdateManagerListener)
            }
        }
        // The listener is registered first, so it is in place before the success callback can
        // start a flow.
        appUpdateManager.registerListener(appUpdateManagerListener)

//        CHECK FOR UPDATES
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        Log.d(tag, "Checking for updates")
        // Only the success path is handled. If the info task fails, no flow starts and nothing is
        // logged.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                Log.d(tag, "Update available - Flexible")
                try {
                    // Request code 9001 must match the check in onActivityResult.
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        9001
                    )
                } catch (e: IntentSender.SendIntentException) {
                    // A failed launch is only printed, and no other flow starts from here.
                    e.printStackTrace()
                }
            } else {
                Log.d(tag, "No Update available")
            }
        }
    }

    //    FLEXIBLE
    private fun startFlexibleUpdate() {
//        INITIALIZE
        // The listener of an earlier flow is replaced below, so it is unregistered first.
        if (::appUpdateManagerListener.isInitialized) appUpdateManager.unregisterListener(appUpdateManagerListener)
        appUpdateManagerListener = InstallStateUpdatedListener { state ->
            if (state.installStatus() == InstallStatus.DOWNLOADING) {
                // The byte counts downloaded so far and in total, read on each DOWNLOADING state.
                val bytesDownloaded: Long = state.bytesDownloaded()
                val totalBytesToDownload: Long = state.totalBytesToDownload()

                // The bar is made visible on every DOWNLOADING state, so it stays shown for the
                // whole download.
                UpdateProgressBar.progressBar().visibility = View.VISIBLE
                // Max and progress both come from byte counts, so the bar shows downloaded/total.
                // For example, 5 of 20 MB fills a quarter.
                UpdateProgressBar.progressBar().max = totalBytesToDownload.toInt()
                UpdateProgressBar.progressBar().progress = bytesDownloaded.toInt()
            }

            // This is a separate if from the DOWNLOADING check, and each state takes at most one
            // branch.
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                UpdateProgressBar.progressBar().visibility = View.GONE
//                showUpdateSnackbar
                showUpdateSnackbar()
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                Log.d(tag, "Installed!")
                // The listener removes itself once the install finishes.
                appUpdateManager.unregisterListener(appUpdateManagerListener)
            }
        }
        appUpdateManager.registerListener(appUpdateManagerListener)

//        CHECK FOR UPDATES
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        Log.d(tag, "Checking for updates")
        // The flexible flow uses the same request code, 9001, as the immediate flow, so
        // onActivityResult handles the results of both in one branch.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) {
                Log.d(tag, "Update available - Flexible")
                try {
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.FLEXIBLE,
                        this,
                        9001
                    )
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            } else {
                Log.d(tag, "No Update available")
            }
        }
    }

    /**
     * Needs navController, so it runs after initNavController in onCreate.
     */
    private fun navigateToStartUpIfNoToken() {
        // An empty token means no session, so the start-up screen is shown first, unless the
        // start-up screen sent a guest here (extra "guest", StartUp.openMainAsGuest).
        if (sessionToken.isEmpty() && !intent.getBooleanExtra("guest", false)) navigate(
            navController,
            R.id.action_mainFragment_to_startUpFragment
        )
    }

    //    TAGMANAGER
    private fun initTagManager() {
        // Without a connection tagManager stays null and no container is loaded.
        if (connectivity.isOnline()) {
            tagManager = TagManager.getInstance(this)

            val pending = tagManager!!.loadContainerPreferNonDefault(
                getString(R.string.analytics_container_id),
                R.raw.default_container
            )
            // The callback waits at most 2 seconds for the container.
            // loadContainerPreferNonDefault can fall back to the bundled default_container.
            pending.setResultCallback(ContainerCallback, 2, TimeUnit.SECONDS)
        }
    }

    /**
     * Asks Firebase Dynamic Links to resolve the launching intent. Both listeners are scoped to
     * this activity.
     */
    private fun handleDeeplink() {
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData: PendingDynamicLinkData? ->
                // Get deep link from result (may be null if no link is found)
                var deepLink: Uri? = null
                if (pendingDynamicLinkData != null) {
                    deepLink = pendingDynamicLinkData.link
                }

                Log.d(tag, "This is our deeplink- $deepLink")

                // getBooleanQueryParameter is false when "referral" is missing, "false" or "0".
                // Such links skip the referral step.
                if (deepLink?.getBooleanQueryParameter("referral", false) == true) {
//                        FETCHING REFERRAL CODE
                    val referralCode = deepLink.getQueryParameter("referral")
                    if (!referralCode.isNullOrEmpty()) {
//                        SETTING REFERRAL CODE
                        viewModel.setReferralCode(referralCode)
                    }

                    // The event is pushed even when the code is empty and not stored.
                    gtmUtils.logEvent("open_referral", this)
                    Log.d(tag, "The received referral code is: $referralCode")
                }
            }
            .addOnFailureListener(this) { e -> Log.w(tag, "getDynamicLink:onFailure", e) }
    }

    private fun handleIntentData() {
        val intent = intent
        if (intent != null) {
//            DEEPLINK HANDLING
            handleDeeplink()

            val appLinkData: Uri? = intent.data
            if (appLinkData != null) {
                pendingDeeplinkData = appLinkData.schemeSpecificPart
                if (pendingDeeplinkData != null) {
                    parseDeeplink(pendingDeeplinkData)
                }
            }
        }
    }

    /**
     * Also creates appUpdateManager, which must exist before the fetch callback can call
     * startImmediateUpdate.
     */
    private fun initRemoteConfig() {
//        IN_APP_UPDATE
        appUpdateManager = AppUpdateManagerFactory.create(this)

//        REMOTE_CONFIG
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

//        CONFIG_SETTINGS
        val remoteConfigSettings: FirebaseRemoteConfigSettings =
            FirebaseRemoteConfigSettings.Builder().build()
        mFirebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings)

//        DEFAULTS
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

//        FETCH
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this) { task: Task<Boolean?> ->
            if (task.isSuccessful) {
                val updateType = mFirebaseRemoteConfig.getString("in_app_update_type")

                // Any value other than "flexible" starts the immediate flow, including an empty or
                // missing key. Nothing runs if the fetch fails.
                if (updateType != "flexible") startImmediateUpdate()
            }
        }
    }

    private fun showUpdateSnackbar() {
        // Needs main_activity_container in the current layout. LENGTH_INDEFINITE keeps the
        // snackbar up until it is dismissed or RESTART is tapped.
        val snackbar = Snackbar.make(
            findViewById(R.id.main_activity_container), "An update has just been downloaded.",
            Snackbar.LENGTH_INDEFINITE
        )
        // completeUpdate installs the downloaded update and restarts the app.
        snackbar.setAction("RESTART") { view -> appUpdateManager.completeUpdate() }
        snackbar.setActionTextColor(resources.getColor(R.color.white))
        snackbar.show()
    }

    //    SHOWING SESSION EXPIRED MESSAGE
    private fun showSessionExpiredDialog() {
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(this, R.style.AlertDialogStyle)
        builder.setMessage(getString(R.string.session_expired))
        // The dialog cannot be dismissed. The only way out is the login button, which logs out.
        builder.setCancelable(false)
        // logout runs before the dialog closes, so navigation to the start-up screen has already
        // been requested.
        builder.setPositiveButton(getString(R.string.btn_login)) { dialog: DialogInterface, which: Int ->
            logout()
            dialog.cancel()
        }

        builder.create().show()
    }

    /**
     * The cast throws if nav_host_fragment is not a NavHostFragment. A missing fragment throws as
     * well, because null cannot be cast to the non-null type.
     */
    private fun initNavController() {
        navHostFragment =
            supportFragmentManager.findFragmentById(
                R.id.nav_host_fragment
            ) as NavHostFragment
        navController = navHostFragment.navController
    }

    /**
     * The observers follow this activity's lifecycle. They stop after onDestroy and deliver the
     * latest value when started again.
     */
    private fun observeViewModel() {
//        Session Token Observing
        viewModel.sessionTokenLive.observe(this, { token: String? ->
            Log.d("debug_log", "->Observer => Token set: ${!token.isNullOrEmpty()}")
            // Every emission is copied into the companion, with null stored as an empty string, so
            // getToken can see it without an activity.
            staticToken = token ?: ""
            // Only the literal value "session_expired" opens the dialog. Any other token value, or
            // null, is ignored.
            if (token != null && (token == "session_expired")) {
                Log.d("debug_log", "sessionToken = session_expired")
                showSessionExpiredDialog()
            }
        })

//        Custom messages: fetched when their cache date has passed, and shown when they arrive
        viewModel.savedMessagesLive.observe(this) { messages -> showCustomMessages(messages) }
        // Uses the token read in onCreate, which is empty when there is no session.
        viewModel.fetchCustomMessages(sessionToken, this)

//        Language Trying to Update on change
        viewModel.languageData().observe(this) { language ->
            val default = try {
                // The default comes from the language_id string resource. If that is not an
                // integer, 1 is used.
                getString(R.string.language_id).toInt()
            } catch (e: NumberFormatException) {
                writeLog.log("Can't parse default language", javaClass)
                1
            }
            // The observed language wins. The default is used only when it is null.
            languageTool.setLanguage(language ?: default)
        }
    }

    /**
     * Shows one dialog per message, all at once, so several messages stack with the last one on
     * top. An empty array shows nothing.
     */
    private fun showCustomMessages(messages: Array<CustomMessageClass>) {
        for (message in messages) {
            AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setMessage(useful.parseHtml(message.text))
                .setPositiveButton(getString(R.string.ok)) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                .show()
        }
    }

    private fun parseDeeplink(deeplink: String?) {
        if (deeplink == null) return
        // Removing every "//" turns "//buy/a/b" into "buy/a/b".
        val filtered = deeplink.replace("//".toRegex(), "")
        // The length checks keep substring inside the string. The first matching prefix wins.
        if (filtered.length > 7 && filtered.substring(0, 8) == "contacts") {
            // "//contacts" filters to "contacts", which is 8 long and passes length > 7, so
            // pendingTab becomes 1.
            pendingTab = 1
            return
        }
        // "//promotions/summer" filters to "promotions/summer". Its first ten characters match, so
        // pendingTab becomes 2.
        if (filtered.length > 9 && filtered.substring(0, 10) == "promotions") {
            pendingTab = 2
            return
        }

        // A buy link leaves pendingTab as it is and only fills buyArgs. Any filtered text that
        // starts with "buy", such as "buyer/x/y", takes this branch.
        if (filtered.length > 2 && filtered.substring(0, 3) == "buy") {
            // "buy/a/b" splits to ["buy","a","b"], so buyArgs becomes ["a","b"]. With fewer than
            // three parts both entries are empty strings.
            val tokens = filtered.split("/").toTypedArray()
            buyArgs = if (tokens.size > 2) arrayOf(tokens[1], tokens[2]) else arrayOf("", "")
        }
    }

    private fun logout() {
        // The local token is cleared together with the stored session, then the start-up screen is
        // shown.
        sessionToken = ""
        viewModel.clearSession()
        navigate(
            navController,
            R.id.action_mainFragment_to_startUpFragment
        )
        // Logged after navigation, once the session has been cleared.
        gtmUtils.logEvent("AccountLogout", this)
    }

    override fun onDestroy() {
        // INSTALLED never reaches a running app, so the listener is unregistered here.
        if (::appUpdateManagerListener.isInitialized) appUpdateManager.unregisterListener(appUpdateManagerListener)
        super.onDestroy()
    }

    //    onActivityResult for IN_APP_UPDATE
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A failed immediate update falls back to the flexible flow. A cancel only shows a toast.
        // Other result codes do nothing.
        if (requestCode == 9001) {
            // For example, an immediate update that fails returns RESULT_IN_APP_UPDATE_FAILED and
            // starts the flexible flow. Leaving the immediate update screen returns
            // RESULT_CANCELED.
            when (resultCode) {
                // startFlexibleUpdate is reached only from here.
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> startFlexibleUpdate()
                RESULT_CANCELED -> Toast.makeText(this, "Update canceled!", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /** The recharge tab's "contacts" button: shows the tab at position (0 is contacts). */
    override fun selectTab(position: Int) {
        // Searches only the nav host's current child fragments. If MainTabsFragment is not among
        // them, the call does nothing.
        navHostFragment.childFragmentManager.fragments
            .filterIsInstance<MainTabsFragment>().firstOrNull()?.selectTab(position)
    }

    /**
     * Static state that lives beyond any single activity instance and can be read without a
     * MainActivity reference.
     */
    companion object {
        /**
         * Written by the session-token observer. It is empty until the first emission and whenever
         * the token is null.
         */
        private var staticToken: String = ""
        /**
         * This returns staticToken, not the instance sessionToken.
         */
        fun getToken(): String = staticToken

        /**
         * Set in onCreate. Until then isOffline returns false.
         */
        private var appContext: Context? = null

        /** True when a MainActivity has been created and the device has no connection now. */
        val isOffline: Boolean
            get() = appContext?.let { !NetworkChecker(it).isOnline() } ?: false

        /** The package of the app's resources (getIdentifier looks the country flags up in it). */
        val packageName: String = R::class.java.name.substringBeforeLast('.')

        /** The "what" of the message that asks the recharge tab to refresh at once (MyWebView). */
        const val UPDATE_TYPE_IMMEDIATE = 1

        /** Hands each message on to the recharge tab (RechargeNowFragment.callbackHandler) while
         *  that tab exists. */
        val handler: Handler = Handler(Looper.getMainLooper()) { msg: Message ->
            RechargeNowFragment.callbackHandler?.sendMessage(Message.obtain(msg))
            // A copy is sent because the looper recycles the original message after this callback
            // returns. Returning true marks the message handled, so when the recharge tab's
            // handler is null the message is dropped.
            true
        }

        /** The "no connection" dialog, shown when an action needs the network and there is none. */
        fun showNoConnection(activity: Activity) {
            // Nothing is shown for an activity that is already finishing.
            if (activity.isFinishing) return
            AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                .setMessage(activity.getString(R.string.no_internet_msg))
                .setPositiveButton(activity.getString(R.string.ok)) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                .show()
        }
    }
}
