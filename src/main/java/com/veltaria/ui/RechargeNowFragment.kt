/*
 * Shows a recharge form with a country selector, up to two product buttons, an input field whose
 * kind (number, email or free text) follows the active product, a fast-recharge list and an
 * auto-advancing promotions pager. LiveData from the view model drives the state. The country
 * observers fill the name, flag and prefixes. The session token observer saves transactions,
 * refreshes products and passes the token to the promotions adapter. The promotions observer feeds
 * refreshList, which shows either the offline text, a "no promotions" text or the slider. Typing a
 * number asks the view model to match a country by prefix. Continue looks up an operator for
 * productCode, builds the purchase URL and opens a web view when a token exists, or login when it
 * does not. A network callback and a slider runnable are started and stopped across the lifecycle
 * callbacks.
 */
package com.veltaria.ui

import app.recharge.adapters.FastRechargeAdapter
import app.recharge.adapters.PromotionPagerAdapter
import analytics.GtmUtils
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.veltaria.database.RechargeRepository
import com.veltaria.model.CountryCodeClass
import com.veltaria.model.Product
import com.veltaria.model.ProductsPerCountry
import com.veltaria.model.PromotionClass
import com.veltaria.retrofit.ApiCallsRef
import com.veltaria.viewmodels.RechargeNowViewModel
import com.topup.ui.R
import app.common.AppUtils
import app.common.NetworkChecker
import app.common.WriteLog
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.RechargeNowRedesignBinding
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import listeners.TabNavigator
import listeners.Resettable
import listeners.ScreenTracker
import java.util.ArrayList

/**
 * Implements Handler.Callback so that callbackHandler, created in onCreate, delivers its messages
 * to handleMessage. ScreenTracker is served by trackScreen and Resettable by onReset, whose body
 * is empty.
 */
@AndroidEntryPoint
class RechargeNowFragment : HiltFragment(), Handler.Callback, ScreenTracker, Resettable {

    /**
     * The view model is scoped to this fragment through viewModels(), so it outlives configuration
     * changes of the fragment.
     */
    private val viewModel: RechargeNowViewModel by viewModels()

    // Views
    private var _binding: RechargeNowRedesignBinding? = null
    /**
     * The !! throws NullPointerException if the binding is read while _binding is null, which is
     * the case before onCreateView assigns it.
     */
    val binding: RechargeNowRedesignBinding
        get() = _binding!!
    /**
     * Each lateinit view below is assigned in onCreateView; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rechargeEmailHolder: ConstraintLayout
    lateinit var productsSelector: LinearLayout
    lateinit var rechargeNumber: EditText
    lateinit var rechargeEmail: EditText
    lateinit var rechargeText: EditText
    lateinit var rechargeNumberPrefix: TextView
    lateinit var countryName: TextView
    lateinit var firstProductImv: ImageView
    lateinit var secondProductImv: ImageView
    lateinit var countryFlag: ImageView
    lateinit var loaderText: TextView
    lateinit var progressBar: ProgressBar
    lateinit var promotionsHeader: TextView
    lateinit var rechargeEmailError: TextView
    lateinit var rechargeError: TextView
    lateinit var promotionsCard: CardView
    lateinit var fastRechargeContainer: RelativeLayout
    lateinit var countryContainer: ConstraintLayout
    lateinit var btn_continue_container: MaterialButton
    lateinit var imageBtnContacts: ImageButton
    lateinit var slider: LinearLayout
    lateinit var bulletsLayout: TabLayout
    lateinit var offlineText: TextView
    lateinit var dividerPromotions: View
    lateinit var promotionsArrowImage: ImageView

    // Recyclers
    lateinit var fastRechargeLV: RecyclerView
    /**
     * Created in onCreateView before the fast-recharge observer that installs it on the list.
     */
    private lateinit var fastRechargeAdapter: FastRechargeAdapter

    // Navigation
    private var hostListener: TabNavigator? = null

    // Data
    private var productsPerCountry: ProductsPerCountry? = null

    // Session / Auth
    var countryCode = ""
    /**
     * Stays empty until sessionTokenLiveData emits a non-null token. Its emptiness decides whether
     * Continue opens MyWebView or Login, and whether onAvailable re-saves transactions.
     */
    private var sessionToken = ""
    /**
     * A null or empty value means no country is chosen; onContinueClicked then shows
     * please_select_country instead of starting a purchase.
     */
    private var selectedCountryName: String? = ""
    /**
     * Built as "+" plus country.prefix, so a prefix of 53 gives "+53". It is shown beside the
     * number field and prepended to the typed digits to form the purchase destination.
     */
    private var dialingPrefix = ""
    /**
     * Built from country.platformPrefix and joined with the typed digits for findCountryByNumber
     * lookups.
     */
    private var fullPrefix = ""
    /**
     * Built from country.shortestPrefix. It is read only in setInitialCountryFields, where an
     * empty value means no country has been applied yet.
     */
    private var altPrefix = ""
    /**
     * Holds 0 or 1, the product slot shown as active. It is set when the active product's observer
     * fires and picks which image view gets the active styling on the next firstProduct emission.
     */
    private var selectedProductSlot = 0

    // Slider & Promotions
    private var handler: Handler? = null
    /**
     * Index of the current promotions page. Both sliderTask and the pager callbacks write it, so
     * automatic and manual moves share one position.
     */
    private var sliderPosition = 0
    /**
     * Number of pages given to the adapter, set by setupPromotionSlider. sliderTask wraps to page
     * 0 after index promotionCount - 1.
     */
    private var promotionCount = 0
    private var promotions: List<PromotionClass> = ArrayList()
    /**
     * Latest promotions from the view model. refreshList checks whether it is empty, and
     * setupPromotionSlider copies from it.
     */
    private var promotionList: List<PromotionClass> = ArrayList()
    lateinit var mPromotionAdapter: PromotionPagerAdapter
    lateinit var mPager: ViewPager2
    /**
     * Checked with isInitialized before unregistering, because it is only assigned once a
     * promotions list has been shown.
     */
    private lateinit var mPagerCallback: ViewPager2.OnPageChangeCallback
    /**
     * Null until the first slider setup. It is kept so the previous mediator can be detached when
     * the list is rebuilt.
     */
    private var tabMediator: TabLayoutMediator? = null
    /**
     * Assigned in onCreate. The slider code uses it to record page-change exceptions instead of
     * letting them propagate.
     */
    private lateinit var mCrashlytics: FirebaseCrashlytics

