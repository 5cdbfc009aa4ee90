/*
 * Shows a selectable list of currencies and returns the user's choice to the calling activity.
 * CurrencyViewModel's LiveData drives the screen: the currency list fills the adapter, the loading
 * flag switches between the list and a no-internet message, and the selected currency updates the
 * adapter's highlight. A currency passed in the "currency" extra is preselected, and taps go from
 * the adapter through onCurrencySelected to the view model and back. Save returns the current
 * selection as RESULT_OK under the same "currency" key.
 */
package com.veltaria.ui

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.recharge.adapters.CurrencyAdapter
import com.veltaria.model.CurrencyClass
import com.veltaria.retrofit.ApiCallsRef
import com.veltaria.viewmodels.CurrencyViewModel
import com.topup.ui.R
import app.common.AppUtils
import app.common.NetworkChecker
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.CurrenciesListBinding
import javax.inject.Inject
import app.payment.TrackingCollection

/**
 * An activity list to display currencies
 *
 * On return, it returns a [CurrencyClass] that the user selected
 */
@AndroidEntryPoint
class CurrenciesList : CurrenciesBaseActivity(), CurrencyAdapter.CurrencyListener {
    lateinit var adapter: CurrencyAdapter
    private var _binding: CurrenciesListBinding? = null
    /**
     * Throws if read before onCreate assigns _binding.
     */
    val binding: CurrenciesListBinding
        get() = _binding!!
    lateinit var saveBtn: Button
    lateinit var currencies_lv: ListView
    lateinit var info_text: TextView
    lateinit var empty: TextView

    @Inject lateinit var connectivity: NetworkChecker

    @Inject lateinit var useful: AppUtils

    @Inject lateinit var trackingCollection: TrackingCollection

    @Inject lateinit var apiCalls: ApiCallsRef

    private lateinit var connectivityManager: ConnectivityManager
    private var selectedCurrency: CurrencyClass? = null
    private val viewModel: CurrencyViewModel by viewModels()

    private val networkRequest: NetworkRequest = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .build()

    /**
     * Each time a network with internet capability becomes available, this asks the view model to
     * fetch again if its data has expired. It is registered only on API 23 and above.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            viewModel.fetchCurrenciesIfExpired()
        }
    }

    /**
     * Closes the current view
     */
    private fun closeScreen() {
        finish()
    }

    /**
     * Hides the currencies list and shows the no internet message.
     */
    private fun showNoInternet() {
        // Hiding the save button here means no selection can be returned while offline.
        saveBtn.visibility = View.GONE
        currencies_lv.visibility = View.GONE
        empty.visibility = View.GONE
        info_text.setText(R.string.no_internet_msg)
        info_text.gravity = Gravity.CENTER_HORIZONTAL
        info_text.setTextColor(ContextCompat.getColor(this, R.color.red))
    }

    private fun returnSelectedCurrency() {
        val resultIntent = Intent()

        // If nothing was passed in or tapped, selectedCurrency is null, and the caller still
        // receives RESULT_OK with a null extra.
        resultIntent.putExtra(
            "currency",
            selectedCurrency,
        )

        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun onSaveClicked(view: View) {
        returnSelectedCurrency()
    }

    private fun updateCurrencyList(currencyList: ArrayList<CurrencyClass>?) {
        AppUtils.logAsJson(currencyList, "currencyList observer")
        // A null list leaves the adapter's current contents unchanged.
        currencyList?.let {
            adapter.setCurrencies(it)
            adapter.notifyDataSetChanged()
        }
    }

    private fun applyConnectivityState(isConnectedOrLoading: Boolean) {
        // A false flag shows the no-internet state. A true flag restores the list, the save button
        // and the info text.
        if (!isConnectedOrLoading) {
            showNoInternet()
        } else {
            showInfo()
        }
    }

    private fun showInfo() {
        saveBtn.visibility = View.VISIBLE
        currencies_lv.visibility = View.VISIBLE
        empty.visibility = View.GONE
        info_text.setText(R.string.currency_info)
        info_text.gravity = Gravity.START
        info_text.setTextColor(resources.getColor(R.color.colorPrimaryLight))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = CurrenciesListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        saveBtn = binding.currencySaveButton
        currencies_lv = binding.currenciesList
        info_text = binding.currencyInfo
        empty = binding.currenciesEmptyList
        // The ListView shows this view while the adapter is empty, although both showInfo and
        // showNoInternet set it to GONE afterwards.
        currencies_lv.emptyView = empty
        adapter = CurrencyAdapter(this, this)
        currencies_lv.adapter = adapter

        // On API 33 and above the typed overload is used. Older versions fall back to the
        // deprecated untyped call.
        val selectedCurrency =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    "currency",
                    CurrencyClass::class.java,
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("currency")
            }
        // The local value shadows the field, so the field must be assigned explicitly.
        this.selectedCurrency = selectedCurrency
        selectedCurrency?.let {
            adapter.setSelectedCurrency(it)
            adapter.notifyDataSetChanged()
        }

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(false)
            it.elevation = 0f
            // This re-enables title display after it was disabled two lines above, so the title
            // set next is shown.
            supportActionBar!!.setDisplayShowTitleEnabled(true)
            it.setTitle(R.string.ca_currency_hint)
        }

        saveBtn.setOnClickListener { onSaveClicked(it) }

        // Observe currencies list
        viewModel.currenciesLiveData.observe(this) {
            updateCurrencyList(it)
        }

        viewModel.loadingLiveData.observe(this) {
            applyConnectivityState(it)
        }

        // Null values are ignored. A non-null value replaces the field and redraws the adapter
        // with that currency highlighted.
        viewModel.selectedCurrencyLiveData.observe(this) {
            it?.let {
                this.selectedCurrency = it
                adapter.setSelectedCurrency(it)
                adapter.notifyDataSetChanged()
            }
        }

        // This is the initial fetch. The network callback may trigger another fetch later, and
        // fetchCurrenciesIfExpired decides whether either call reaches the network.
        viewModel.fetchCurrenciesIfExpired()

        // connectivityManager is initialised only inside this check, and onDestroy uses the same
        // check before reading it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager = getSystemService(ConnectivityManager::class.java)
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // registered in onCreate
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button closes the screen without calling setResult, so the caller gets no
        // selection.
        if (item.itemId == android.R.id.home) {
            closeScreen()
            return true
        }

        // Every other menu item is also reported as handled.
        return true
    }

    override fun onResume() {
        super.onResume()

        trackingCollection.trackScreen(this, "currencies")
    }

    /**
     * This is the adapter's callback. The view model then echoes the currency through
     * selectedCurrencyLiveData, whose observer updates the adapter.
     */
    override fun onCurrencySelected(currency: CurrencyClass) {
        selectedCurrency = currency
        viewModel.setSelectedCurrency(currency)
    }
}
