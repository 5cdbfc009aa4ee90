/*
 * Shows a single promotion page: the flag, country name and HTML offer text for the country code,
 * operator and token passed as arguments. onCreate reads the arguments, so they are set before
 * onCreateView runs; repository and connectivity must also be assigned by then. The view is
 * returned at once and filled in by a coroutine after the country lookup and a buy-URL lookup
 * finish. Only then does a tap open the buy page, and only while online.
 */
package app.recharge.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.common.AppUtils
import app.common.NetworkChecker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.veltaria.database.RechargeRepository
import com.veltaria.ui.MainActivity
import com.topup.ui.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class StartUpPromotionFragment() : BaseHiltFragment() {

    lateinit var mContext: Context
    lateinit var offer:String
    lateinit var countryCode:String
    lateinit var operator:String
    lateinit var token: String

    lateinit var repository: RechargeRepository
    lateinit var connectivity: NetworkChecker
    lateinit var appUtils: AppUtils

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.start_up_promotion,container,false)
        val flagView = view.findViewById<ImageView>(R.id.start_up_flag)
        val countryNameView = view.findViewById<TextView>(R.id.start_up_country_name)
        val promotionTextView = view.findViewById<TextView>(R.id.start_up_promotion_text)
        if (countryCode == null) {
            return null
        }
        // Tied to the page's view, so a page left before the lookup returns does no more work.
        viewLifecycleOwner.lifecycleScope.launch {
            // The lookup takes the code uppercased while the drawable name uses it lowercased:
            // "gb" becomes GB for the lookup and x_gb for the flag.
            val country = repository.findCountryUpper(countryCode.uppercase(Locale.getDefault()), mContext)
            // An unknown country is logged and the page is left blank, with no tap handler.
            if (country == null) {
                FirebaseCrashlytics.getInstance().log("CountryCodeClass is null in $TAG")
                return@launch
            }
            val name = country.name
            val offerHtml = offer ?: ""
            @SuppressLint("DiscouragedApi")
            val flagId = mContext.resources.getIdentifier(
                "x_${countryCode.lowercase(Locale.getDefault())}",
                "drawable",
                MainActivity.packageName
            )
            flagView.setImageResource(flagId)
            countryNameView.text = name
            promotionTextView.text = Html.fromHtml(offerHtml)
            // Runs on the IO dispatcher and is awaited, so the tap handler below exists only after
            // it returns.
            withContext(Dispatchers.IO) {
                repository.findBuyUrl("mr", requireContext())
            }
            view.setOnClickListener {
                Log.d("debug_log", "promo clicked")
                // Taps while offline do nothing and show nothing to the user.
                if(connectivity.isOnline()) {
                    // This scope is not tied to the view, so opening the buy page goes on even if
                    // the page is left meanwhile.
                    CoroutineScope(Dispatchers.Main).launch {
                        repository.openBuyPage(
                            name!!,
                            operator,
                            mContext,
                            token
                        )
                    }
                }
            }
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing offer, country_code or session_token argument throws here; operator alone
        // defaults to empty.
        offer = requireArguments().getString("offer")!!
        countryCode = requireArguments().getString("country_code")!!
        operator = requireArguments().getString("operator")?:""
        token = requireArguments().getString("session_token")!!
        mContext = requireContext()
    }
    companion object{
        val TAG = StartUpPromotionFragment::class.java.simpleName
    }
}
