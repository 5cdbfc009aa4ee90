/*
 * Shows a list of promotions and hands a tapped promotion to the repository's buy flow. onCreate
 * inflates the layout, keeps references to the spinner, empty label and list, then observes three
 * view-model states. The token state is stored in selectedCountry, the list state either builds an
 * adapter or shows the empty label, and the loading flag toggles the spinner. A row click reads
 * the country and operator text from the tapped row. When online, it passes them with
 * selectedCountry to openBuyPage on a background coroutine.
 */
package com.veltaria.ui

import app.recharge.adapters.PromotionsAdapter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltaria.database.RechargeRepository
import com.veltaria.viewmodels.PromotionsViewModel
import com.topup.ui.R
import app.common.AppUtils
import app.common.NetworkChecker
import app.databinding.PromotionsListBinding
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.payment.TrackingCollection

class Promotions : HiltPromotionsActivity(), PromotionsAdapter.OnPromotionClickListener {

    private var _binding: PromotionsListBinding? = null
    /**
     * Throws if read before onCreate assigns _binding.
     */
    val binding get() = _binding!!
    private lateinit var promotionsLv: RecyclerView
    private lateinit var mAdapter: PromotionsAdapter
    private var selectedCountry: String? = null
    lateinit var empty: TextView
    private lateinit var loader: ProgressBar
    private val viewModel: PromotionsViewModel by viewModels()

    @Inject
    lateinit var connectivity: NetworkChecker

    @Inject
    lateinit var trackingCollection: TrackingCollection

    @Inject
    lateinit var appUtils: AppUtils

    @Inject
    lateinit var repository: RechargeRepository

    //closing the screen
    private fun closeScreen() {
        finish()
    }

    override fun onPromotionClicked(view: View?) {
        purchasePromotion(view!!)
    }

    private fun purchasePromotion(view: View) {
        if (connectivity.isOnline()) {
            // Values come from the row's own TextViews, so the adapter's row layout must contain
            // pr_country_name and pr_operator.
            val countryName =
                view.findViewById<TextView>(R.id.pr_country_name).text.toString()
            val operator =
                view.findViewById<TextView>(R.id.pr_operator).text.toString()
            // The repository call runs off the main thread, and selectedCountry is read when the
            // coroutine runs. If the token state has not emitted yet, an empty string is passed.
            CoroutineScope(Dispatchers.IO).launch {
                repository.openBuyPage(
                    countryName,
                    operator,
                    this@Promotions,
                    selectedCountry ?: ""
                )
            }
        } else {
            // Offline taps only show a short toast; nothing is queued for later.
            Toast.makeText(this, getString(R.string.no_internet_msg), Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupRecyclerView() {
        /*Setup Ui for the Recycler View*/
        loader.visibility = View.GONE
        empty.visibility = View.GONE
        promotionsLv.visibility = View.VISIBLE

        promotionsLv.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        val divider = DividerItemDecoration(
            promotionsLv.context,
            layoutManager.orientation
        )
        promotionsLv.layoutManager = layoutManager
        //  Below line is just like a divider in RecyclerView.
        ContextCompat.getDrawable(
            this,
            R.drawable.new_divider
        )?.let { divider.setDrawable(it) }
        // Added once; later lists reuse it.
        if (promotionsLv.itemDecorationCount == 0) promotionsLv.addItemDecoration(divider)
        // Each list emission builds a new adapter, so this replaces whatever list was shown
        // before.
        promotionsLv.adapter = mAdapter

    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = PromotionsListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(false)
            it.elevation = 0f
            // This re-enables the home display that was set to false just above, so it ends up
            // shown.
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            it.title = getString(R.string.promotions_title_bar)
        }
        // These must be assigned before the observers below are registered, because the list
        // observer's branches use them.
        loader = binding.promotionsSpinner
        empty = binding.promotionsListEmpty
        promotionsLv = binding.promotionsList

        // The latest emitted value is kept and used only when a promotion is tapped.
        viewModel.getSessionTokenState().observe(this) { output ->
            selectedCountry = output
        }

        // A null or empty list shows the empty label and hides the list; a three-item list builds
        // an adapter and calls setupRecyclerView.
        viewModel.getPromotionListState().observe(this) { output ->
            if (output != null && output.isNotEmpty()) {
                // The activity serves both as the adapter's context and as its click listener.
                mAdapter = PromotionsAdapter(this, output, this)
                setupRecyclerView()
            } else {
                empty.visibility = View.VISIBLE
                promotionsLv.visibility = View.GONE
            }
        }

        viewModel.getLoadingState().observe(this) { output ->
            loader.visibility = if (output) View.VISIBLE else View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen is tracked again.
        trackingCollection.trackScreen(this, "promotions")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar Up button finishes the activity instead of navigating elsewhere.
            android.R.id.home -> {
                closeScreen()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
