/*
 * Lists saved recent recharges in a RecyclerView and turns a tap on a row's button into a purchase
 * page opened in a web view. updateRechargeList replaces the rows, and bindItem fills in each
 * row's name, number, date and flag and attaches the button handler. On a tap the handler looks up
 * the first operator for the row's type, and buildFastRechargeUrl checks connectivity, takes that
 * product's buyUrl and appends country, operator and destination parameters. openWebView then
 * starts MyWebView with the URL under the "url" extra. Collaborators are fetched once, from the
 * activity, when the adapter is built.
 */
package app.recharge.adapters

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.GtmUtils
import app.common.AppUtils
import app.common.NetworkChecker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.veltaria.database.RechargeRepository
import com.veltaria.model.CountryCodeClass
import com.veltaria.model.FastRechargeClass
import com.veltaria.model.Product
import com.veltaria.retrofit.ApiCallsRef
import com.veltaria.ui.MainActivity
import com.veltaria.ui.MyWebView
import com.topup.ui.R
import dagger.hilt.EntryPoints
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class FastRechargeAdapter(
    private val activity: Activity,
) : RecyclerView.Adapter<FastRechargeAdapter.FastRechargeViewHolder>() {
    private var rechargeList: List<FastRechargeClass> = listOf()
    /**
     * Resolved from the activity at construction, so the activity's component must supply
     * FastRechargeDependencies before this adapter is created.
     */
    private val deps: FastRechargeDependencies = EntryPoints.get(activity, FastRechargeDependencies::class.java)
    private val networkChecker = deps.getNetworkChecker()
    private val apiCalls = deps.getApiCalls()
    val database = deps.getDatabase()
    private val appUtils = deps.getAppUtils()
    private val eventLogger: GtmUtils = deps.getEventLogger()

    /**
     * Returns null when networkChecker reports offline (after showing the no-connection message),
     * when MainActivity.isOffline is set, when the product is null, has no buyUrl or has a null
     * type. For example, a product of type "mr" with a saved number gives buyUrl plus country and
     * destination, with no operator.
     */
    private suspend fun buildFastRechargeUrl(
        position: Int,
        product: Product?,
    ): String? {
        val fastRechargeClass = rechargeList[position]
        return if (networkChecker.isOnline()) {
            // Device is online, proceed with the recharge;
            var urlString: String? = null
            // Both the network check and MainActivity.isOffline must allow a connection.
            if (MainActivity.isOffline) {
                // Offline, do nothing;
                return null
            } else {
                if (product != null) {
                    // Proceed with the recharge;
                    urlString = product.buyUrl
                    // A product without buyUrl refreshes the products list with the session
                    // token (updateProductsList takes the token, not a country) and aborts.
                    if (urlString == null) {
                        // Throws if no session token is held.
                        val sessionToken = MainActivity.getToken()
                        apiCalls.updateProductsList(sessionToken!!, activity)
                        return null
                    }
                }

                // The country lookup runs on the IO dispatcher because this is called from a
                // main-thread coroutine. It throws if the row has no country code or no matching
                // country is found.
                val countryName = withContext(Dispatchers.IO) {
                    database.findCountryUpper(fastRechargeClass.countryCode!!, activity)!!.name
                }
                if (countryName != null) {
                    urlString?.let {
                        urlString = appUtils.appendParameter(urlString!!, "country", countryName)
                    } ?: run {
                        // Reached only when no product was given, so urlString was never set.
                        FirebaseCrashlytics.getInstance()
                            .log("URL is null for addParamsToUrl() method in " + MainActivity::class.java.simpleName)
                    }
                }
                if (product != null) {
                    val networkName = product.type
                    if (networkName != null) {
                        // An empty type or "mr" skips the operator parameter but still gets a
                        // destination.
                        if (networkName != "" && networkName != "mr") {
                            urlString?.let {
                                urlString = appUtils.appendParameter(urlString!!, "operator", networkName)
                            }
                        }
                        // The phone number takes precedence; the Nauta account is used only when
                        // there is no number.
                        var destinationNumber = fastRechargeClass.number
                        if (destinationNumber == null) {
                            destinationNumber = fastRechargeClass.nautaAccount
                        }
                        // If neither a number nor an account exists, the URL is returned with only
                        // country and, if set, operator.
                        return if (destinationNumber != null && urlString != null) {
                            appUtils.appendParameter(urlString!!, "destination", destinationNumber)
                        } else {
                            urlString
                        }
                    }
                }
                // Reached when the product or its type is null.
                return null
            }
        } else {
            MainActivity.showNoConnection(activity)
            return null
        }
    }

    /**
     * A non-null URL is passed to MyWebView under the "url" key. A null URL only logs an analytics
     * event.
     */
    private fun openWebView(url: String?) {
        if (url != null) {
            val bundle = Bundle()
            bundle.putString("url", url)
            val intent = Intent(activity, MyWebView::class.java)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        } else {
            // If the URL could not be built, log the missing parameters;
            eventLogger.logEvent("fastRch_parameters_missing", activity)
        }
    }

    internal interface FastRechargeDependencies {
        fun getNetworkChecker(): NetworkChecker

        fun getApiCalls(): ApiCallsRef

        fun getDatabase(): RechargeRepository

        fun getAppUtils(): AppUtils

        fun getEventLogger(): GtmUtils
    }

    internal class FastRechargeViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.fr_name)
        val numberView: TextView = itemView.findViewById(R.id.fr_number)
        val dateView: TextView = itemView.findViewById(R.id.fr_date)
        val flagView: ImageView = itemView.findViewById(R.id.fr_flag)
        val buttonView: ImageView = itemView.findViewById(R.id.fr_button)
    }

    fun bindItem(
        holder: FastRechargeViewHolder,
        position: Int,
    ) {
        // When tapped, the click handler reads rechargeList[position] again, so it uses whatever
        // list is current at that moment.
        val fastRechargeClass = rechargeList[position]

        holder.nameView.text = fastRechargeClass.displayName
        holder.numberView.text = fastRechargeClass.displayNumber
        // Nauta rows show the account as the name and the country name in the number field, with
        // the "x_cu" drawable as the flag.
        if (fastRechargeClass.nautaAccount != null) {
            holder.nameView.text = fastRechargeClass.nautaAccount
            holder.numberView.text = fastRechargeClass.countryName
            holder.flagView.setImageResource(
                activity.resources.getIdentifier(
                    "x_cu",
                    "drawable",
                    activity.packageName,
                ),
            )
        }
        holder.dateView.text = appUtils.formatDate(fastRechargeClass.date)

        // Throws if the row has no country code. A flag name of "blank" falls back to
        // unknown_flag.
        val countryCodeClass = CountryCodeClass().apply { this.code = fastRechargeClass.countryCode!! }
        // Rows of type "nauta" skip this, so the flag set above for a Nauta account is kept.
        if (fastRechargeClass.type != "nauta") {
            if (countryCodeClass.flag != "blank") {
                holder.flagView.setImageResource(
                    activity.resources.getIdentifier(
                        countryCodeClass.flag,
                        "drawable",
                        activity.packageName,
                    ),
                )
            } else {
                holder.flagView.setImageResource(R.drawable.unknown_flag)
            }
        }

        holder.buttonView.setOnClickListener {
            // Each tap starts a coroutine on the main dispatcher. The first operator for the row's
            // type is wrapped in a one-item flow, and it throws if the type is null or no operator
            // is found.
            CoroutineScope(Dispatchers.Main).launch {
                flowOf(database.findFirstOperator(fastRechargeClass.type!!))
                    .map { firstOperator ->
                        buildFastRechargeUrl(
                            position,
                            firstOperator!!,
                        )
                    }
                    .onEach { result ->
                        result?.let {
                            // Only a non-null URL reaches openWebView, so failed builds open
                            // nothing.
                            openWebView(it)
                        }
                    }
                    .collect()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): FastRechargeViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.fast_recharge_item,
                parent,
                false,
            )
        return FastRechargeViewHolder(view)
    }

    override fun getItemCount(): Int = rechargeList.size

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * The whole list is replaced and every row is redrawn, since no finer change notifications are
     * sent.
     */
    fun updateRechargeList(rechargeList: List<FastRechargeClass>) {
        this.rechargeList = rechargeList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: FastRechargeViewHolder,
        position: Int,
    ) {
        bindItem(holder, position)
    }
}
