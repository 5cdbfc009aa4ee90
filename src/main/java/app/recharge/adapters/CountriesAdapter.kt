/*
 * Lists countries in a RecyclerView, where an entry with a one-character name is drawn as a letter
 * heading and every other entry is drawn as a row with name, code and flag. A row also shows a
 * check image when its code matches the selected code, ignoring case. updateCountries replaces the
 * list and the selection together and redraws all rows. Tapping a row passes only that country's
 * code to the listener.
 */
package app.recharge.adapters

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veltaria.model.CountryClass
import com.topup.ui.R
import java.util.Locale

class CountriesAdapter(
    private val activity: Activity,
    private var countryList: List<CountryClass?>,
    private val countrySelectedListener: OnCountrySelectedListener
) : RecyclerView.Adapter<CountriesAdapter.CountryViewHolder>() {

  /**
   * The selection starts empty, so before the first updateCountries call a row is marked only if
   * its code is also empty.
   */
  private var selectedCountryCode = ""

  interface OnCountrySelectedListener {
    fun onCountrySelected(countryCode: String?)
  }

  class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nameView: TextView
    val headingView: TextView
    val codeView: TextView
    val headingLayout: LinearLayout
    val container: RelativeLayout
    val flagView: ImageView
    val activeImageView: ImageView

    init {
      this.nameView = itemView.findViewById<TextView>(R.id.country_name)
      this.headingView = itemView.findViewById<TextView>(R.id.heading_letter)
      this.codeView = itemView.findViewById<TextView>(R.id.country_code)
      this.headingLayout = itemView.findViewById<LinearLayout>(R.id.heading_layout)
      this.container = itemView.findViewById<RelativeLayout>(R.id.country_container)
      this.flagView = itemView.findViewById<ImageView>(R.id.country_flag)
      this.activeImageView =
          itemView.findViewById<ImageView>(R.id.country_active)
    }
  }

  /**
   * The position serves as the id, so ids shift whenever the list changes.
   */
  override fun getItemId(position: Int): Long {
    return position.toLong()
  }

  /**
   * The clicked view is ignored, and only the country's code is reported.
   */
  private fun onCountryClicked(country: CountryClass, view: View?) {
    countrySelectedListener.onCountrySelected(country.code)
  }

  /**
   * The selection is stored before notifyDataSetChanged, so the rebinding that follows compares
   * against the new code.
   */
  fun updateCountries(countries: List<CountryClass?>, selectedCountrySettingValue: String) {
    countryList = countries
    selectedCountryCode = selectedCountrySettingValue
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int {
    return countryList.size
  }

  override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
    bindCountry(holder, position)
  }

  fun bindCountry(holder: CountryViewHolder, position: Int) {
    Log.d(
        "CountriesAdapter",
        "onBindViewHolder: Selected Country in Adapter is $selectedCountryCode",
    )
    // Positions past the end of the list leave the holder untouched.
    if (position < countryList.size) {
      val country = countryList[position]
      // A one-character name such as "A" makes a heading, while "Austria" makes a row. A null
      // entry matches neither branch, and its holder keeps its last bound state.
      if (country?.name?.length == 1) {
        holder.headingLayout.setVisibility(View.VISIBLE)
        holder.headingView.setText(country?.name)
        holder.container.setVisibility(View.GONE)
      } else if (country != null) {
        holder.headingLayout.setVisibility(View.GONE)
        holder.container.setVisibility(View.VISIBLE)

        holder.nameView.setText(country.name)
        holder.codeView.setText(country.code)
        // Both codes are lowercased with Locale.ROOT, so "us" matches "US" whatever the device
        // locale.
        if (
            (country.code)
                .lowercase(Locale.ROOT) ==
                selectedCountryCode.lowercase(Locale.ROOT)
        ) {
          holder.activeImageView.setVisibility(View.VISIBLE)
        } else {
          holder.activeImageView.setVisibility(View.GONE)
        }

        // The flag field is used directly as a drawable resource id.
        holder.flagView.setImageResource(country.flag)

        val parent = holder.nameView.getParent() as RelativeLayout
        parent.setFocusable(true)
        parent.setSelected(true)
        // The listener is set only on content rows and is replaced on every bind, so a recycled
        // row reports its current country.
        parent.setOnClickListener(View.OnClickListener { v -> this.onCountryClicked(country, v) })
      }
    }
  }

  /**
   * attachToRoot is false because the RecyclerView attaches the item view itself.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
    val view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.countries_list_item, parent, false)

    return CountryViewHolder(view)
  }
}
