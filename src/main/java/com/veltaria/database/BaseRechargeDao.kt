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
    override suspend fun replaceAllEntries(items: List<CountryCodeClass>) {
        clearAllRows()
        insertAllRows(items)
    }

    override suspend fun replaceAllLists(items: List<ProductsPerCountry>) {
        deleteAllLists()
        insertAll(items)
    }

    override fun version() = getVersion()

    override suspend fun insertCountryList(list: List<CountryCodeClass>) = insertAllRows(list)

    override suspend fun insertProductList(list: List<Product>) = list.forEach { addProduct(it) }

    override suspend fun insertCountryCode(countryCode: CountryCodeClass) = addCountryCode(countryCode)

    override suspend fun insertFastRecharge(fastRecharge: FastRechargeClass) = addFastRecharge(fastRecharge)

    override suspend fun insertProduct(product: Product) = addProduct(product)

    override fun getCountryCodesFlow() = observeRechargeStatus()

    override suspend fun getAllCountryCodes() = observeRechargeStatus().first()

    override suspend fun getAllProducts() = fetchPendingSync()

    override suspend fun findCountryCode(countryCode: String) = findUserById(countryCode)

    override fun deleteAllFastRecharge() = clearAllTables()

    override suspend fun deleteAllCountryCodes() = clearAllRows()
}