    /**
     * Assigned in onViewCreated and unregistered in onDestroyView. Both steps run only on API 23
     * and above.
     */
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback
    /**
     * Matches any network that reports the internet capability, so the callback follows general
     * connectivity rather than one transport.
     */
    private val networkRequest: NetworkRequest = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .build()
    /**
     * Assigned only on API 23 and above, which is the same condition that guards its use in
     * onDestroyView.
     */
    lateinit var connectivityManager: ConnectivityManager

    // Advances the promotions slider every few seconds, waiting longer after a manual pause
    private var sliderTask: Runnable? = object : Runnable {
        // With promotionCount 3, the pages go 0→1→2→0 with 3000 ms between moves. If
        // sliderPausedManually is set, one move is skipped, the flag is cleared and the next run
        // waits 6000 ms. When sliding is false, the task neither moves nor reposts itself, so the
        // loop ends until onResume posts it again.
        override fun run() {
            if (mPager != null && sliding) {
                if (!sliderPausedManually) {
                    try {
                        if (sliderPosition < promotionCount - 1) {
                            sliderPosition += 1
                            mPager.currentItem = sliderPosition
                        } else {
                            sliderPosition = 0
                            mPager.currentItem = sliderPosition
                        }
                    } catch (e: Exception) {
                        // A failed page change is recorded, and the task still reposts itself, so
                        // one bad position does not stop the slider.
                        mCrashlytics.recordException(
                            Exception("Slider crash: poss: $sliderPosition/$promotionCount, mPager: $mPager")
                        )
                    }
                    handler!!.postDelayed(this, 3000)
                } else {
                    sliderPausedManually = false
                    handler!!.postDelayed(this, 6000)
                }
            }
        }
    }

    /**
     * Reapplies the stored sliderPosition to the pager through restorePage.
     */
    private val restorePageTask = Runnable { restorePage(this@RechargeNowFragment) }

    // Injects
    @Inject
    lateinit var connectivity: NetworkChecker
    @Inject
    lateinit var apiCalls: ApiCallsRef
    @Inject
    lateinit var useful: AppUtils
    @Inject
    lateinit var repository: RechargeRepository
    @Inject
    lateinit var gtmUtils: GtmUtils
    @Inject
    lateinit var writeLog: WriteLog

    /**
     * These fields live on the class, not on an instance. A recreated fragment therefore starts
     * with the values the previous instance left behind, within the same process.
     */
    companion object {
        private var sliding = false
        private var sliderPausedManually = false
        private var inputScrolled = false

        /**
         * Set in onCreate and cleared in onDestroy. Code outside the fragment can post messages to
         * this instance's handleMessage through it while it is non-null.
         */
        var callbackHandler: Handler? = null

        /**
         * Starts as "mr" and is replaced by product.type in showInputField. startPurchase reads it
         * through getProductCodeValue to find the operator in the repository.
         */
        private var productCode = "mr"
        /**
         * The current input kind: "number", "email", "text", or whatever product.inputType held.
         * showInputField and onContinueClicked both write it.
         */
        private var inputType = ""

        fun getProductCodeValue(): String = productCode
    }

