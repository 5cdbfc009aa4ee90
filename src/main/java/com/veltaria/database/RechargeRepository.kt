/*
 * Stores and reads recharge data through the AppDatabase dao: fast recharges, products,
 * per-country product rows and country codes. It also opens the buy page. Incoming product lists
 * go through refreshProducts to saveProducts, then to saveProductsPerCountry. Fast recharges get
 * display fields from the contact and phone-number helpers, then are saved under a session token.
 * Reads return a Flow, a LiveData or a suspend result. Several writes run in a new Dispatchers.IO
 * scope, so their callers return before the write finishes, and the injected fields must be set
 * before any method that uses them.
 */
package com.veltaria.database

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.LiveData
import app.common.AppUtils
import app.common.WriteLog
import app.contacts.ContactLoader
import app.contacts.PhoneNumberHelper
import analytics.GtmUtils
import com.veltaria.model.CountryCodeClass
import com.veltaria.model.FastRechargeClass
import com.veltaria.model.Product
import com.veltaria.model.ProductsPerCountry
import com.veltaria.ui.Login
import com.veltaria.ui.MyWebView
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import java.util.Locale

@Suppress("DEPRECATION")
class RechargeRepository(val context: Context, private val dao: AppDatabase)  {

    @Inject /* This just injects a dependency */
    lateinit var writeLog: WriteLog

    @Inject /* This just injects a dependency */
    lateinit var useful: AppUtils

    @Inject /* This just injects a dependency */
    lateinit var contactsManager: ContactLoader

    @Inject /* This just injects a dependency */
    lateinit var numbersManager: PhoneNumberHelper

    @Inject /* This just injects a dependency */
    lateinit var gtmUtils: GtmUtils

    /**
     * Stamps every recharge with the token before saving it, so getFastRechargesByToken can later
     * find it by that token; saves run one at a time in list order.
     */
    private suspend fun updateFastRecharges(recharges: ArrayList<FastRechargeClass>, token: String) {
        recharges.forEach { recharge: FastRechargeClass ->
            recharge.token = token
            AppUtils.logAsJson(recharge, "updateFastRechargeHistory = ")
            saveFastRecharge(recharge)
        }
    }

    /**
     * Save fast recharge item
     * @param recharge fast recharge item
     */
    suspend fun saveFastRecharge(recharge: FastRechargeClass){
        dao.insertFastRecharge(recharge)
    }

