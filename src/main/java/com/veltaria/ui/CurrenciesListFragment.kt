/*
 * Shows a list of currencies from CurrencyViewModel, lets the user pick one, and on save passes
 * its code back to the previous navigation destination before going up. The first selection comes
 * from navigation arguments. After that, adapter taps go to the view model, and its
 * selected-currency LiveData pushes the choice back into the adapter. Currencies are fetched when
 * the view is created, and again whenever an internet-capable network appears, through a callback
 * kept registered between onViewCreated and onDestroyView on API 23 and up. The toolbar becomes
 * the activity's action bar, with an up button and an emptied menu.
 */
package com.veltaria.ui

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.veltaria.model.CurrencyClass
import com.veltaria.viewmodels.CurrencyViewModel
import com.topup.ui.R

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

import app.recharge.adapters.CurrencyAdapter
import app.common.NetworkChecker
import app.common.AppUtils
import app.common.WriteLog
import app.payment.TrackingCollection

import args.CurrenciesListFragmentArgs

import app.databinding.CurrenciesListBinding

@AndroidEntryPoint
class CurrenciesListFragment : Fragment() {

    @Inject
    lateinit var connectivity: NetworkChecker

    @Inject
    lateinit var appUtils: AppUtils

    @Inject
    lateinit var writeLog: WriteLog

    private lateinit var binding: CurrenciesListBinding

    private lateinit var currenciesLv: ListView
    private lateinit var currencyInfoView: TextView
    private lateinit var empty: TextView
    private lateinit var saveBtn: Button
    private lateinit var toolbar: Toolbar

    private val args: CurrenciesListFragmentArgs by navArgs()
    /**
     * Null until set by the arguments, a tap or the view model; saving while null navigates up
     * without writing any result.
     */
    private var selectedCurrency: CurrencyClass? = null
    private lateinit var adapter: CurrencyAdapter
    private val viewModel: CurrencyViewModel by viewModels()

    private lateinit var connectivityManager: ConnectivityManager
    /**
     * Only networks with the internet capability reach the callback below.
     */
    private val networkRequest: NetworkRequest = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()

    @Inject
    lateinit var trackingCollection: TrackingCollection
    private val networkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {

            // Network is connected — (re)load data
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                viewModel.fetchCurrenciesIfExpired()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.currencies_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = CurrenciesListBinding.bind(view)
        currenciesLv = binding.currenciesList
        currencyInfoView = binding.currencyInfo
        saveBtn = binding.currencySaveButton
        empty = binding.currenciesEmptyList
        // Looked up by id rather than through the binding, so the inflated layout must contain a
        // view with this id.
        toolbar = view.findViewById(R.id.toolbar)

        // The ListView shows this TextView in its place while the adapter has no items.
        currenciesLv.emptyView = empty

        // Restore the selected currency from the navigation arguments
        selectedCurrency = args.selectedCurrency
        // A tap updates both the local field and the view model; if the view model republishes it,
        // the observer below marks it in the adapter again.
        adapter = CurrencyAdapter(requireActivity(),
            object : CurrencyAdapter.CurrencyListener {
                override fun onCurrencySelected(currency: CurrencyClass) {
                    selectedCurrency = currency
                    // Store choice in the ViewModel
                    viewModel.setSelectedCurrency(currency)
                }
            }
        )
        // Marks the argument's currency before any list arrives, so the row is highlighted once
        // currencies load.
        selectedCurrency?.let {
            adapter.setSelectedCurrency(it)
        }

        currenciesLv.adapter = adapter

        saveBtn.setOnClickListener {
            onSaveButtonClick(it)
        }

        // Observe currency list changes
        viewModel.currenciesLiveData.observe(viewLifecycleOwner) { currencies ->
            AppUtils.logAsJson(currencies, "currencyList observer")
            // Update adapter and available currencies
            currencies?.let {
                // The adapter receives a new list, and the ListView redraws only after
                // notifyDataSetChanged.
                adapter.setCurrencies(it)
                adapter.notifyDataSetChanged()
            }
        }

        // Observe the flag; its value is not used here
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { }

        // Observe the selected currency
        viewModel.selectedCurrencyLiveData.observe(viewLifecycleOwner) { currency ->
            currency?.let {
                // A value held by the view model replaces the argument-based choice, which keeps a
                // tap across configuration changes because viewModels() outlives the view.
                selectedCurrency = currency
                adapter.setSelectedCurrency(currency)
                adapter.notifyDataSetChanged()
            }
        }

        // On API 23 and up, registering the callback right after this also calls onAvailable at
        // once when a network is already up, so the fetch is requested twice at start.
        viewModel.fetchCurrenciesIfExpired()

        // Register network callback
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Assigned only on API 23 and up; onDestroyView reads it under the same check, so the
            // lateinit is never read unassigned.
            connectivityManager =
                requireActivity().getSystemService(ConnectivityManager::class.java)

            // Reload currencies when a network becomes available
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
        }

        setupToolbar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Registered again by onViewCreated when the view is created again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    private fun saveSelectedCurrency() {
        writeLog.log(
            "currencySaveButton button pressed - Save currency code = " + selectedCurrency?.code,
            CurrenciesListFragment::class.java
        )

        val navController = findNavController()
        if (selectedCurrency != null) {
            // The code goes into the previous entry's SavedStateHandle under "currency_code" for
            // that screen to read after navigateUp; at the start destination there is no previous
            // entry and nothing is written.
            navController.previousBackStackEntry?.let {
                it.savedStateHandle["currency_code"] = selectedCurrency?.code
            }
        }
        navController.navigateUp()
    }

    private fun onSaveButtonClick(v: View?) {
        saveSelectedCurrency()
    }

    private fun setupToolbar() {
        // Throws ClassCastException if the host activity is not an AppCompatActivity.
        val activity = this.activity as AppCompatActivity
        activity.setSupportActionBar(toolbar)

        activity.supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true) // keep back button in custom toolbar
            it.title = getString(R.string.ca_currency_hint)
        }

        // Tied to viewLifecycleOwner, so the provider is removed with the view and a re-created
        // view adds only one.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menu.clear()
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // The toolbar's up arrow arrives as android.R.id.home; returning false for other
                // items leaves them to other handlers.
                if (menuItem.itemId == android.R.id.home) {
                    return this@CurrenciesListFragment.findNavController().navigateUp()
                }
                return false
            }
        }, viewLifecycleOwner)
    }
}