    /**
     * hostListener is set only when the attached context implements TabNavigator; otherwise the
     * contacts button does nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TabNavigator) {
            hostListener = context
        }
    }

    /**
     * The handler uses the main looper and this fragment as its callback, so posted messages are
     * handled on the UI thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCrashlytics = FirebaseCrashlytics.getInstance()
        callbackHandler = Handler(Looper.getMainLooper(), this)
    }

    override fun onDestroy() {
        super.onDestroy()
        callbackHandler = null
    }

    /**
     * Views are bound first, then the promotions adapter is created, because the session token
     * observer calls setSessionToken on it. The observers, listeners, state restore, layout
     * listeners and slider state follow.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate Layout
        _binding = RechargeNowRedesignBinding.inflate(inflater, container, false)
        val rootView = binding.root

        // Bind views
        rechargeEmailHolder = binding.numberEmailLayout
        productsSelector = binding.productSelector

        rechargeNumber = binding.rechargeNumber

        rechargeEmail = binding.rechargeEmail
        // Looked up by id instead of through the binding.
        rechargeText = rootView.findViewById(R.id.recharge_text)

        rechargeNumberPrefix = binding.rechargeNumberPrefix

        countryName = binding.rnCountryName
        firstProductImv = binding.firstProduct
        secondProductImv = binding.secondProduct
        countryFlag = binding.rnCountryFlag

        loaderText = binding.rnLoadingText
        progressBar = binding.rnSpinner
        promotionsHeader = binding.rnPromotionsLabel
        fastRechargeLV = binding.rnFastRechargeList

        rechargeEmailError = binding.rechargeEmailError
        rechargeError = binding.rechargeError
        promotionsCard = binding.promotionsCard
        fastRechargeContainer = binding.rnFastRechargeContainer

        countryContainer =  binding.rnCountryContainer
        btn_continue_container = binding.continueButton
        slider = binding.rnPromotionsSlider
        bulletsLayout = binding.bulletsLayout
        mPager = binding.pager

        offlineText = binding.offlineText
        dividerPromotions = binding.rnPromotionsDivider
        promotionsArrowImage = binding.rnPromoArrow
        imageBtnContacts = binding.rechargeNumberContactsIcon

        // Must exist before the session token and promotions observers can fire.
        mPromotionAdapter = PromotionPagerAdapter(this)

        // Passes showPrefix false, so a country chosen this way never clears the typed number.
        viewModel.selectedCountryLiveData.observe(viewLifecycleOwner){ country ->
            country?.let {
                // Set Country Name, Flag and Prefix
                countryCode = it.code ?: ""
                setInitialCountryFields(it, false)
            }
        }

        // Passes showPrefix true. setInitialCountryFields then clears the number only while
        // altPrefix is still empty, which means before any country has been applied.
        viewModel.countryDetailLiveData.observe(viewLifecycleOwner) { country ->
            country?.let {
                Log.d("debug_log", "observe _selectedCountryByPrefix: ${it.code}")
                // Set Country Name, Flag and Prefix
                countryCode = it.code ?: ""
                setInitialCountryFields(it, true)
            }
        }

        // One token triggers three things: the latest transactions are saved, products are
        // refreshed with it, and the promotions adapter receives it.
        viewModel.sessionTokenLiveData.observe(viewLifecycleOwner) { token ->
            token?.let {
                sessionToken = it
                viewModel.saveLatestTransactions(it)
                viewModel.updateProductsWithToken(it, true)
                mPromotionAdapter.setSessionToken(it)
            }
        }

        // Every non-null list rebuilds the promotions area through refreshList, including the
        // offline and empty states.
        viewModel.promotionsLiveData.observe(viewLifecycleOwner) { list ->
            list?.let {
                promotionList = it
                refreshList()
            }
        }

        viewModel.referralCodeLiveData.observe(viewLifecycleOwner) { referralCode ->
            if (!referralCode.isNullOrEmpty()) {
                Log.d("debug_log", "Referral code in RechargeNow is $referralCode")
            }
        }
        fastRechargeAdapter = FastRechargeAdapter(requireActivity())

        // A non-empty list shows the container and reinstalls the adapter and a new layout manager
        // on every emission. An empty list hides the whole container.
        viewModel.fastRechargesLiveData.observe(viewLifecycleOwner) { fastRecharges ->
            Log.d("debug_log", "onCreateView: FastRechargeList size is ${fastRecharges.size}")
            if (fastRecharges.isNotEmpty()) {
                fastRechargeContainer.visibility = View.VISIBLE
                fastRechargeAdapter.updateRechargeList(fastRecharges)
                fastRechargeLV.adapter = fastRechargeAdapter
                fastRechargeLV.setHasFixedSize(true)
                fastRechargeLV.layoutManager = LinearLayoutManager(requireContext())
            } else fastRechargeContainer.visibility = View.GONE
        }

        // Set up listeners
        setupListeners()
        // Restore saved instance state
        if (savedInstanceState != null) {
            // Restores the value stored under "phoneNumber" by onSaveInstanceState. setText fires
            // the number text watchers, so the country lookup runs again for the restored digits.
            val number = savedInstanceState.getString("phoneNumber")
            Log.d("RechargeNow", "onCreateView: PhoneNumber in savedInstance is: $number")
            rechargeNumber.setText(number)
        } else  Log.d("RechargeNow", "onCreateView: PhoneNumber is null")

        // to check for keboard layout change
        val rn_root = rootView.findViewById<ScrollView>(R.id.rn_root)
        val rn_main_container = rootView.findViewById<ConstraintLayout>(R.id.rn_main_container)
        // Global layout listeners run on every layout pass. Keyboard detection is repeated
        // whenever the window's visible frame changes.
        rn_root.viewTreeObserver.addOnGlobalLayoutListener {
            onScrollLayoutChanged(rn_root,this)
        }
        rn_main_container.viewTreeObserver.addOnGlobalLayoutListener {
            onRootLayoutChanged(rn_main_container,this)
        }

        // Set Promotion Slider
        slider = rootView.findViewById<LinearLayout>(R.id.rn_promotions_slider)
        mPager = rootView.findViewById<ViewPager2>(R.id.pager)
        sliderPosition = 0
        sliding = true
        handler = Handler(Looper.getMainLooper())

        return rootView
    }

    /**
     * Undoes what onViewCreated and setupPromotionSlider registered. The API check mirrors the
     * registration condition.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (this::mPagerCallback.isInitialized) mPager.unregisterOnPageChangeCallback(mPagerCallback)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }

    /**
     * Removes any pending sliderTask, so the pager stops advancing while paused, and closes the
     * keyboard.
     */
    override fun onPause() {
        super.onPause()
        if (handler != null && sliderTask != null) handler!!.removeCallbacks(sliderTask!!)
        useful.hideKeyboard(requireContext(), rechargeNumber.windowToken)
    }

    /**
     * Removing before posting leaves only one pending sliderTask even after repeated resumes. The
     * first advance comes 3000 ms later. Resume also hides a visible email error and reloads
     * cached fast recharges.
     */
    override fun onResume() {
        super.onResume()
        sliding = true
        if (handler != null) {
            // start our runnable
            handler!!.removeCallbacks(sliderTask!!)
            handler!!.postDelayed(sliderTask!!, 3000)
        }
        if (rechargeEmailError.visibility == View.VISIBLE) rechargeEmailError.visibility =
            View.GONE
        viewModel.loadCachedFastRecharges()
    }

