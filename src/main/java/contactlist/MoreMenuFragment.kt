/*
 * Shows a list of extra menu entries supplied by MoreMenuViewModel and turns taps on them into
 * navigation, sign-out, store or referral-sharing actions. onCreateView inflates the binding,
 * connects the RecyclerView to an ExtraMenuAdapter and observes three LiveData streams. The expiry
 * value stores the user id and asks the view model to rebuild the menu, the referral code is
 * cached for sharing, and menu lists are pushed into the adapter. onViewCreated registers a
 * network callback that asks for a rebuild whenever an internet-capable network becomes available,
 * and onDestroyView removes it. Taps arrive through onMenuClick, which dispatches on the item's
 * icon and, for link-style items, also on its type.
 */
package contactlist

import app.recharge.adapters.ExtraMenuAdapter
import analytics.GtmUtils
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.veltaria.model.ExtraMenu
import com.veltaria.ui.MainActivity
import com.veltaria.ui.MyWebView
import com.veltaria.ui.Promotions
import com.veltaria.ui.Settings
import com.veltaria.ui.StartUp
import com.veltaria.viewmodels.MoreMenuViewModel
import com.topup.ui.R
import core.AppState
import core.RetryListener
import listeners.ScreenTracker
import app.databinding.MoreMenuBinding

/**
 * Acts as its own menu click listener, so the adapter calls back into onMenuClick for every tapped
 * row.
 */
class MoreMenuFragment : BaseFragment(), ScreenTracker, RetryListener, ExtraMenuAdapter.OnMenuClickListener {
    private val viewModel: MoreMenuViewModel by viewModels()
    private var _binding: MoreMenuBinding? = null
    /**
     * Non-null view of _binding that is only valid between onCreateView and the end of the view's
     * life; outside that window the !! throws.
     */
    val binding get() = _binding!!
    lateinit var gtmUtils: GtmUtils
    lateinit var moreMenuList: RecyclerView
    lateinit var menuAdapter: ExtraMenuAdapter
    /**
     * Last user id received from expiryLiveData. It stays 0 until the first non-null value, and
     * the network callback reuses whatever value it holds when a network appears.
     */
    private var userId: Long = 0
    lateinit var connectivityManager : ConnectivityManager
    /**
     * Only networks that report internet capability trigger the callback registered in
     * onViewCreated.
     */
    private val networkRequest : NetworkRequest = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .build()
    private lateinit var networkCallback : NetworkCallback
    /**
     * Set in onAttach to the host activity and used for the layout manager and for screen
     * tracking.
     */
    private var fragmentContext: Context? = null
    private var hostActivity: Activity? = null
    private var referralCode: String? = null
    private val logTag = "MoreMenu"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = MoreMenuBinding.inflate(inflater, container, false)
        val view: View = binding.root
        moreMenuList = binding.moreMenuList

        requireActivity().setTheme(R.style.AppTheme_NoActionBar_custom)
        menuAdapter = ExtraMenuAdapter(requireContext(), this)
        moreMenuList.adapter = menuAdapter
        // fragmentContext is already set here because onAttach runs before onCreateView.
        moreMenuList.layoutManager = LinearLayoutManager(fragmentContext)

