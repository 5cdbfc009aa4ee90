/*
 * Shows a list of currencies in an Android list view and marks the one whose code matches the
 * selected currency with a check mark and black text, leaving the rest gray. The owner supplies
 * the list through setCurrencies and the choice through setSelectedCurrency, and getView reads
 * both each time a row is drawn. Tapping a row calls the listener first and then requests a
 * redraw, so the check mark moves only if the listener has updated the selection by then.
 */
package app.recharge.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.veltaria.model.CurrencyClass
import com.topup.ui.R

class CurrencyAdapter(
    private val context: Context,
    private val listener: CurrencyListener,
) : BaseAdapter() {
    /**
     * setCurrencies stores the caller's list object itself, so later changes to that list appear
     * on the next redraw.
     */
    private var currencies = ArrayList<CurrencyClass>()
    private var selectedCurrency: CurrencyClass? = null

    override fun getItem(position: Int): CurrencyClass = currencies[position]

    fun setCurrencies(data: ArrayList<CurrencyClass>) {
        // Nothing is redrawn here; the caller must trigger a refresh after swapping the list.
        currencies = data
    }

    fun setSelectedCurrency(currency: CurrencyClass) {
        selectedCurrency = currency
    }

    override fun getCount(): Int = currencies.size

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The cast requires the adapter's context to be an Activity, or this throws
        // ClassCastException.
        val inflater = (context as Activity).layoutInflater

        // A new row is inflated on every call, so each row starts from the layout defaults before
        // the colors below are applied.
        val rowView = inflater.inflate(R.layout.currencies_list_item, parent, false)
        val viewHolder = CurrencyViewHolder(rowView)
        val singleCurrency = getItem(position)
        viewHolder.name.text = singleCurrency.name
        viewHolder.code.text = singleCurrency.code
        viewHolder.id.text = singleCurrency.id.toString()

        // Selection is matched by code, not by object identity. With nothing selected the left
        // side is null, so only a currency whose code is also null would match.
        if (selectedCurrency?.code == singleCurrency.code) {
            viewHolder.check.visibility = View.VISIBLE
            viewHolder.name.setTextColor(Color.BLACK)
            viewHolder.code.setTextColor(Color.BLACK)
            viewHolder.line.setTextColor(Color.BLACK)
            viewHolder.divider.setBackgroundColor(Color.BLACK)
        } else {
            viewHolder.check.visibility = View.GONE
            viewHolder.name.setTextColor(Color.GRAY)
            viewHolder.code.setTextColor(Color.GRAY)
            viewHolder.line.setTextColor(Color.GRAY)
            viewHolder.divider.setBackgroundColor((context as Activity).resources.getColor(R.color.divider))
        }

        // The click callback captures this row's currency.
        viewHolder.container.setOnClickListener {
            listener.onCurrencySelected(singleCurrency)
            notifyDataSetChanged()
        }

        return rowView
    }

    interface CurrencyListener {
        fun onCurrencySelected(selectedCurrency: CurrencyClass)
    }

    internal class CurrencyViewHolder(row: View) {
        var container: RelativeLayout = row.findViewById(R.id.currency_item)
        var name: TextView = row.findViewById(R.id.currencies_name)
        var code: TextView = row.findViewById(R.id.currencies_code)
        var line: TextView = row.findViewById(R.id.currencies_line)
        var check: ImageView = row.findViewById(R.id.currency_check_mark)
        var id: TextView = row.findViewById(R.id.currencies_id)
        var divider: View = row.findViewById(R.id.currency_divider)
    }
}
