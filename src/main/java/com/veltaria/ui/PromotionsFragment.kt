/*
 * Shows a list of promotions from PromotionsViewModel and sends a tap on one either to a web view
 * or to a start-up screen. onViewCreated binds the views and then observes three view-model
 * states: the session token, kept in promotionsUrl; the promotion list, which either rebuilds the
 * adapter or shows the empty text; and a loading flag that toggles the spinner. A tap reads the
 * country and operator from the tapped row. If promotionsUrl is set, the view model fetches a URL
 * and the fragment opens the web view. Otherwise it goes to the start-up fragment with guest
 * arguments, and when offline it only shows a toast.
 */
package com.veltaria.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltaria.database.RechargeRepository
import com.veltaria.model.GuestNavigationArguments
import com.veltaria.viewmodels.PromotionsViewModel
import com.topup.ui.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.recharge.adapters.PromotionsAdapter
import app.common.NetworkChecker
import app.common.AppUtils
import app.payment.TrackingCollection
import app.databinding.PromotionsListBinding

class PromotionsFragment : BaseFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so its state outlives configuration
     * changes but not the fragment itself.
     */
    private val viewModel: PromotionsViewModel by viewModels()

    private lateinit var promotionsLv: RecyclerView

    private lateinit var loader: ProgressBar

    private lateinit var empty: TextView

    private lateinit var toolbar: Toolbar

    @Inject
    lateinit var trackingCollection: TrackingCollection

    @Inject
    lateinit var connectivity: NetworkChecker

    @Inject
    lateinit var database: RechargeRepository

    @Inject
    lateinit var appUtils: AppUtils

    private lateinit var binding: PromotionsListBinding
    private lateinit var mAdapter: PromotionsAdapter

    /**
     * Only whether this is null or empty is ever checked, and that picks the web-view path or the
     * start-up path; it stays null until the token observer first fires.
     */
    private var promotionsUrl: String? = null


    /**
     * Only inflates here; binding and observers wait for onViewCreated, when the view exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.promotions_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = PromotionsListBinding.bind(view)
        loader = binding.promotionsSpinner
        promotionsLv = binding.promotionsList
        empty = binding.promotionsListEmpty
        toolbar = view.findViewById(R.id.toolbar)


        // Observing with viewLifecycleOwner stops delivery when the view is destroyed and avoids
        // stacking duplicate observers when the view is recreated from the back stack.
        viewModel.getSessionTokenState().observe(viewLifecycleOwner, Observer { url ->
            promotionsUrl = url
        })

        viewModel.getPromotionListState().observe(viewLifecycleOwner, Observer { list ->
            if (!list.isNullOrEmpty()) {
                // A new adapter is built for every non-empty list, and refreshList attaches it. It
                // gets the activity, whose component serves the adapter's repository.
                mAdapter = PromotionsAdapter(requireActivity(), list, object : PromotionsAdapter.OnPromotionClickListener { override fun onPromotionClicked(item: View?) {
                    if (item != null) {
                        this@PromotionsFragment.onPromotionClicked(item)
                    }
                } })
                refreshList()
            } else {
                // Both a null and an empty list end up here; the spinner is left to the loading
                // observer.
                empty.visibility = View.VISIBLE
                promotionsLv.visibility = View.GONE
            }
        })

        viewModel.getLoadingState().observe(viewLifecycleOwner, Observer { isLoading ->
            loader.visibility = if (isLoading) View.VISIBLE else View.GONE
        })

        setupToolbar()
    }

    /**
     * The clicked view must be a list row holding pr_country_name and pr_operator, since their
     * displayed text is what gets sent on.
     */
    private fun onPromotionClicked(view: View) {
        if (connectivity.isOnline()) {
            val country: String = view.findViewById<TextView>(R.id.pr_country_name).text.toString()
            val operator: String = view.findViewById<TextView>(R.id.pr_operator).text.toString()

            if (!promotionsUrl.isNullOrEmpty()) {
                // The URL is fetched off the main thread; navigation happens back on it. The work
                // is tied to the view, so leaving the screen first cancels it.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    val url = viewModel.fetchPromotionUrl(country, operator, requireContext())
                    withContext(Dispatchers.Main) {
                        redirectToWebView(url)
                    }
                }
            } else {
                // A null or empty token skips the URL fetch and passes the row's operator and
                // country to the start-up screen instead.
                redirectToStartUp(operator, country)
            }
        } else {
            Toast.makeText(requireContext(), getString(R.string.no_internet_msg), Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun setupToolbar() {
        (activity as AppCompatActivity).run {
            setSupportActionBar(toolbar)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                title = this@PromotionsFragment.getString(R.string.promotions_title_bar)
            }
        }
        // Because the provider is tied to viewLifecycleOwner, it is removed with the view.
        // onCreateMenu clears the whole menu, including items added before it.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menu.clear()
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    // Up pops this destination; any other item returns false so other handlers can
                    // still take it.
                    android.R.id.home -> findNavController().navigateUp()
                    else -> false
                }
            }
        }, viewLifecycleOwner)
    }

    private fun redirectToWebView(promotionsUrl: String) {
        val action = PromotionsFragmentDirections
            .actionPromotionsFragmentToWebViewFragment(promotionsUrl)
        // Navigates with the raw action id and argument bundle built by the generated directions
        // class.
        findNavController().navigate(action.actionId, action.arguments)
    }

    private fun redirectToStartUp(operatorName: String, countryName: String) {
        // The guest arguments carry this fragment's id, the web view's id and the tapped row's
        // operator and country to the start-up fragment.
        val guestNavigationArgument = GuestNavigationArguments(
            1005,
            R.id.promotionsFragment,
            R.id.webViewFragment,
            operator = operatorName,
            country = countryName,
        )

        val action = PromotionsFragmentDirections
            .actionGlobalStartUpFragment(guestNavigationArgument)
        findNavController().navigate(action.actionId, action.arguments)
    }

    private fun refreshList() {
        // Spinner and empty text are hidden here no matter what the loading flag last said, since
        // a list has arrived.
        loader.visibility = View.GONE
        empty.visibility = View.GONE
        promotionsLv.visibility = View.VISIBLE
        promotionsLv.setHasFixedSize(true)
        // Each call installs a fresh layout manager, replacing the one set by an earlier list.
        val layoutManager = LinearLayoutManager(requireContext())
        val dividerItemDecoration = DividerItemDecoration(
            promotionsLv.context,
            layoutManager.orientation,
        )
        promotionsLv.layoutManager = layoutManager
        ContextCompat.getDrawable(requireContext(), R.drawable.new_divider)?.let {
            dividerItemDecoration.setDrawable(it)
        }
        // Added once; later lists reuse it.
        if (promotionsLv.itemDecorationCount == 0) promotionsLv.addItemDecoration(dividerItemDecoration)
        promotionsLv.adapter = mAdapter
    }
}