        // A null emission is ignored. A value both becomes the stored user id and triggers a menu
        // rebuild for that id.
        viewModel.expiryLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                userId = it
                viewModel.updateExpiredMenu(requireContext(), it)
            }
        })

        viewModel.referralCodeLiveData.observe(viewLifecycleOwner, Observer{
            if (it != null) {
                referralCode = it
            }
        })

        viewModel.menusLiveData.observe(viewLifecycleOwner) {
            Log.d("debug_log", "-> extraMenu observe: " + it)
            // A null or empty list asks for a rebuild with user id 0 instead of clearing the
            // adapter, so the previous items stay visible until a non-empty list arrives.
            if(!it.isNullOrEmpty()) {
                Log.d("debug_log", "-> menuList size:" + it.size + " set adapter")
                menuAdapter.setMenuItems(it)
                // Redraws every row because the whole list is replaced at once.
                menuAdapter.notifyDataSetChanged()
            }
            else {
                viewModel.updateExpiredMenu(requireContext(), 0L)
            }
        }

        val toolBarTitle = view.findViewById<TextView>(R.id.toolbar_title)
        toolBarTitle.text = getString(R.string.more_menu_title_bar)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Registered again by onViewCreated when the view is created again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh callback object is created for each view, so the one unregistered in
        // onDestroyView is the one registered here.
        networkCallback = object : NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                viewModel.updateExpiredMenu(requireContext(), userId)
            }
        }
        // Registration, like unregistration, only happens on API 23 and above, so
        // connectivityManager stays uninitialised on older devices and is never touched there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager = requireActivity().getSystemService(ConnectivityManager::class.java)
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
        }


    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragmentContext = activity
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainActivity.
        hostActivity = context as MainActivity
    }

    override fun onMenuClick(item: ExtraMenu) {
        Log.d("debug_log", "->onItemSelected: "+item.text)

        // Dispatch is on the item's icon string; an icon with no matching branch does nothing.
        when (item.icon) {
                "promotions" -> {
                    val promotionIntent = Intent(context, Promotions::class.java)
                    promotionIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context?.startActivity(promotionIntent)
                }
                "action_share" -> {
                            if ("topUp".contains("huawei")) {
                                return
                            }
                            else {
                                // A missing referral code is shared as an empty string, so the
                                // deep link becomes just the host URL.
                                shareReferralLink(referralCode ?: "", requireContext())
                                gtmUtils.logEvent("send_dynamic_link", requireContext())
                                }
                            }
                "settings" -> {
                    val settingsIntent = Intent(context, Settings::class.java)
                    settingsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context?.startActivity(settingsIntent)
                }

            "update_available" -> {
                val packageName = context?.packageName
                try {
                    context?.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$packageName")
                        )
                    )
                } catch (exception : ActivityNotFoundException) {
                    context?.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                    )

                }

            }
            "log_out" -> {
                viewModel.logout()
                // The state change happens after the view model's logout call and before StartUp
                // is opened.
                AppState.setState(1)
                val intent = Intent(context, StartUp::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context?.startActivity(intent)
            }
            "log_in" -> {
                val startUpIntent = Intent(context, StartUp::class.java)
                startUpIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context?.startActivity(startUpIntent)
            }
            // These items open according to their type
            "contact", "my_account", "history", "help_center", "privacy_policy" -> {
                // These icons are routed by type; a type other than browser, webview or app does
                // nothing.
                when (item.type) {
                    "browser" -> {
                        // Hands the item's URL to whatever external app handles it.
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(item.url)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context?.startActivity(intent)
                    }
                    "webview" -> {
                        // Passes url and title as extras in a bundle; the app branch below passes
                        // the same keys directly on the intent.
                        val bundle = Bundle()
                        bundle.putString("url", item.url)
                        bundle.putString("title", item.text)
                        val intent = Intent(context, MyWebView::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtras(bundle)
                        context?.startActivity(intent)
                    }
                    "app" -> {
                        if (item.icon == "promotions") {
                            val promotionIntent = Intent(context, Promotions::class.java)
                            promotionIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            context?.startActivity(promotionIntent)
                        } else {
                            // Same extras as the webview branch, set one by one instead of through
                            // a bundle.
                            val intent = Intent(context, MyWebView::class.java)
                            intent.putExtra("url", item.url)
                            intent.putExtra("title", item.text)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            context?.startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    override fun onRetry()
    {

    }

    override fun trackScreen() {
        // Skipped when the fragment is not yet attached, since fragmentContext is null then.
        fragmentContext?.let { gtmUtils.trackScreen(it, screenName = "more_menu", false) }
    }

    fun shareReferralLink(referralCode : String, context : Context) {
        if ("topUp".contains("huawei")) {
            var shareIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
                putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + " " + "https://appgallery.huawei.com/app/YOUR_APP_ID")
            }
            context.startActivity(Intent.createChooser(shareIntent, "Choose one"))
        } else {
            // The deep link is the host_url string with the referral code appended, so code ABC
            // gives <host_url>ABC.
            val link = Uri.parse(context.getString(R.string.host_url) + referralCode)
            val dynamicLinkDomain = context.getString(R.string.dynamic_link)
            val packageName = context.applicationContext.packageName
            // Builds a dynamic link that points at the deep link under the configured domain
            // prefix and carries iOS and Android app parameters, including minimum app versions.
            val dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink().apply {
                setLink(link)
                setDomainUriPrefix(dynamicLinkDomain)
                setIosParameters(
                    DynamicLink.IosParameters.Builder(context.getString(R.string.apple_bundle_id)).setAppStoreId(context.getString(R.string.apple_ID)).setMinimumVersion("3.1.29").build()
                )
                setAndroidParameters(
                    DynamicLink.AndroidParameters.Builder(packageName).setMinimumVersion(140).build()
                )
            }
            // Shortening runs asynchronously, and the result is handled in onDynamicLinkComplete
            // on completion, whether it succeeds or fails.
            dynamicLink.buildShortDynamicLink()
                .addOnCompleteListener {
                    onDynamicLinkComplete(context, it)
                }
        }
    }

    private fun onDynamicLinkComplete(context: Context, task: Task<ShortDynamicLink>) {
        // A successful task can still carry no short link, which is only logged and not shared. A
        // failed task is logged and recorded in Crashlytics as a non-fatal exception.
        if (task.isSuccessful) {
            val shortLink = task.result.shortLink
            if (shortLink != null) {
                shareInvitation(shortLink, context)
                Log.d(logTag, "Sending invitation URL: " + shortLink)
            } else {
                Log.d(logTag, "Could not create invitation ShortLink")
            }
        } else {
            Log.d(logTag, "onComplete: failed - " + task.exception)
            FirebaseCrashlytics.getInstance().recordException(Throwable("Dynamic link task failed - ${task.exception}"))
        }
    }

    private fun shareInvitation(uri: Uri, context: Context) {
        val invitationLink = uri.toString()
        // Opens a share chooser with the short link embedded in a plain-text message.
        val msg = "Check out this app: $invitationLink"
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, msg)
        context.startActivity(Intent.createChooser(intent, "Share Link"))
    }

    companion object
}