    /**
     * The number stored here is read back in onCreateView when the fragment is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val phoneNumber = rechargeNumber.text.toString()
        Log.d("RechargeNow", "onSaveInstanceState: PhoneNumber saved: $phoneNumber")
        outState.putString("phoneNumber", phoneNumber)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ConnectivityManager calls these methods off the main thread, so view updates are posted
        // with runOnUiThread.
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                Log.d("RechargeNow", "onAvailable: Triggered promoList empty = ${promotions.isEmpty()}")
                    // Transactions are re-saved only when a token has already arrived; promotions
                    // are rechecked and the promotions area is redrawn in every case.
                    if(sessionToken.isNotEmpty()) viewModel.saveLatestTransactions(sessionToken)
                    viewModel.checkPromotionsList()
                    requireActivity().runOnUiThread { refreshList() }
            }

            // refreshList is called only when the promotions list is empty. Offline, it then
            // switches the area to the offline text.
            override fun onLost(network: Network) {
                super.onLost(network)
                Log.d("RechargeNow", "onLost: triggered promoList empty = ${promotions.isEmpty()}")
                requireActivity().runOnUiThread {
                    if (promotions.isEmpty()) {
                        refreshList()
                    }
                }
            }
        }
        // Registration is limited to API 23 and above, the same condition onDestroyView uses to
        // unregister.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager =
                requireActivity().getSystemService(ConnectivityManager::class.java)
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
        }

        observeViewModel()
    }

    /**
     * Reports this screen under the name "recharge_now".
     */
    override fun trackScreen() {
        gtmUtils.trackScreen(requireContext(), "recharge_now", false)
    }

    override fun onReset() {

    }

    /**
     * Returns true for every message, marking it handled, and has no other effect.
     */
    override fun handleMessage(msg: Message): Boolean {
        return true
    }

    /**
     * The spinner is shown first. Offline, the promotions views are hidden, offlineText is shown
     * and the method returns without the fade-out. Online, a non-empty list builds the slider. An
     * empty list hides the slider and fades in no_promotions_available. Both online paths end by
     * fading the spinner out and setting it to GONE.
     */
    private fun refreshList() {
        progressBar.visibility = View.VISIBLE
        if (!connectivity.isOnline()) {
            progressBar.visibility = View.GONE
            loaderText.visibility = View.GONE
            offlineText.visibility = View.VISIBLE
            promotionsHeader.visibility = View.GONE
            promotionsArrowImage.visibility = View.GONE
            dividerPromotions.visibility = View.GONE
            slider.visibility = View.GONE
            return
        }
        offlineText.visibility = View.GONE
        promotionsHeader.visibility = View.VISIBLE
        promotionsArrowImage.visibility = View.VISIBLE
        dividerPromotions.visibility = View.VISIBLE
        slider.visibility = View.VISIBLE
        if (promotionList.isNotEmpty()) {
            setupPromotionSlider()
            loaderText.visibility = View.GONE
            slider.visibility = View.VISIBLE
        } else {
            slider.visibility = View.GONE
            loaderText.text = getString(R.string.no_promotions_available)
            loaderText.visibility = View.VISIBLE
            with(AppUtils) { loaderText.fadeIn() }
        }
        with(AppUtils) { progressBar.fadeOut { it.visibility = View.GONE } }
    }

    /**
     * Installs the adapter, gives it at most 16 promotions, then replaces the page callback and
     * the tab mediator. The same pager therefore never has two sets of listeners from successive
     * lists.
     */
    private fun setupPromotionSlider() {
        mPager.adapter = mPromotionAdapter

        val sliderPromotions = ArrayList<PromotionClass>()

        for (promotion in promotionList) {
            // promotionCount holds the size before each add here; after the loop it is set to the
            // number of items added, which the auto-advance runnable uses as its page count.
            promotionCount = sliderPromotions.size
            // An item is added while 15 or fewer are already held, so sizes 0 through 15 each
            // accept one more. A list of 20 promotions yields 16 pages.
            if (promotionCount <= 15) {
                sliderPromotions.add(promotion)
            }
        }
        promotionCount = sliderPromotions.size
        mPromotionAdapter.setPromotions(sliderPromotions)


        // Manual swipes update sliderPosition, so auto-advance continues from the page the user
        // left on. The disallow call stops parent views, such as the scroll view, from taking the
        // drag. The callback of an earlier list is unregistered before the new one replaces it.
        if (this::mPagerCallback.isInitialized) mPager.unregisterOnPageChangeCallback(mPagerCallback)
        mPagerCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                mPager.requestDisallowInterceptTouchEvent(true)
                sliderPosition = position
            }

