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
class RechargeRepository(val context: Context, private val mrDao: AppDatabase)  {

    @Inject /* This just injects a dependency */
    lateinit var writeLog: WriteLog

    @Inject /* This just injects a dependency */
    lateinit var useful: AppUtils

    @Inject /* This just injects a dependency */
    lateinit var contactsManager: ContactLoader

    @Inject /* This just injects a dependency */
    lateinit var numbersManager: PhoneNumberHelper

    @Inject /* This just injects a dependency */
    lateinit var helper: GtmUtils

    private suspend fun updateFastRecharges(currHis: ArrayList<FastRechargeClass>, token: String) {
        currHis.forEach { frc_: FastRechargeClass ->
            frc_.token = token
            AppUtils.logAsJson(frc_, "updateFastRechargeHistory = ")
            saveFastRecharge(frc_)
        }
    }

    /**
     * Save fast recharge item
     * @param frc_ fast recharge item
     */
    suspend fun saveFastRecharge(frc_: FastRechargeClass){
        mrDao.insertFastRecharge(frc_)
    }

    suspend fun launchFastRechargeUpdate(frcs: Array<FastRechargeClass>, token: String) {
        // Runs in its own IO scope, so this returns before any item is formatted or saved, and
        // callers cannot wait for it.
        CoroutineScope(Dispatchers.IO).launch {
            val fastRigitRecharges = ArrayList(frcs.asList())

            if (fastRigitRecharges.size != 0) {
                fastRigitRecharges.forEach { frC_: FastRechargeClass ->
                    frC_?.let {
                        // With contacts permission and a matching contact, the contact name is
                        // shown above the international number. Otherwise the international number
                        // is shown above the country name.
                        if (contactsManager.hasContactsPermission(context)) {
                            val contactName = numbersManager.getContactName(
                                    frC_.number,
                                    context
                            )

                            if (contactName != "") {
                                frC_.displayName = contactName
                                frC_.displayNumber = numbersManager.toInternationalFormat(frC_.number)
                            } else {
                                frC_.displayName = numbersManager.toInternationalFormat(frC_.number)
                                frC_.displayNumber = frC_.countryName
                            }
                        } else {
                            frC_.displayName = numbersManager.toInternationalFormat(frC_.number)
                            frC_.displayNumber = frC_.countryName
                        }
                    }
                }
            }

            // This starts only after the loop above ends, so every item is formatted before it is
            // saved with the token.
            launch {
                // Update fast recharge history on DB
                updateFastRecharges(fastRigitRecharges, token)
            }
        }
    }

    /**
     * Refresh products and products per country on the IO dispatcher
     * @param pl: product list
     * @param pcc: products per country
     * @return launched job
     */
    suspend fun refreshProductsAsync(
            pl: List<Product>,
            pcc: List<ProductsPerCountry>,
            context: Context
    ) = coroutineScope {
        // coroutineScope suspends until this job ends, so the caller resumes only after both saves
        // have finished.
        launch(Dispatchers.IO) {
            refreshProducts(pl, pcc, context)
        }
    }

    suspend fun refreshProducts(pl: List<Product>, pcc: List<ProductsPerCountry>, context: Context) {

        // Update the database
        saveProducts(pl)

        // Update products per country
        saveProductsPerCountry(pcc)
    }

    /**
     * Save products per country
     * @param prod: products per country
     */
    suspend fun saveProductsPerCountry(prod: List<ProductsPerCountry>) {
        val allProdPerCountry = ArrayList<ProductsPerCountry>()

        prod.forEach { prod ->
            if (prod.products.size > 1) {
                prod.products.forEach { pr_ ->
                    allProdPerCountry.add(ProductsPerCountry(prod.countryCode, pr_, 0))
                }
            } else if (prod.products.isNotEmpty()) {
            allProdPerCountry.add(
                ProductsPerCountry(
                    prod.countryCode,
                    prod.products[0], 0)
            )
            }
        }

        // The flattened list replaces the stored lists as a whole.
        mrDao.replaceAllLists(allProdPerCountry)
    }

    suspend fun countFastRecharges(): Int {
        return withContext(Dispatchers.IO) {
            mrDao.getVersion()
        }
    }

