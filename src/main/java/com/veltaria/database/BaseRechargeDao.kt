/*
 * Maps the database's public operations onto queries declared on AppDatabase, mostly one call
 * each. The replace methods delete every row of a table and then insert the new list. They depend
 * on running inside that one transaction: run alone, a failing insert would leave the table empty.
 */
package com.veltaria.database

import com.veltaria.model.CountryCodeClass
import com.veltaria.model.FastRechargeClass
import com.veltaria.model.Product
import com.veltaria.model.ProductsPerCountry
import kotlinx.coroutines.flow.first

/**
 * Answers AppDatabase's first set of names through the queries that RechargeDao runs. The two
 * replace operations are written here and run by RechargeDao inside one transaction.
 */
abstract class BaseRechargeDao : AppDatabase() {
    /**
     * An empty items list leaves the country table with no rows.
     */
    override suspend fun replaceAllCountries(items: List<CountryCodeClass>) {
        deleteAllCountries()
        insertCountries(items)
    }

    override suspend fun replaceAllProductsPerCountry(items: List<ProductsPerCountry>) {
        deleteAllProductsPerCountry()
        insertProductsPerCountry(items)
    }

    override fun countryCount() = countCountries()

    override suspend fun insertCountryList(list: List<CountryCodeClass>) = insertCountries(list)

    /**
     * Inserts the products one call at a time, in list order; an empty list inserts nothing.
     */
    override suspend fun insertProductList(list: List<Product>) = list.forEach { addProduct(it) }

    override suspend fun insertCountryCode(countryCode: CountryCodeClass) = addCountryCode(countryCode)

    override suspend fun insertFastRecharge(fastRecharge: FastRechargeClass) = addFastRecharge(fastRecharge)

    override suspend fun insertProduct(product: Product) = addProduct(product)

    override fun getCountryCodesFlow() = observeCountries()

    /**
     * first takes the current rows from the country flow and then stops collecting it.
     */
    override suspend fun getAllCountryCodes() = observeCountries().first()

    override suspend fun getAllProducts() = queryAllProducts()

    override suspend fun findCountryCode(countryCode: String) = findCountryByCode(countryCode)

    override fun deleteAllFastRecharge() = deleteAllRechargeHistory()

    override suspend fun deleteAllCountryCodes() = deleteAllCountries()
}
