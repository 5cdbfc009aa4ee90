package com.veltaria.database

import androidx.lifecycle.LiveData
import com.veltaria.model.CountryCodeClass
import com.veltaria.model.FastRechargeClass
import com.veltaria.model.Product
import kotlinx.coroutines.flow.Flow

/**
 * Storage contract for country codes, products and fast recharges. The update methods below are
 * built only from the abstract insert and delete calls.
 */
abstract class AppDatabase {
    abstract fun version(): Int

    abstract suspend fun insertCountryList(list: List<CountryCodeClass>)

    abstract suspend fun insertProductList(list: List<Product>)

    abstract suspend fun insertCountryCode(countryCode: CountryCodeClass)

    abstract suspend fun insertFastRecharge(fastRecharge: FastRechargeClass)

    abstract suspend fun insertProduct(product: Product)

    abstract fun getCountryRegion(countryCode: String): LiveData<List<CountryCodeClass>>

    abstract fun getCountryCode(countryCode: String): LiveData<CountryCodeClass?>

    abstract fun getProductsByCountry(countryCode: String): List<Product>

    abstract fun getFastRechargeFlow(): Flow<List<FastRechargeClass>>

    abstract fun getCountryCodesFlow(): Flow<List<CountryCodeClass>>

    abstract suspend fun getAllCountryCodes(): List<CountryCodeClass>

    abstract suspend fun getAllProducts(): List<Product>

    abstract suspend fun findCountryCode(countryCode: String): CountryCodeClass?

    abstract suspend fun findFastRecharge(number: String): FastRechargeClass?

    abstract suspend fun deleteFastRecharge(number: String)

    abstract fun deleteAllFastRecharge()

    abstract suspend fun deleteAllCountryCodes()

    abstract suspend fun deleteAllProducts()

    // replaces all stored country codes with the given list
    open suspend fun updateAllCountryCodes(list: List<CountryCodeClass>) {
        // The delete runs before the insert so the stored set ends up equal to the given list, and
        // an empty list leaves the store empty.
        deleteAllCountryCodes()
        insertCountryList(list)
    }

    // replaces all stored products with the given list
    open suspend fun updateAllProducts(list: List<Product>) {
        // Same replace order as for country codes. Products missing from the new list do not
        // survive.
        deleteAllProducts()
        insertProductList(list)
    }
}
