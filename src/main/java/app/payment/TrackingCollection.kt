package app.payment

import android.content.Context
import com.google.android.gms.tagmanager.TagManager
import com.veltaria.model.OrderItem

/**
 * The app's screen tracker: screen views and purchases are pushed to Google Tag Manager's data
 * layer, where the tags of the loaded container pick them up (events go through
 * analytics.GtmUtils). The component keeps one instance for the whole app.
 */
class TrackingCollection(context: Context) {
    private val dataLayer = TagManager.getInstance(context).dataLayer

    fun trackScreen(context: Context, screenName: String?) {
        trackScreen(context, screenName, false)
    }

    /**
     * [fromWeb] is true when a web page opened the screen (the web views' JavaScript bridge). A
     * null or empty name is not tracked: the page sent no screen.
     */
    fun trackScreen(context: Context, screenName: String?, fromWeb: Boolean) {
        if (screenName.isNullOrEmpty()) {
            return
        }
        val values = HashMap<String, Any?>()
        values["event"] = "screen_view"
        values["screen_name"] = screenName
        values["from_web"] = fromWeb
        dataLayer.push(values)
    }

    /**
     * Pushes a completed order. OrderItem holds a single product (the last one of the order the
     * web page reported), sold once at the order's total.
     */
    fun trackPurchase(context: Context, order: OrderItem) {
        val product = HashMap<String, Any?>()
        product["item_name"] = order.productName
        product["item_brand"] = order.countryOperator
        product["item_category"] = order.country
        product["price"] = order.amount
        product["quantity"] = 1

        val values = HashMap<String, Any?>()
        values["event"] = "purchase"
        values["transaction_id"] = order.orderId
        values["value"] = order.amount
        values["currency"] = order.currency
        values["new_customer"] = order.newCustomer
        values["items"] = listOf(product)
        dataLayer.push(values)
    }
}