    suspend fun launchFastRechargeUpdate(recharges: Array<FastRechargeClass>, token: String) {
        // This scope is created here and is not tied to the caller, so the function returns as
        // soon as the work starts, and the caller cannot wait for the save or cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            val fastRecharges = ArrayList(recharges.asList())

            if (fastRecharges.size != 0) {
                fastRecharges.forEach { recharge: FastRechargeClass ->
                    recharge?.let {
                        // With permission and a matching contact, displayName is the contact name
                        // and displayNumber is the international number. Otherwise displayName is
                        // the international number and displayNumber is the country name.
                        if (contactsManager.hasContactsPermission(context)) {
                            val contactName = numbersManager.getContactName(
                                    recharge.number,
                                    context
                            )

                            // An empty name from getContactName is treated as no matching contact,
                            // which takes the fallback display fields.
                            if (contactName != "") {
                                recharge.displayName = contactName
                                recharge.displayNumber = numbersManager.toInternationalFormat(recharge.number)
                            } else {
                                recharge.displayName = numbersManager.toInternationalFormat(recharge.number)
                                recharge.displayNumber = recharge.countryName
                            }
                        } else {
                            recharge.displayName = numbersManager.toInternationalFormat(recharge.number)
                            recharge.displayNumber = recharge.countryName
                        }
                    }
                }
            }

            // The child starts after the loop has finished in the same scope, so every saved
            // recharge already carries its display fields.
            launch {
                // Update fast recharge history on DB
                updateFastRecharges(fastRecharges, token)
            }
        }
    }

    /**
     * Refresh products and products per country on the IO dispatcher
     * @param products: product list
     * @param productsPerCountry: products per country
     * @return launched job
     */
    suspend fun refreshProductsAsync(
            products: List<Product>,
            productsPerCountry: List<ProductsPerCountry>,
            context: Context
    ) = coroutineScope {
        // coroutineScope waits for this child, so refreshProductsAsync returns only after both
        // saves have finished.
        launch(Dispatchers.IO) {
            refreshProducts(products, productsPerCountry, context)
        }
    }

    /**
     * Products are saved before the per-country rows; the context argument is not passed on to
     * either save.
     */
    suspend fun refreshProducts(products: List<Product>, productsPerCountry: List<ProductsPerCountry>, context: Context) {

        // Update the database
        saveProducts(products)

        // Update products per country
        saveProductsPerCountry(productsPerCountry)
    }

    /**
     * Save products per country
     * @param productsPerCountry: products per country
     */
    suspend fun saveProductsPerCountry(productsPerCountry: List<ProductsPerCountry>) {
        // Flattens each country into one row per product. For example, a country with products [A,
        // B] gives two rows, (code, A) and (code, B); one product gives one row; an empty list
        // adds nothing.
        val allProdPerCountry = ArrayList<ProductsPerCountry>()

        productsPerCountry.forEach { country ->
            if (country.products.size > 1) {
                country.products.forEach { product ->
                    allProdPerCountry.add(ProductsPerCountry(country.countryCode, product, 0))
                }
            } else if (country.products.isNotEmpty()) {
            allProdPerCountry.add(
                ProductsPerCountry(
                    country.countryCode,
                    country.products[0], 0)
            )
            }
        }

        // Replaces the whole per-country set with the flattened list, so countries missing from
        // the input lose their rows.
        dao.replaceAllProductsPerCountry(allProdPerCountry)
    }

    suspend fun countCountries(): Int {
        // The count query runs on the IO dispatcher, and the caller resumes with the result.
        return withContext(Dispatchers.IO) {
            dao.countCountries()
        }
    }

    /**
     * Save list of products
     * @param products: product list
     */
    suspend fun saveProducts(products: List<Product?>) {
        // Deletion runs first, and coroutineScope waits for the launched inserts. The table is
        // emptied and then refilled before this returns. Every entry must be non-null, because !!
        // throws on a null.
        coroutineScope {
            dao.deleteAllProducts()
            launch {
                products.forEach { product ->
                    dao.insertProduct(product!!)
                }
            }
        }
    }

    suspend fun saveCountries(countries: List<CountryCodeClass>) {
        dao.replaceAllCountries(countries)
    }

    // Country Code utility
    suspend fun saveCountry(country: CountryCodeClass) {
        // Inserts a single country row, unlike saveCountries, which replaces the full list.
        dao.insertCountryCode(country)
    }

    fun observeProducts(): Flow<List<ProductsPerCountry>> {
        return dao.observeAllProducts()
    }

    fun observeCountries(): Flow<List<CountryCodeClass>> {
        return dao.observeCountries()
    }

    /**
     * Normalizes the number first, then looks up its country by number on the IO dispatcher; the
     * result is null when no country matches.
     */
    suspend fun getCountryCode(number: String, ctx: Context): CountryCodeClass? {
        // Fix number
        var normalizedNumber = numbersManager.normalizeNumber(number)

        // Prepare country code
        val country: CountryCodeClass? = withContext(Dispatchers.IO) {
            queryCountryCode(normalizedNumber)
        }

        return country
    }

    suspend fun findCountryUpper(code: String, ctx: Context): CountryCodeClass? {
        // Upper-cases with Locale.ROOT, so the lookup key does not depend on the device language.
        val upperCode = code.uppercase(Locale.ROOT)
        return queryCountry(upperCode)
    }

    /**
     * This is not a suspend function, so the query runs on the calling thread.
     */
    fun getFastRechargesByToken(token: String): List<FastRechargeClass> {
        return dao.getRechargesByToken(token)
    }

    suspend fun loadAllProducts() = dao.queryAllProducts()

    fun clearCache() = dao.deleteAllRechargeHistory()

    suspend fun findFirstOperator(type: String): Product? {
        val products = dao.getProductsByType(type)

        // Returns the first product of the type in the order the dao gives, or null when the list
        // is empty.
        return if (products.size > 0)
            products[0]
        else
            null
    }

    suspend fun findBuyUrl(productType: String, ctx: Context): String {
        var buyUrl = ""

        val products: Array<Product> = withContext(Dispatchers.IO) {
            // All products are loaded on IO; a null result from the query makes !! throw.
            loadAllProducts()!!.toTypedArray()
        }

        // Scans every product, so when several share the type, the last match wins. For example,
        // types [mr to u1, mr to u2] give u2. The result stays an empty string when none match.
        products.forEach { product: Product ->
            if (product.type == productType) {
                buyUrl = product.buyUrl
            }
        }

        return buyUrl
    }

    suspend fun queryCountry(code: String) = dao.findCountryByCode(code)

    suspend fun queryCountryCode(number: String) = dao.findCountryByNumber(number)

    fun getProductByType(type: String): LiveData<Product> {
        return dao.observeProductByType(type)
    }

    fun getProductsByCountryCode(code: String): LiveData<List<ProductsPerCountry>> {
        // The code is upper-cased (in any device language) before lookup, so "us" and "US" query
        // the same row.
        val upperCode = code.uppercase(Locale.ROOT)
        return dao.observeProductsPerCountry(upperCode)
    }

    suspend fun clearCacheAsync(ctx: Context) {
        // A write that is started and not awaited: the history delete runs in a new IO scope, and
        // this function returns before it completes.
        CoroutineScope(Dispatchers.IO).launch {
            clearCache()
        }
    }

    suspend fun openBuyPage(country: String, operator: String, ctx: Context, sessionToken: String) {
        // Get URL
        var url: String = withContext(Dispatchers.IO) {
            // Takes the buy URL of the product whose type is "mr"; an empty string comes back when
            // no product has that type.
            findBuyUrl("mr", ctx)
        }

        // Change URL parameters
        url = useful.appendParameter(url, "country", country)
        // Country and operator are appended as query parameters, in this order, before the URL is
        // passed to the web view.
        url = useful.appendParameter(url, "operator", operator)

        val settings: SharedPreferences = ctx.getSharedPreferences(
            "settings", Context.MODE_PRIVATE
        )

        // Prepare intent and bundle
        val intent: Intent
        val bundle = Bundle()

        // With a non-empty sessionToken, the buy URL opens in the web view. Without it, the login screen
        // opens with country and operator and the "open_promo" action instead.
        if (sessionToken.isNotEmpty()) {
            // Open URL
            intent = Intent(ctx, MyWebView::class.java)
            bundle.putString("url", url)
            intent.putExtras(bundle)
        } else {
            // Open login screen with the promo parameters
            intent = Intent(ctx, Login::class.java)
            bundle.putString("country", country)
            bundle.putString("operator", operator)
            intent.putExtras(bundle)
            // With CLEAR_TOP, if Login is already in the task, the activities above it are closed,
            // and the existing Login receives this intent.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.action = "open_promo"
        }

        ctx.startActivity(intent)
        // The log line runs after startActivity and records the final URL, which is built even on
        // the login branch.
        writeLog.log("Open BuyPage with params, url: $url", RechargeRepository::class.java)
    }
}
