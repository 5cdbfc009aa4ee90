/*
 * Exercises the RechargeRepository that the Hilt entry point returns after AppHost.start. It
 * checks how countries are stored and looked up, how per-country products are stored, and how
 * recharge history is kept per session. Each test writes through a save or refresh method and then
 * reads back within the same runBlocking. The reads go through a flow's first(), suspend queries,
 * a LiveData, or blocking calls. The repository is fetched again in setUp for every test, after
 * the host has started.
 */
package com.veltaria.database

import androidx.test.core.app.ApplicationProvider
import app.common.AppComponent
import com.google.gson.Gson
import com.veltaria.AppHost
import com.veltaria.model.CountryCodeClass
import com.veltaria.model.FastRechargeClass
import com.veltaria.model.Product
import com.veltaria.model.ProductsPerCountry
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's database (MRDatabase) as its callers use it, through the component's RechargeRepository. */
@RunWith(RobolectricTestRunner::class)
class RechargeRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var repository: RechargeRepository

    @Before
    fun setUp() {
        AppHost.start()
        // AppHost.start must run first, because the component behind this entry point is read from
        // the application that the host has just set up.
        repository = EntryPointAccessors.fromApplication(context, AppComponent::class.java).getDatabase()
    }

    /**
     * Builds the country through Gson from a JSON string, with prefix and platform_prefix both set
     * to the same value; the lookup test relies on these prefixes.
     */
    private fun country(code: String, name: String, platformPrefix: String) =
        Gson().fromJson("""{"code":"$code","name":"$name","prefix":"$platformPrefix","platform_prefix":"$platformPrefix"}""", CountryCodeClass::class.java)

    @Test
    fun countriesAreReplacedSortedAndFoundByCodeAndLongestPrefix() = runBlocking {
        // The count of 3 below shows this GB row is gone after the next save, so saving countries
        // replaces the stored list rather than adding to it.
        repository.saveCountries(listOf(country("GB", "Zed", "44")))
        repository.saveCountries(listOf(country("US", "United States", "1"), country("DO", "Dominican Republic", "1809"), country("MX", "Mexico", "52")))

        // Saved as US, DO, MX but observed as DO, MX, US; ordering by code or by name gives the
        // same result here.
        assertEquals(listOf("DO", "MX", "US"), repository.observeCountries().first().map { it.code })
        assertEquals(3, repository.countCountries())
        // The lower-case argument "mx" still finds MX.
        assertEquals("MX", repository.findCountryUpper("mx", context)?.code)
        // "18095551234" starts with both "1" and "1809", and the longer prefix wins, giving DO.
        // "1212..." matches only "1" and gives US. A number matching no prefix gives null.
        assertEquals("DO", repository.queryCountryCode("18095551234")?.code)
        assertEquals("US", repository.queryCountryCode("12125551234")?.code)
        assertNull(repository.queryCountryCode("9991234"))
    }

    @Test
    fun productsPerCountryAreStoredOncePerProduct() = runBlocking {
        val cu = Gson().fromJson("""{"cc":"CU","products":["mr","nauta"]}""", ProductsPerCountry::class.java)
        val mx = Gson().fromJson("""{"cc":"MX","products":["mr"]}""", ProductsPerCountry::class.java)
        // Product types and the per-country lists are passed together in one call.
        repository.refreshProducts(
            listOf(Product("mr", "Mobile recharge", "logo_mr", "number", "", "http://shop/buy?p=mr", 0),
                Product("nauta", "Nauta", "logo_nauta", "email", "", "http://shop/buy?p=nauta", 0)),
            listOf(cu, mx), context)

        // One entry per country in the order given, even though CU lists two products.
        assertEquals(listOf("CU", "MX"), repository.observeProducts().first().map { it.countryCode })
        val cuba = repository.getProductsByCountryCode("cu")
        // An observer is needed so the LiveData becomes active and its query runs at all.
        cuba.observeForever { }
        // Room computes the LiveData off the main thread and posts it back
        for (i in 0 until 200) {
            // Up to 200 rounds of 10 ms, about two seconds. Each round idles the main looper so
            // the posted value is delivered.
            if (cuba.value != null) break
            Thread.sleep(10)
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
        }
        // The query with "cu" returns CU's products in the order they were listed.
        assertEquals(listOf("mr", "nauta"), cuba.value?.map { it.product })
        // The buy URL is looked up by product type, here "nauta".
        assertEquals("http://shop/buy?p=nauta", repository.findBuyUrl("nauta", context))
        // The first record for the type carries its input type, "email" for nauta.
        assertEquals("email", repository.findFirstOperator("nauta")?.inputType)
    }

    @Test
    fun aCountryWithoutProductsIsStoredWithNone() = runBlocking {
        val cu = Gson().fromJson("""{"cc":"CU","products":[]}""", ProductsPerCountry::class.java)
        val mx = Gson().fromJson("""{"cc":"MX","products":["mr"]}""", ProductsPerCountry::class.java)
        // Only the per-country lists are saved here, without product types.
        repository.saveProductsPerCountry(listOf(cu, mx))

        // CU, with an empty products array, leaves no entry, so only MX is observed.
        assertEquals(listOf("MX"), repository.observeProducts().first().map { it.countryCode })
    }

    @Test
    fun rechargeHistoryIsKeptPerSessionAndCleared() = runBlocking {
        // Both rows use id 0. What tells them apart for the query below is the token in the last
        // field.
        repository.saveFastRecharge(FastRechargeClass(0, "Maria", "525512345678", "Maria", "+52 55 1234 5678", "2024-11-02", "Mexico", "MX", "mr", "", "token-a"))
        repository.saveFastRecharge(FastRechargeClass(0, "Pedro", "5355555555", "Pedro", "+53 5555 5555", "2024-11-20", "Cuba", "CU", "mr", "", "token-b"))

        // These two block, so their callers run them off the main thread
        withContext(Dispatchers.IO) {
            // Only the row saved with "token-a" comes back.
            assertEquals(listOf("Maria"), repository.getFastRechargesByToken("token-a").map { it.name })
            // After clearCache, the "token-b" row is gone too, so clearing drops the history of
            // every session.
            repository.clearCache()
            assertEquals(emptyList<String>(), repository.getFastRechargesByToken("token-b").map { it.name })
        }
    }
}