            override fun onPageSelected(position: Int) {
                sliderPosition = position
            }
        }

        mPager.registerOnPageChangeCallback(mPagerCallback)

        // The mediator of an earlier list is detached first, so only one follows the pager.
        tabMediator?.detach()
        // The mediator calls the configure lambda once per page while it builds the bullet tabs.
        // Each call overwrites sliderPosition with that tab's index, so with 4 pages it receives
        // 0, 1, 2 and 3.
        tabMediator = TabLayoutMediator(bulletsLayout, mPager) { tab, position -> sliderPosition = position }.also { it.attach() }
    }

    /**
     * Applies the fragment's stored sliderPosition only while sliding is on; a failing page change
     * is recorded to Crashlytics.
     */
    private fun restorePage(fragment: RechargeNowFragment) {
        if (fragment.mPager != null && sliding) {
            try {
                fragment.mPager.currentItem = fragment.sliderPosition
            } catch (e: Exception) {
                fragment.mCrashlytics.recordException(Exception("Slider crash: $e"))
            }
        }
    }

    /**
     * A null inputType returns early, so productCode and inputType keep their previous values.
     * Each known kind shows its own field and hides the others. An unknown kind changes no views
     * but still updates productCode and inputType. product.type must be non-null, or the !!
     * throws.
     */
    private fun showInputField(product: Product) {
        Log.d("RechargeNow", "showInputField: Product input type is ${product.inputType}")
        if(product.inputType == null) return
            when(product.inputType){
                "text" -> {
                    rechargeText.hint = product.inputHint
                    rechargeText.visibility = View.VISIBLE
                    rechargeNumber.visibility = View.GONE
                    rechargeNumberPrefix.visibility = View.GONE
                    imageBtnContacts.visibility = View.GONE
                    rechargeEmailHolder.visibility = View.GONE
                    rechargeEmailError.visibility = View.GONE
                }

                "email" -> {
                    rechargeEmail.hint = product.inputHint
                    rechargeNumber.visibility = View.GONE
                    rechargeNumberPrefix.visibility = View.GONE
                    imageBtnContacts.visibility = View.GONE
                    rechargeError.visibility = View.GONE
                    rechargeEmailHolder.visibility = View.VISIBLE
                    rechargeEmail.visibility = View.VISIBLE
                    rechargeText.visibility = View.GONE
                }
                "number" -> {
                    rechargeNumber.hint = product.inputHint
                    rechargeEmailHolder.visibility = View.VISIBLE
                    rechargeNumber.visibility = View.VISIBLE
                    rechargeNumberPrefix.visibility = View.VISIBLE
                    imageBtnContacts.visibility = View.VISIBLE
                    rechargeEmail.visibility = View.GONE
                    rechargeEmailError.visibility = View.GONE
                    rechargeText.visibility = View.GONE
                }
            }
            productCode = product.type!!
            inputType = product.inputType!!
            // Email and text products start with full button alpha. Number products start dimmed
            // until onNumberInputChanged sees enough digits.
            val continueEnabled = inputType != "number"
            setContinueEnabled(continueEnabled)
    }

    /**
     * Called from onViewCreated. The firstProduct observer only acts when
     * singleProductPerCountryLiveData has already delivered a value; otherwise it just logs.
     */
    private fun observeViewModel() {
        viewModel.singleProductPerCountryLiveData.observe(viewLifecycleOwner) { country ->
            productsPerCountry = country
        }

        viewModel.firstProductLiveData.observe(viewLifecycleOwner) { product ->
            if (productsPerCountry != null) {
                if (productsPerCountry!!.products.size > 0) {
                    val firstEntry = productsPerCountry!!.products[0]
                    Log.d("RechargeNow", "populateCountryView: ProductPerCountry is $firstEntry and product is ${product?.name}")
                    if (product != null && product.inputType != null) {
                        Log.d("RechargeNow", "Product in populateCountryView input type is: ${product.inputType}")
                        showInputField(product)
                    } else {
                        writeLog.log("Product is null in populateCountryView().", RechargeNowFragment::class.java)
                    }
                    // With two or more products, the selector is shown and the stored slot gets
                    // the active holder. With selectedProductSlot 1, secondProductImv is styled
                    // active and firstProductImv inactive. The click listeners read
                    // productsPerCountry when tapped, not when they are set.
                    if (productsPerCountry!!.products.size >= 2) {
                        Log.d("RechargeNow", "populateCountryView: Products per country size = ${productsPerCountry!!.products.size}")
                        productsSelector.visibility = View.VISIBLE
                        if (selectedProductSlot == 0) {
                            updateProductButtons(selectedProductSlot, firstProductImv, secondProductImv, productsPerCountry!!)
                        } else {
                            updateProductButtons(selectedProductSlot, secondProductImv, firstProductImv, productsPerCountry!!)
                        }
                        firstProductImv.setOnClickListener { applyCountryProducts(productsPerCountry!!) }
                        secondProductImv.setOnClickListener { applyCountrySelection(productsPerCountry!!) }
                        return@observe
                    }
                    // A country with exactly one product hides the two-button selector.
                    productsSelector.visibility = View.GONE
                    return@observe
                }
            }
            Log.d("RechargeNow", "ProductPerCountry is null in populateCountryView()")
        }
    }

    /**
     * Changes only the alpha, 1 for enabled and 0.7 for disabled. The button's click listener
     * stays attached, so taps still reach startPurchase.
     */
    private fun setContinueEnabled(enabled: Boolean) {
        btn_continue_container.let { btn ->
            btn.alpha = if (enabled) 1f else 0.7f
        }
    }

    /**
     * Launches on the main dispatcher and looks up the first operator for the current productCode.
     * A non-null result is wrapped in a flow and handed to onContinueClicked. A null result ends
     * the tap with no visible change.
     */
    private fun startPurchase() {
            Log.d("debug_log","->clickContinue")
            if (productCode != null) {
                CoroutineScope(Dispatchers.Main).launch {
                    if (repository.findFirstOperator(getProductCodeValue()) != null) {
                        flowOf(repository.findFirstOperator(getProductCodeValue()))
                            .catch { writeLog.log("Error for getProductByType() : $it", RechargeNowFragment::class.java) }
                            .collect { onContinueClicked(it!!) }
                    }
                }
            }
    }

    /**
     * For one edit, Android calls beforeTextChanged, onTextChanged and afterTextChanged in that
     * order. The dimming in beforeTextChanged is therefore undone by onNumberInputChanged whenever
     * the new number qualifies.
     */
    private fun setupListeners() {
        countryContainer.setOnClickListener { openCountriesList() }
        rechargeEmail.setOnClickListener { highlightEmailField() }
        rechargeNumber.setOnClickListener { highlightNumberField() }
        promotionsHeader.setOnClickListener { openPromotions() }
        btn_continue_container.setOnClickListener {
            CoroutineScope(Dispatchers.Main).launch { startPurchase() }
        }
        // Does nothing when the host does not implement TabNavigator, because hostListener
        // stays null.
        imageBtnContacts.setOnClickListener { hostListener?.selectTab(0) }
        rechargeNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                disableContinue()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                onNumberInputChanged(s)
            }

            override fun afterTextChanged(s: Editable) {
                searchProducts(s)
            }
        })

        // Each of the three steps hides rechargeError when countryName has text.
        countryName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                hidePrefixErrorOnFocus()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updatePrefixError()
            }

            override fun afterTextChanged(s: Editable) {
                hidePrefixErrorIfFilled()
            }
        })

        // Each email edit first resets the underline and dims the button. onTextChanged rechecks
        // validity, and afterTextChanged rechecks it again and also sets the underline.
        rechargeEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                resetEmailField()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                validateEmailOnChange()
            }

            override fun afterTextChanged(s: Editable) {
                validateEmail()
            }
        })
    }

    /**
     * altPrefix is empty only before the first country is applied, since afterwards it always
     * starts with "+". A detected country therefore clears the number only on that first
     * application.
     */
    private fun setInitialCountryFields(country: CountryCodeClass, showPrefix: Boolean) {
        Log.d("debug_log","---> setInitialCountryFields ${country.code}")
        // Reads countryCode, so callers must assign it first; both country observers do. The flag
        // set here is overwritten below when country.flag resolves to a drawable.
        val codeFlagId = requireActivity().resources.getIdentifier("x_$countryCode", "drawable", requireActivity().packageName)
        selectedCountryName = country.name
        countryFlag.setImageResource(codeFlagId)
        countryName.text = selectedCountryName
        rechargeError.visibility = View.GONE

        Log.d("debug_log","showPrefix = $showPrefix")
        if (showPrefix && altPrefix.isEmpty()) rechargeNumber.setText("")

        dialingPrefix = "+" + country.prefix
        altPrefix = "+" + country.shortestPrefix
        fullPrefix = "+" + country.platformPrefix
        rechargeNumberPrefix.text = dialingPrefix
        rechargeNumberPrefix.visibility = View.VISIBLE
        // Looks up the drawable named by country.flag. A result of 0 means no match: the flag is
        // hidden and the name is replaced by select_country.
        val flagId = requireContext().resources.getIdentifier(
            country.flag, "drawable", requireContext().packageName)
        if (flagId != 0) {
            countryName.text = selectedCountryName
            countryFlag.visibility = View.VISIBLE
            countryFlag.setImageResource(flagId)
        } else {
            countryName.text = requireContext().resources.getString(R.string.select_country)
            countryFlag.visibility = View.GONE
        }
    }
    /**
     * Opens the country list activity.
     */
    private fun openCountriesList(){
        startActivity(Intent(requireActivity(), CountriesList::class.java))
    }
    /**
     * Opens the promotions activity.
     */
    private fun openPromotions(){
        startActivity(Intent(requireActivity(), Promotions::class.java))
    }

    /**
     * Keyboard height is the root height minus the bottom of the visible frame. With a root of
     * 2000 and a visible bottom of 1200, that gives 800, above the 15% threshold of 300. The view
     * then scrolls once to half the email field's screen y and underlines the number field.
     * inputScrolled blocks a repeat until the keyboard closes.
     */
    private fun onScrollLayoutChanged(scroll: ScrollView, fragment: RechargeNowFragment) {
        val r = Rect()
        scroll.getWindowVisibleDisplayFrame(r)
        val screenHeight = scroll.rootView.height
        val keypadHeight = screenHeight - r.bottom
        val location = IntArray(2)
        fragment.rechargeEmail.getLocationOnScreen(location)
        val scrollTarget = location[1] / 2
        if (keypadHeight > screenHeight * 0.15) {
            if (!inputScrolled) {
                scroll.smoothScrollTo(0, scrollTarget)
                fragment.rechargeNumber.background =
                    ResourcesCompat.getDrawable(fragment.resources, R.drawable.new_underline_active,
                        fragment.requireActivity().theme)
                inputScrolled = true
            }
        } else inputScrolled = false
    }

    /**
     * A gap above 200 px counts as an open keyboard, and roots of 1000 px or less are reported as
     * compact. With a root of 1800 and a visible height of 1100, the gap is 700, reported as
     * visible and not compact. The closed case is reported only when the root is taller than the
     * visible frame.
     */
    private fun onRootLayoutChanged(root: ConstraintLayout, fragment: RechargeNowFragment) {
        val r = Rect()
        root.getWindowVisibleDisplayFrame(r)
        val screenHeight = r.bottom - r.top
        val rootViewHeight = root.rootView.height
        val keypadHeight = rootViewHeight - screenHeight
        if (keypadHeight > 200) {
            if (rootViewHeight > 1000) {
                fragment.onKeyboardVisibilityChanged(true, false)
            } else fragment.onKeyboardVisibilityChanged(
                true,
                true
            )
        } else {
            if (rootViewHeight > screenHeight) fragment.onKeyboardVisibilityChanged(false, false)
        }
    }

    private fun onKeyboardVisibilityChanged(visible: Boolean, compact: Boolean) {
        if (visible) {
            productsSelector.visibility
        }
    }

    /**
     * An invalid address counts only while the email field is visible; a hidden email field always
     * takes the valid branch. The invalid branch applies the error underline and dims the button.
     * The valid branch hides the error, restores the active underline and sets full alpha.
     */
    private fun validateEmail() {
        if (!useful.isValidEmail(rechargeEmail.text) && rechargeEmail.visibility == View.VISIBLE) {
            rechargeEmailError.text = getString(R.string.please_enter_a_valid_email)
            rechargeEmail.background = ResourcesCompat.getDrawable(resources, R.drawable.background_underline_error, requireActivity().theme)
            setContinueEnabled(false)
        } else {
            rechargeEmailError.visibility = View.GONE
            rechargeEmail.background = ResourcesCompat.getDrawable(resources, R.drawable.new_underline_active, requireActivity().theme)
            setContinueEnabled(true)
        }
    }

    /**
     * Same validity rule as validateEmail, but it leaves the underline alone, so typing changes
     * only the error state and the button alpha.
     */
    private fun validateEmailOnChange() {
        if (!useful.isValidEmail(rechargeEmail.text) && rechargeEmail.visibility == View.VISIBLE) {
            rechargeEmailError.text = getString(R.string.please_enter_a_valid_email)
            setContinueEnabled(false)
        } else {
            rechargeEmailError.visibility = View.GONE
            setContinueEnabled(true)
        }
    }

    /**
     * Offline, the no-connection screen is shown. Without a country name, please_select_country is
     * shown. Otherwise the URL is built from product.buyUrl plus country, plus operator unless the
     * name is null, empty or "MobileRecharge", plus one parameter for the input kind. The activity
     * opened depends on whether a token exists.
     */
    private fun onContinueClicked(product: Product) {

        Log.d("debug_log", "->click")
        useful.hideKeyboard(requireContext(), rechargeNumber.windowToken)

        if (!connectivity.isOnline()) {
            //no connection, go to No Connection
            MainActivity.showNoConnection(requireActivity())

            return
        }
        if (selectedCountryName != null && selectedCountryName != "") {
            rechargeError.visibility = View.GONE
            // This check only styles the email field; the email branch below is what stops the
            // purchase.
            if (!useful.isValidEmail(rechargeEmail.text) && inputType == "email") {
                rechargeEmailError.visibility = View.VISIBLE
                rechargeEmail.background = ResourcesCompat.getDrawable(resources, R.drawable.background_underline_error, requireActivity().theme)
            } else {
                rechargeEmail.background = ResourcesCompat.getDrawable(resources, R.drawable.new_underline_active, requireActivity().theme)
                rechargeEmailError.visibility = View.GONE
            }
            var targetURL = product.buyUrl
            val productType: String? = product.name
            var destination = ""
            targetURL = useful.appendParameter(targetURL, "country", selectedCountryName!!)
            if (productType != null && productType != "" && productType != "MobileRecharge") {
                targetURL = useful.appendParameter(targetURL, "operator", productType)
            }
            val bundle = Bundle()
            // A null inputType becomes the string "null", which matches no branch, so no
            // destination parameter is added.
            inputType = product.inputType.toString()
            when (inputType) {
                "email" -> {
                    val email: String = rechargeEmail.text.toString()
                    destination = email
                    if (!useful.isValidEmail(email)) {
                        rechargeEmailError.text = getString(R.string.please_enter_a_valid_email)
                        return
                    } else {
                        rechargeEmailError.visibility = View.GONE
                        rechargeEmail.background = ResourcesCompat.getDrawable(resources, R.drawable.new_underline_active, requireActivity().theme)
                        targetURL = useful.appendParameter(targetURL, "email", email)
                    }
                }
                "number" -> {
                    destination = "$dialingPrefix${rechargeNumber.text}"
                    // The length includes the prefix. "+53" plus "1234" is "+531234", 7
                    // characters, and is rejected; "+53" plus "12345" is 8 characters and passes.
                    if (destination.length < 8 ) {
                        rechargeError.text = getString(R.string.error_formating_number)
                        rechargeNumber.background = ResourcesCompat.getDrawable(resources, R.drawable.background_underline_error, requireActivity().theme)
                        rechargeError.visibility = View.VISIBLE
                        return
                    } else {
                        rechargeNumber.background = ResourcesCompat.getDrawable(resources, R.drawable.new_underline_active, requireActivity().theme)
                        rechargeError.visibility = View.GONE
                        targetURL = useful.appendParameter(targetURL, "destination", destination)
                    }
                }
                "text" -> {
                    // Free text is appended as-is, with no check.
                    destination = rechargeText.text.toString()
                    targetURL = useful.appendParameter(targetURL, "text", destination)
                }
            }

            Log.d("debug_log", "--->mSessionToken set=${sessionToken.isNotEmpty()}")
            val intent: Intent
            // With a token, the URL goes straight to MyWebView. Without one, Login receives the
            // URL, the destination as "param" and the country name, with FLAG_ACTIVITY_CLEAR_TOP
            // and the "login_action" action.
            if (sessionToken.isNotEmpty()) {
                //all good, continue
                intent = Intent(requireContext(), MyWebView::class.java)
                bundle.putString("url", targetURL)
                intent.putExtras(bundle)
            } else {
                //pass the destination to Login
                intent = Intent(requireContext(), Login::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                bundle.putString("url", targetURL)
                bundle.putString("param", destination)
                bundle.putString("country", selectedCountryName)
                intent.putExtras(bundle)
                intent.action = "login_action"
            }
            startActivity(intent)
        } else {
            rechargeError.visibility = View.VISIBLE
            rechargeError.text = getString(R.string.please_select_country)
        }
    }

    /**
     * The first branch only marks the number field with the error underline when the input kind is
     * not "number" and both the number and country name are empty. Otherwise the lookup uses the
     * typed text after fullPrefix if it is longer than one character: fullPrefix "+1" and "305"
     * query "+1305". A single character queries fullPrefix alone.
     */
    private fun searchProducts(s: CharSequence) {
        if (inputType != "number" && rechargeNumber.text.length < 1 && countryName.text.length < 1) {
            rechargeNumber.background = ResourcesCompat.getDrawable( resources,
                R.drawable.background_underline_error,requireActivity().theme)
        } else if (s.length > 1) {
            viewModel.findCountryByNumber(fullPrefix + s)
        } else viewModel.findCountryByNumber(fullPrefix)
    }

    /**
     * The length test covers prefix and digits together. "+53" plus "12345" gives 8, above 7, so
     * while the flag is visible the button is enabled and the lookup runs. An empty field only
     * hides the error; any other short input dims the button.
     */
    private fun onNumberInputChanged(s: CharSequence) {
        val number: String = "$fullPrefix$s"
        when {
            number.length > 7 && countryFlag.visibility == View.VISIBLE -> {
                setContinueEnabled(true)
                rechargeError.visibility = View.GONE
                rechargeNumber.background = ResourcesCompat.getDrawable(resources, R.drawable.new_underline_active, requireActivity().theme)
                if (s.toString().isNotEmpty()) viewModel.findCountryByNumber(number)
                else viewModel.findCountryByNumber(fullPrefix)
            }
            s.toString().isEmpty() -> rechargeError.visibility = View.GONE
            else -> setContinueEnabled(false)
        }
    }

    /**
     * Hides rechargeError when countryName.text is non-null and shows it otherwise. The two
     * helpers below apply the same rule.
     */
    private fun hidePrefixErrorIfFilled() {
        if (countryName.text != null) {
            rechargeError.visibility = View.GONE
        } else rechargeError.visibility = View.VISIBLE
    }

    private fun hidePrefixErrorOnFocus() {
        if (countryName.text != null) {
            rechargeError.visibility = View.GONE
        } else rechargeError.visibility = View.VISIBLE
    }

    private fun updatePrefixError() {
        if (countryName.text != null) {
            rechargeError.visibility = View.GONE
        } else  rechargeError.visibility = View.VISIBLE
    }

    /**
     * Puts back the plain underline and dims the button before each email edit; the validators
     * that follow restore the state.
     */
    private fun resetEmailField() {
        setContinueEnabled(false)
        rechargeEmail.background = ResourcesCompat.getDrawable(resources, R.drawable.background_underline, requireActivity().theme)
    }

    /**
     * Shows the active underline on the email field when it is tapped.
     */
    private fun highlightEmailField() {
        rechargeEmail.background = ResourcesCompat.getDrawable(resources, R.drawable.new_underline_active, requireActivity().theme)
    }

    private fun disableContinue() {
        setContinueEnabled(false)
    }

    /**
     * Shows the active underline on the number field when it is tapped.
     */
    private fun highlightNumberField() {
        rechargeNumber.background = ResourcesCompat.getDrawable(resources, R.drawable.new_underline_active, requireActivity().theme)
    }

    /**
     * Converts 15 sp to pixels with rounding; at density 2.0, 15 × 2 + 0.5 = 30.5 becomes 30 px.
     * The baseline is set to -ascent so the glyph tops sit at y = 0, and the height is ascent plus
     * descent. Empty text measures 0 wide, which Bitmap.createBitmap rejects with
     * IllegalArgumentException.
     */
    private fun renderTextBitmap(text: String, color: Int): Bitmap {
        val textColor = ContextCompat.getColor(requireActivity(), color)
        val textSizeSP = 15
        val scale = requireContext().resources.displayMetrics.density
        val textSizePX = (textSizeSP * scale + 0.5f).toInt()
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = textSizePX.toFloat()
        paint.color = textColor
        paint.textAlign = Paint.Align.LEFT
        val baseline = -paint.ascent()
        val width = (paint.measureText(text) + 0.5f).toInt()
        val height = (baseline + paint.descent() + 0.5f).toInt()
        val image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(image)
        canvas.drawText(text, 0f, baseline, paint)
        return image
    }

    /**
     * Known logo names map to drawables, and only logo_mr has a separate inactive image. Any other
     * logo is drawn as the product name in the active or inactive text color, so name must then be
     * non-null.
     */
    private fun populateProductLogo(product: Product, holder: ImageView, isActive: Boolean) {
        val logoRes = when (product.logo) {
            "logo_mr" -> if (isActive) R.drawable.logo_mr else R.drawable.logo_mr_w
            "logo_cubacel" -> R.drawable.cubacel_360
            "logo_nauta" -> R.drawable.logo_nauta
            else -> 0
        }

        if (logoRes != 0) {
            holder.setImageResource(logoRes)
        } else {
            val color = if (isActive) R.color.text_logo_active else R.color.text_logo_inactive
            val bitmap = renderTextBitmap(product.name!!, color)
            holder.setImageBitmap(bitmap)
        }
    }

    /**
     * Acts only when there are at least two products. The active slot and its partner, 1 -
     * activeSlot (0 pairs with 1), each get an observer on the LiveData that getProductsAt
     * returns. Only the active product shows its input field and updates selectedProductSlot.
     */
    private fun updateProductButtons(
        activeSlot: Int,
        activeHolder: ImageView,
        inactiveHolder: ImageView,
        country: ProductsPerCountry
    ) {
        if (country.products.size >= 2) {
            viewModel.getProductsAt(activeSlot,country).observe(viewLifecycleOwner) { product ->
                if (product != null) {
                    populateProductLogo(product, activeHolder, true)
                    Log.d("RechargeNow", "updateProductsButtons: active product is ${product.name}")
                    showInputField(product)
                    activeHolder.setBackgroundResource(R.drawable.back_active_product)
                    selectedProductSlot = activeSlot
                }
            }

            viewModel.getProductsAt(1 - activeSlot,country).observe(viewLifecycleOwner) { product ->
                if (product != null) {
                    populateProductLogo(product, inactiveHolder, false)
                    inactiveHolder.setBackgroundResource(R.drawable.back_inactive_product)
                }
            }
        }
    }

    /**
     * Makes slot 0 active, then judges the typed digits alone, without the prefix. More than 7
     * characters sets full alpha and the active underline; 7 or fewer dims the button and sets the
     * error underline.
     */
    private fun applyCountryProducts(country: ProductsPerCountry) {
        updateProductButtons(0, firstProductImv, secondProductImv, country)
        if (rechargeNumber.text.length > 7) {
            setContinueEnabled(true)
            rechargeNumber.background = ResourcesCompat.getDrawable(resources, R.drawable.new_underline_active, requireActivity().theme)
        } else {
            setContinueEnabled(false)
            rechargeNumber.background = ResourcesCompat.getDrawable(resources, R.drawable.background_underline_error, requireActivity().theme)
        }
    }

    /**
     * Makes slot 1 active, then sets the button alpha and email underline from the current email's
     * validity.
     */
    private fun applyCountrySelection(country: ProductsPerCountry) {
        updateProductButtons(1, secondProductImv, firstProductImv, country)
        if (!useful.isValidEmail(rechargeEmail.text)) {
            setContinueEnabled(false)
            rechargeEmail.background = ResourcesCompat.getDrawable(resources, R.drawable.background_underline_error, requireActivity().theme)
        } else {
            setContinueEnabled(true)
            rechargeEmail.background = ResourcesCompat.getDrawable(resources, R.drawable.new_underline_active, requireActivity().theme)
        }
    }

}
