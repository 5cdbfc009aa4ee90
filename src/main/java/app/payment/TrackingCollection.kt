/*
 * Turns screen views and completed orders into flat maps pushed onto a data layer. Each map's
 * event key names the event, and its other keys carry the details.
 */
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
    /**
     * Fetched once at construction and reused by every push.
     */
    private val dataLayer = TagManager.getInstance(context).dataLayer

    fun trackScreen(context: Context, screenName: String?) {
        // Same as the three-argument form with fromWeb false.
        trackScreen(context, screenName, false)
    }

    /**
     * [fromWeb] is true when a web page opened the screen (the web views' JavaScript bridge). A
     * null or empty name is not tracked: the page sent no screen.
     */
    fun trackScreen(context: Context, screenName: String?, fromWeb: Boolean) {
        // Only null and zero-length names are dropped; a name made of spaces is still pushed.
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
     * Pushes a completed order: one item for each of its [products] (the order's products as the
     * web page reported them), each sold once. Only a single product carries the order's total as
     * its price, as the page gives no price for each product.
     */
    fun trackPurchase(context: Context, order: OrderItem, products: List<OrderItem>) {
        val items = products.map { item ->
            hashMapOf<String, Any?>("item_name" to item.productName, "item_brand" to item.countryOperator,
                "item_category" to item.country, "quantity" to 1)
        }
        // Example: with an amount of 10 and one product, that item gets price 10. With two
        // products neither item gets a price, and with none the items list is empty.
        if (items.size == 1) items[0]["price"] = order.amount

        val values = HashMap<String, Any?>()
        values["event"] = "purchase"
        values["transaction_id"] = order.orderId
        // value is the order amount whatever the item count, so it need not equal any sum of item
        // prices.
        values["value"] = order.amount
        values["currency"] = order.currency
        values["new_customer"] = order.newCustomer
        values["items"] = items
        dataLayer.push(values)
    }
}
