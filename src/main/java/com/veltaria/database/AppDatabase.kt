/*
 * Declares the storage calls the app uses for country codes, products, per-country product lists
 * and fast recharges, and leaves every query to a subclass to implement. Two sets of calls cover
 * overlapping data: insert, find and delete calls for country codes and products, and a second set
 * of replace, observe and add calls. Reads come back as one-shot suspend lists or as Flow and
 * LiveData streams. The two update calls are the only implemented methods, and each builds a full
 * replacement from a delete-all followed by a bulk insert.
 */
package com.veltaria.database

import com.veltaria.model.CountryCodeClass
import com.veltaria.model.FastRechargeClass
import com.veltaria.model.Product
import com.veltaria.model.ProductsPerCountry
import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.Flow

abstract class AppDatabase {
    abstract fun countryCount(): Int

    abstract suspend fun insertCountryList(list: List<CountryCodeClass>)

    abstract suspend fun insertProductList(list: List<Product>)

    abstract suspend fun insertCountryCode(countryCode: CountryCodeClass)

    abstract suspend fun insertFastRecharge(fastRecharge: FastRechargeClass)

    abstract suspend fun insertProduct(product: Product)

    abstract fun getCountryCodesFlow(): Flow<List<CountryCodeClass>>

    abstract suspend fun getAllCountryCodes(): List<CountryCodeClass>

    abstract suspend fun getAllProducts(): List<Product>

    /**
     * A null result means no stored country code matched, and callers must handle that case.
     */
    abstract suspend fun findCountryCode(countryCode: String): CountryCodeClass?

    abstract fun deleteAllFastRecharge()

    abstract suspend fun deleteAllCountryCodes()

    abstract suspend fun deleteAllProducts()

    // replaces all stored country codes with the given list
    open suspend fun updateAllCountryCodes(list: List<CountryCodeClass>) {
        // Deleting first means codes missing from the new list do not survive, and an empty list
        // leaves no country codes stored. If the insert then fails, the deleted rows are not
        // restored here.
        deleteAllCountryCodes()
        insertCountryList(list)
    }

    // replaces all stored products with the given list
    open suspend fun updateAllProducts(list: List<Product>) {
        // The order matters as in updateAllCountryCodes: if the insert ran first, the delete would
        // clear the new products along with the old ones.
        deleteAllProducts()
        insertProductList(list)
    }

    // The queries that RechargeDao runs
    abstract suspend fun replaceAllCountries(items: List<CountryCodeClass>)

    abstract suspend fun replaceAllProductsPerCountry(items: List<ProductsPerCountry>)

    abstract fun deleteAllRechargeHistory()

    abstract suspend fun deleteAllCountries()

    abstract suspend fun deleteAllProductsPerCountry()

    abstract fun observeCountries(): Flow<List<CountryCodeClass>>

    abstract suspend fun findCountryByNumber(number: String): CountryCodeClass?

    abstract suspend fun findCountryByCode(code: String): CountryCodeClass?

    abstract fun getRechargesByToken(token: String): List<FastRechargeClass>

    abstract suspend fun getProductsByType(type: String): List<Product>

    /**
     * Unlike the list queries, this observes a single Product for the given type.
     */
    abstract fun observeProductByType(type: String): LiveData<Product>

    abstract fun observeProductsPerCountry(code: String): LiveData<List<ProductsPerCountry>>

    abstract suspend fun insertCountries(countries: List<CountryCodeClass>)

    abstract suspend fun insertProductsPerCountry(productsPerCountry: List<ProductsPerCountry>)

    abstract suspend fun addCountryCode(countryCodeClass: CountryCodeClass)

    abstract suspend fun addFastRecharge(fastRechargeClass: FastRechargeClass)

    abstract suspend fun addProduct(product: Product)

    abstract fun observeAllProducts(): Flow<List<ProductsPerCountry>>

    abstract suspend fun queryAllProducts(): List<Product>

    abstract fun countCountries(): Int
}
