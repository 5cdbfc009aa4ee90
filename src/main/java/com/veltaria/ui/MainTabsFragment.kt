/*
 * Hosts three pages in a ViewPager2 linked to a TabLayout, keeps the tab styling and a floating
 * home button in step with the selected page, and decides when to start the Play in-app review
 * flow. onCreate creates the review manager and Crashlytics handle. onViewCreated binds the views,
 * restores the saved tab index, builds the adapter and mediator, and only then starts observing
 * view-model LiveData. Those observers fill the review fields that onResume checks through
 * shouldShowReviewDialog. Each page change saves the new position through the view model and
 * restyles the tabs.
 */
package com.veltaria.ui

import abstractclasses.DraggableScreen
import app.recharge.adapters.TabPagerAdapter
import analytics.GtmUtils
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.tasks.Task
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.veltaria.viewmodels.MainTabsViewModel
import contactlist.ContactListFragment
import contactlist.MoreMenuFragment
import com.topup.ui.R
import app.databinding.ActivityMainBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.common.NetworkChecker
import app.common.WriteLog
import widgets.UpdateProgressBar
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class MainTabsFragment : BaseFragment() {

    private lateinit var tabLayout: TabLayout
    private lateinit var tab: TabLayout.Tab
    private lateinit var itemLogo: ImageView
    private lateinit var itemTitle: TextView
    private lateinit var customTabView: View
    private lateinit var homeButton: FloatingActionButton
    private lateinit var pagerCallback: ViewPager2.OnPageChangeCallback
    private lateinit var reviewManager: ReviewManager

    private lateinit var mCrashlytics: FirebaseCrashlytics
    /**
     * These fields mirror view-model LiveData values. A null mRatingDialogViewed means no stored
     * view time, which lets shouldShowReviewDialog skip the 90-day check.
     */
    private var mPurchaseTime: Long = 0
    private var mRatingDialogViewed: Long? = null
    private var mPurchaseMade: Boolean = false
    private var mAskForReview: Boolean = false
    private var mReviewTime: Long = 0
    private var homeButtonView: View? = null
    private var homeButtonTitle: TextView? = null

    @Inject
    lateinit var connectivityChecker: NetworkChecker

    @Inject
    lateinit var gtmUtils: GtmUtils

    @Inject
    lateinit var writeLog: WriteLog

    private lateinit var binding: ActivityMainBinding
    private lateinit var viewPager: ViewPager2
    private lateinit var progressBar: ProgressBar
    private lateinit var tabAdapter: TabPagerAdapter
    private val viewModelHolder: MainTabsViewModel by viewModels()
    /**
     * Replaced by the saved position in onViewCreated before setTabAdapter runs, and kept current
     * by onPageSelected.
     */
    private var selectedTabIndex: Int = 1 // Default to 'recharge' tab
    /**
     * Rebuilds every tab's custom view from scratch: the selected tab gets an icon tab and the
     * others get drawable tabs. Example with index 2: tab 2 becomes an icon tab, tabs 0 and 1
     * become drawable tabs, the home button gets the deselected image, and homeButtonView keeps
     * its old value.
     */
    private fun updateTabStyles(index: Int) {
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i) ?: continue
            tab.customView = null
            if (i == index) {
                tab.customView = tabAdapter.createIconTab(i, tabLayout)
                // Update the home button icon based on index
                if (index == 1) {
                    homeButton.setImageResource(R.drawable.new_home_button)
                    // This is the only place homeButtonView is set; updateTabViews later searches
                    // it for the home button title.
                    homeButtonView = tab.customView!!
                } else {
                    homeButton.setImageResource(R.drawable.new_home_button_deselected)
                }
            } else {
                tab.customView = tabAdapter.createDrawableTab(i, tabLayout)
            }
        }
    }

    /**
     * Each observer ignores nulls and is tied to viewLifecycleOwner. LiveData delivers the latest
     * value once the view lifecycle is started, which happens before onResume, so
     * shouldShowReviewDialog can see these values.
     */
    private fun observeViewModel() {
        viewModelHolder.balance.observe(viewLifecycleOwner) { balance ->
            balance?.let { mPurchaseTime = it }
        }
        viewModelHolder.recharge.observe(viewLifecycleOwner) { reminderTime ->
            reminderTime?.let {
                Log.d("debug_log", "ratingDialogViewed=${it}")
                mRatingDialogViewed = it
            }
        }
        viewModelHolder.history.observe(viewLifecycleOwner) { purchase ->
            purchase?.let {
                Log.d("debug_log", "purchaseMade=${it}")
                mPurchaseMade = it
            }
        }
        viewModelHolder.offers.observe(viewLifecycleOwner) { ratingDialog ->
            ratingDialog?.let {
                Log.d("debug_log", "ratingAskForReview=${it}")
                mAskForReview = it
            }
        }
        viewModelHolder.reminders.observe(viewLifecycleOwner) { timestamp ->
            timestamp?.let {
                mReviewTime = it
                // The received timestamp is stored and also passed on, together with the context,
                // to updateExpiredCountries.
                viewModelHolder.updateExpiredCountries(requireContext(), it)
            }
        }
    }

    private fun setTabAdapter() {
        Log.d("dddd", "->setTabAdapter")
        // Tab positions follow addTab order: 0 contacts, 1 recharge, 2 more. Index 1 is the
        // one the home button styling keys on.
        tabAdapter = TabPagerAdapter(requireActivity(), requireContext())
        tabAdapter.addTab(
            ContactListFragment(),
            getString(R.string.menu_bar_contacts),
            R.drawable.tab_contacts,
            R.drawable.tab_contacts_selected
        )
        tabAdapter.addTab(
            RechargeNowFragment(),
            getString(R.string.menu_bar_recharge),
            R.color.white,
            R.color.white
        )
        tabAdapter.addTab(
            MoreMenuFragment(),
            getString(R.string.menu_bar_settings),
            R.drawable.tab_settings,
            R.drawable.tab_settings_selected
        )
        // The adapter must be set before the mediator attaches, because TabLayoutMediator.attach
        // throws if the pager has no adapter.
        viewPager.adapter = tabAdapter

        // The mediator calls configureTab once per position, so every tab first gets a drawable
        // tab; updateTabStyles then replaces the selected one.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()

        // With three pages, a limit of 2 keeps every page alive whichever one is shown.
        viewPager.offscreenPageLimit = 2
        // The position is set without animation before the callback is registered, so this restore
        // never reaches onPageSelected. That is why updateTabStyles is called directly on the next
        // line.
        viewPager.setCurrentItem(selectedTabIndex, false)
        updateTabStyles(selectedTabIndex)

        pagerCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // When the user starts dragging, the fragment that the adapter returns for the
                // selected tab position is told through DraggableScreen.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    (tabAdapter.createFragment(tabLayout.selectedTabPosition) as DraggableScreen).onPagerDragStarted()
                }
            }

            // Saving the position lets onViewCreated restore it later. Both the tab and its custom
            // view must be non-null here. With no fragment view the tabs are rebuilt; otherwise
            // their existing views are recoloured in place.
            override fun onPageSelected(position: Int) {
                selectedTabIndex = position
                viewModelHolder.saveTabPosition(position)
                tab = tabLayout.getTabAt(selectedTabIndex)!!
                customTabView = tab.customView!!
                if (view == null) {
                    updateTabStyles(selectedTabIndex)
                } else {
                    updateTabViews(selectedTabIndex)
                }
            }
        }
        viewPager.registerOnPageChangeCallback(pagerCallback)
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.customView = tabAdapter.createDrawableTab(position, tabLayout)
    }

    /**
     * Both mPurchaseMade and mAskForReview must be true. After that, the flow starts if no view
     * time is stored or at least 90 whole days have passed. toDays truncates, so 89.9 days gives
     * 89 and nothing is shown.
     */
    private fun shouldShowReviewDialog() {
        Log.d(
            "debug_log",
            "shouldShowReviewDialog mPurchaseMade=$mPurchaseMade mAskForReview=$mAskForReview mRatingDialogViewed=$mRatingDialogViewed"
        )

        if (!mPurchaseMade || !mAskForReview) return
        if (mRatingDialogViewed == null) {
            launchReviewDelayed()
        } else {
            val days =
                TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - mRatingDialogViewed!!)
                    .toInt()
            Log.d("debug_log", "shouldShowReviewDialog daysPassed=$days")
            if (days >= 90) {
                launchReviewDelayed()
            }
        }
    }

    /**
     * Waits 1500 ms on an IO coroutine and then switches to Main. isAdded is checked after the
     * delay because the fragment may have been detached while waiting.
     */
    private fun launchReviewDelayed() {
        CoroutineScope(Dispatchers.IO).launch {
            delay(1500)
            withContext(Dispatchers.Main) {
                if (isAdded) {
                    requestReviewFlow()
                }
            }
        }
    }

    /**
     * The request runs asynchronously, and its result goes to onReviewRequestComplete.
     */
    private fun requestReviewFlow() {
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            onReviewRequestComplete(task)
        }
    }

    /**
     * On success, the flow is launched only if the fragment is still added, because
     * requireActivity needs an attached fragment. On failure, the task's exception is wrapped and
     * recorded in Crashlytics.
     */
    private fun onReviewRequestComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            if (isAdded) {
                val reviewInfo = task.result
                val flow = reviewManager.launchReviewFlow(requireActivity(), reviewInfo)
                flow.addOnCompleteListener { onReviewFlowComplete() }
            }
        } else {
            mCrashlytics.recordException(Exception(task.exception))
        }
    }

    /**
     * Logs the launch, sends an analytics event, and then stores false through storeBoolean and
     * the current time through storeTimestamp.
     */
    private fun onReviewFlowComplete() {
        writeLog.log("Native in-app review dialog launched.", MainTabsFragment::class.java)
        gtmUtils.logEvent("screen_ask_for_review_showed", requireContext())
        val currentTime = System.currentTimeMillis()
        viewModelHolder.storeBoolean(false)
        viewModelHolder.storeTimestamp(currentTime)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The manager is created before any view exists, so it is ready by the time onResume can
        // reach requestReviewFlow.
        reviewManager = ReviewManagerFactory.create(requireContext())
        mCrashlytics = FirebaseCrashlytics.getInstance()
    }

    /**
     * Recolours existing custom views instead of replacing them. Every tab must already have a
     * custom view containing tabImageView and tabTextView. The selected tab gets tabIcons[index]
     * and black text; the others get tabDrawables[i] and colorPrimaryLight. Example with index 0:
     * tab 0 is highlighted, tabs 1 and 2 are dimmed, and the home button is deselected.
     */
    fun updateTabViews(index: Int) {
        for (i in 0 until tabLayout.tabCount) {
            val tabAtIndex = tabLayout.getTabAt(i)!!
            customTabView = tabAtIndex.customView!!
            itemLogo = customTabView.findViewById(R.id.tabImageView)
            itemTitle = customTabView.findViewById(R.id.tabTextView)

            if (i == index) {
                itemLogo.setImageDrawable(
                    AppCompatResources.getDrawable(
                        requireContext(),
                        tabAdapter.tabIcons[index] as Int
                    )
                )
                itemTitle.setTextColor(this.resources.getColor(R.color.black))
                // homeButtonView stays null until updateTabStyles has run with index 1; in that
                // case homeButtonTitle is null and the colour calls below are skipped.
                homeButtonTitle = homeButtonView?.findViewById(R.id.home_button_title)
                if (index == 1) {
                    homeButton.setImageDrawable(
                        AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.new_home_button
                        )
                    )
                    homeButtonTitle?.setTextColor(this.resources.getColor(R.color.black))
                } else {
                    homeButton.setImageDrawable(
                        AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.new_home_button_deselected
                        )
                    )
                    homeButtonTitle?.setTextColor(this.resources.getColor(R.color.colorPrimaryLight))
                }
            } else {
                itemLogo.setImageDrawable(
                    AppCompatResources.getDrawable(
                        requireContext(),
                        tabAdapter.tabDrawables[i] as Int
                    )
                )
                itemTitle.setTextColor(this.resources.getColor(R.color.colorPrimaryLight))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Only the view is inflated here; the binding is created from it in onViewCreated.
        return inflater.inflate(R.layout.activity_main, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the fragment can start the review flow once the
        // flags and day rules allow it.
        shouldShowReviewDialog()
    }

    /**
     * The order matters: views are bound first, then the saved index is restored before
     * setTabAdapter uses it, and observers start last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ActivityMainBinding.bind(view)
        viewPager = binding.viewPager
        tabLayout = binding.tabLayout
        progressBar = binding.progressHorizontal
        homeButton = binding.homeBtn
        UpdateProgressBar.attach(progressBar)
        // A null saved position keeps the default of 1.
        viewModelHolder.getTabPosition()?.let { selectedTabIndex = it }
        setTabAdapter()
        observeViewModel()
    }

    /** Shows the tab at position: 0 contacts, 1 recharge, 2 more. */
    fun selectTab(position: Int) {
        // Setting currentItem scrolls smoothly to the page and, if the page changes, fires
        // onPageSelected, which saves and restyles it.
        viewPager.currentItem = position
    }
}
