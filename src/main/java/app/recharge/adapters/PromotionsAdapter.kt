/*
 * Binds a list of promotions into rows showing country name, operator, flag and an offer text
 * split into a main part and an expiry part. The country name comes from an asynchronous
 * repository lookup started on each bind, while the flag is found by building a drawable name from
 * the country code. The offer HTML is flattened to plain text and searched with one pattern: a
 * number range with a word on exactly one side is moved into the expiry field and removed from the
 * offer. Row taps are handed straight to the listener given at construction.
 */
package app.recharge.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veltaria.database.RechargeRepository
import com.veltaria.model.PromotionClass
import com.veltaria.ui.MainActivity
import com.topup.ui.R
import dagger.hilt.EntryPoints
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.regex.Pattern

class PromotionsAdapter(
    private val context: Context,
    private val promotions: ArrayList<PromotionClass>?,
    var listener: OnPromotionClickListener
) : RecyclerView.Adapter<PromotionsAdapter.PromotionViewHolder>() {

    /**
     * Resolved once per adapter through Hilt, so the given context must belong to a Hilt component
     * that exposes RepositoryProvider, or construction fails.
     */
    private val repositoryProvider =
        EntryPoints.get(context, PromotionsAdapter.RepositoryProvider::class.java)
    val repository = repositoryProvider.getRechargeRepository()
    /**
     * Groups: 1 is an optional word before the numbers, 2 and 3 are one- or two-digit numbers
     * joined by a hyphen, and 4 is an optional word after them. Groups 2 and 3 are required, so
     * every match has them.
     */
    private val promotionPattern = Pattern.compile(":?\\s?([a-zA-Z]+)? ?(\\d{1,2}) ?-(\\d{1,2}) ?([a-zA-Z]+)?")

    interface OnPromotionClickListener  {
        fun onPromotionClicked(view: View?)
    }
    inner class PromotionViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener{
        val countryName:TextView = this.itemView.findViewById(R.id.pr_country_name)
        val offerText:TextView = this.itemView.findViewById(R.id.pr_offer_text)
        val operatorName:TextView = this.itemView.findViewById(R.id.pr_operator)
        val flagImage:ImageView = this.itemView.findViewById(R.id.pr_country_flag)
        val expiryDate:TextView = this.itemView.findViewById(R.id.pr_expiry_date)
        init {
            this.itemView.setOnClickListener(this)
        }
        override fun onClick(v: View) {
            listener.onPromotionClicked(v)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromotionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.promotions_list_item, parent, false)
        return PromotionViewHolder(view)
    }

    override fun getItemCount(): Int {
        return promotions?.size?:0
    }

    override fun onBindViewHolder(holder: PromotionViewHolder, position: Int) {
        // RecyclerView binds only positions below getItemCount, which is 0 for a null list, so the
        // list is non-null here.
        val promotion = promotions!![position]
        val countryCode = promotion.countryCode
        // The country name is filled in after the rest of the row, once the lookup returns, and
        // only while the row still shows this position; a recycled row starts with no name.
        holder.countryName.text = ""
        // Runs on the main dispatcher so the text view is updated on the UI thread; a country the
        // lookup cannot find sets a null name.
        CoroutineScope(Dispatchers.Main).launch {
            val country = repository.findCountryUpper(countryCode, context)
            if (holder.adapterPosition == position) holder.countryName.text = country?.name?.uppercase(Locale.getDefault())
        }
        @SuppressLint("DiscouragedApi")
        val flagId = context.resources.getIdentifier("x_${countryCode.lowercase(Locale.getDefault())}", "drawable", MainActivity.packageName)

        val expString = Html.fromHtml(promotion.offer).toString()
        val matcher = promotionPattern.matcher(expString)
        // Example: "Bonus: Jan 5-20" matches ": Jan 5-20" with group 1 Jan and no group 4, so the
        // offer shows "Bonus" and the expiry shows "Jan 5 - 20". A word on both sides or on
        // neither side keeps the whole text in the offer, with an empty expiry.
        if (matcher.find()) {
            if (matcher.group(2) != null && matcher.group(3) != null) {
                if (matcher.group(1) != null && matcher.group(4) == null) {
                    // Removes every match in the text, not just the first one, while the expiry is
                    // built only from the first match.
                    holder.offerText.text = Regex(promotionPattern.pattern()).replace(expString, "")
                    var expToDate = "${matcher.group(1)} ${matcher.group(2)} - ${matcher.group(3)}"
                    holder.expiryDate.text = expToDate
                }else if (matcher.group(4) != null && matcher.group(1) == null) {
                    holder.offerText.text = Regex(promotionPattern.pattern()).replace(expString, "")
                    var expToDate = "${matcher.group(4)} ${matcher.group(2)} - ${matcher.group(3)}"
                    holder.expiryDate.text = expToDate
                }else {
                    holder.expiryDate.text = ""
                    holder.offerText.text = expString
                }
            }
        } else {
            holder.expiryDate.text = ""
            holder.offerText.text = expString
        }
        holder.operatorName.text = promotion.operator
        holder.flagImage.setImageResource(flagId)
    }

    interface RepositoryProvider{//for access to the repository object
        fun getRechargeRepository(): RechargeRepository
    }
}