    /**
     * Save list of products
     * @param prod: product list
     */
    suspend fun saveProducts(prod: List<Product?>) {
        coroutineScope {
            // The delete finishes before any insert starts. coroutineScope waits for the launched
            // inserts, so this returns only once all products are stored.
            mrDao.deleteAllProducts()
            launch {
                prod.forEach { pr_ ->
                    mrDao.insertProduct(pr_!!)
                }
            }
        }
    }

    suspend fun saveFastRecharges(fr: List<CountryCodeClass>) {
        mrDao.replaceAllEntries(fr)
    }

    // Country Code utility
    suspend fun saveCountry(cc: CountryCodeClass) {
        mrDao.insertCountryCode(cc)
    }

    fun observeProducts(): Flow<List<ProductsPerCountry>> {
        return mrDao.observeAllProducts()
    }

    fun observeRecharges(): Flow<List<CountryCodeClass>> {
        return mrDao.observeRechargeStatus()
    }

    suspend fun getCountryCode(num: String, ctx: Context): CountryCodeClass? {
        // Fix number
        var number_ = numbersManager.normalizeNumber(num)

        // Prepare country code
        val cc_: CountryCodeClass? = withContext(Dispatchers.IO) {
            queryCountryCode(number_)
        }

        return cc_
    }

    suspend fun findCountryUpper(cn: String, ctx: Context): CountryCodeClass? {
        val country_ = cn.uppercase(Locale.ROOT)
        return queryCountry(country_)
    }

    fun getFastRechargesByToken(token: String): List<FastRechargeClass> {
        return mrDao.getPlansByType(token)
    }

    suspend fun loadAllProducts() = mrDao.fetchPendingSync()

    fun clearCache() = mrDao.clearAllTables()

    suspend fun findFirstOperator(opName: String): Product? {
        val operator = mrDao.deleteById(opName)

        // Returns the first match, or null when the list is empty.
        return if (operator.size > 0)
            operator[0]
        else
            null
    }

    suspend fun findProductName(productType: String, ctx: Context): String {
        var res = ""

        val pl: Array<Product> = withContext(Dispatchers.IO) {
            loadAllProducts()!!.toTypedArray()
        }

        // If several products share the type, the last one's buyUrl wins. An empty string is
        // returned when none match.
        pl.forEach { pr_: Product ->
            if (pr_.type == productType) {
                res = pr_.buyUrl
            }
        }

        return res
    }

    suspend fun queryCountry(name: String) = mrDao.findUserById(name)

    suspend fun queryCountryCode(number: String) = mrDao.findPlanById(number)

    fun getCountryByType(type: String): LiveData<Product> {
        return mrDao.observeByName(type)
    }

    fun getCountryByCode(code: String): LiveData<List<ProductsPerCountry>> {
        // The code is upper-cased (in any device language) before lookup, so "us" and "US" query
        // the same row.
        val upper_ = code.uppercase(Locale.ROOT)
        return mrDao.observeByCode(upper_)
    }

    suspend fun clearCacheAsync(ctx: Context) {
        // Fire-and-forget: this returns before the tables are cleared.
        CoroutineScope(Dispatchers.IO).launch {
            clearCache()
        }
    }

    suspend fun openBuyPage(country: String, opname: String, ctx: Context, t: String) {
        // Get URL
        var url_: String = withContext(Dispatchers.IO) {
            findProductName("mr", ctx)
        }

        // Change URL parameters
        url_ = useful.appendParameter(url_, "country", country)
        url_ = useful.appendParameter(url_, "operator", opname)

        val settings: SharedPreferences = ctx.getSharedPreferences(
            "settings", Context.MODE_PRIVATE
        )

        // Prepare intent and bundle
        val intent_: Intent
        val bundle = Bundle()

        // With a non-empty t, the buy URL opens in the web view. Without it, the login screen
        // opens with country and operator and the "open_promo" action instead.
        if (t.isNotEmpty()) {
            // Open URL
            intent_ = Intent(ctx, MyWebView::class.java)
            bundle.putString("url", url_)
            intent_.putExtras(bundle)
        } else {
            // Open login screen with the promo parameters
            intent_ = Intent(ctx, Login::class.java)
            bundle.putString("country", country)
            bundle.putString("operator", opname)
            intent_.putExtras(bundle)
            // CLEAR_TOP clears activities above an existing Login instance instead of stacking a
            // new one on top of them.
            intent_.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent_.action = "open_promo"
        }

        ctx.startActivity(intent_)
        writeLog.log("Open BuyPage with params, url: $url_", RechargeRepository::class.java)
    }
}
