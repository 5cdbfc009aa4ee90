package com.veltaria.viewmodels

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.AppUtils
import app.common.DataStoreRepository
import app.common.DataStoreRepository.PreferenceKeys
import app.common.WriteLog
import com.veltaria.database.RechargeRepository
import com.veltaria.model.CountryClass
import com.veltaria.model.CountryCodeClass
import com.veltaria.model.ProductsPerCountry
import com.veltaria.retrofit.ApiCallsRef
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class CountryViewModel (
    private val app: Application,
    val mRepository: RechargeRepository,
    private val useful: AppUtils,
    val apiCalls: ApiCallsRef,
    val writeLog: WriteLog,
    val dataStoreRepository: DataStoreRepository
) : AndroidViewModel(app) {

    /* the main list of countries */
    private var countries: MutableLiveData<List<CountryClass>> = MutableLiveData()
	private var countriesResult: LiveData<List<CountryClass>> = MutableLiveData()

    /* the selected country code */
    private val selectedCountryCodeLive: MutableLiveData<String> = MutableLiveData();

    /**
     * Starts mirroring the stored country code into selectedCountryCode, with "" when none is
     * saved.
     */
    init {
        observeSelectedCountryCode()
    }

    val countriesLive: LiveData<List<CountryClass>>
        get() = countries

    val selectedCountryCode: LiveData<String>
        get() = selectedCountryCodeLive

    private class CountriesCollector(private val viewModel: CountryViewModel) : FlowCollector<List<CountryClass>> {
        override suspend fun emit(value: List<CountryClass>) {
            // Collection runs in viewModelScope on the main thread, so the value is set directly.
            viewModel.countries.value = value
        }
    }

    private class CodeSaveCollector(private val viewModel: CountryViewModel) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            viewModel.selectedCountryCodeLive.value = value
        }
    }

    fun observeSelectedCountryCode(){
        viewModelScope.launch {
            dataStoreRepository.observeValue(PreferenceKeys.selectedCountryCode, "")
                .collect(CodeSaveCollector(this@CountryViewModel))
        }
    }

    /**
     * Orders countries alphabetically by name.
     */
    class CountryComparator : Comparator<CountryClass> {
        override fun compare(a: CountryClass, b: CountryClass): Int = compareValues(a.name, b.name)
    }

    fun loadCountries(context: Context): LiveData<List<CountryClass>> {
        viewModelScope.launch {
            val token = dataStoreRepository.observeValue(PreferenceKeys.sessionToken, "").first()
            val monthAgoInMillis = dataStoreRepository.observeValue(PreferenceKeys.productsDate, 0L).first()
            Log.d("debug_log", "->getCountriesLive token loaded")
            /* check when products were last updated
             * if expired, start the process to get new list of products, then update the list once
             * the new list has been received.
             **/
            val updateProducts = async {
                // Stored products are still fresh, so no network request is made.
                if (!dataStoreRepository.isExpired(monthAgoInMillis)) return@async mRepository.observeProducts()
				 else {
                    /* if products have expired, start products update */
                    Log.d("debug_log", "->product expired: run updateProductsList")
                    // This flow is collected here, before the local product flow is returned
                    // below. Each emitted batch replaces the stored products and moves the
                    // expiry to now plus 21600000 ms (6 × 60 × 60 × 1000, six hours).
                    apiCalls.updateProductsList(token!!, context)?.let { productsFlow ->
                        productsFlow
                        /* when the products request has completed, save the new date for
                        * when the recharge update is needed*/
                        .onEach { product ->
                            mRepository.refreshProductsAsync(
                                product!!.productTypes.toList(),
                                product.productsList.toList(),
                                context
                            )
                            //push the new expiry time (six hours from now) to datastore
                            dataStoreRepository.setValue(PreferenceKeys.productsDate, System.currentTimeMillis() + 21600000L)
                        }
                        .onEach{
                            Log.d("CountryViewModel", "getCountriesLive: Product list size is ${it!!.productsList.size}")
                        }
                        .map {  it!!.productsList.toList() }
                        .catch {
                            writeLog.log("Error getting products from API: ${it.message}", CountryViewModel::class.java)
                        }
                        .onCompletion {
                            Log.d("debug_log", "->product expired: done updateProductsList")
                            /* products update now completed and data table updated,
                             * time to update the country code data */
                            val monthAgoInMs = dataStoreRepository.observeValue(PreferenceKeys.countryPrefixDate, 0L).first()
                            // A stored date of 0 means the prefixes were never saved, so the
                            // default country list is loaded before the expiry check.
                            if(monthAgoInMs == 0L) {
                                apiCalls.loadDefaultCountriesList(context)
                            }
                            if(dataStoreRepository.isExpired(monthAgoInMs)) {
									//fetch the data from API
                                apiCalls.updateCountryPrefixes(context)
                                    ?.flowOn(Dispatchers.IO)
                                    ?.onEach {
                                        apiCalls.formatCountries(it!!.countryCodes, context)
                                    }
                                    ?.catch {
                                        apiCalls.onUpdateCountryPrefixesError(it)
                                    }?.collect()
                            }
                        }.collect()
                    }
                    return@async mRepository.observeProducts() // return type to the deferred
                }
            }

            /* Have a general account of countries available */
            val countries = async {
                mRepository.observeCountries()
                    .onEach {
                        Log.d("CountryViewModel", "getCountriesLive: Country list size is ${it.size}")
                    }
            }
            /* Wait for both data results to be ready, then combine them into the main
             * countries list.
             */
            val fastCountries = countries.await();
            val products = updateProducts.await()

            /* Combine both the country and product data together and set as result */
            fastCountries
					.combine(products) { cList, pList ->
						buildCountryList(cList,pList.toTypedArray())
					}
				.catch { writeLog.log("Error getting countries: ${it.message}", CountryViewModel::class.java) }.collect(CountriesCollector(this@CountryViewModel))
        }
        // The LiveData is returned at once and filled later. Each call starts another collection
        // that lasts until the ViewModel is cleared.
        return countriesLive
    }

     /**
      * Keeps only product countries whose code appears in cList, named from the first match. For
      * "US" the drawable looked up is "x_us"; getIdentifier gives 0 when no such drawable exists.
      */
     private fun buildCountryList(
         cList: List<CountryCodeClass>,
         pList: Array<ProductsPerCountry>
     ): List<CountryClass> {
         val context = app
         val resources = context.resources
		
		 val listing = mutableListOf<CountryClass>()
         for (country in pList) {
             val namedCountry = CountryCodeClass();
             for (countryCode in cList) if (countryCode.code == country.countryCode) {
                 namedCountry.name = countryCode.name
                 val id = resources.getIdentifier(
                     "x_" + country.countryCode?.lowercase(Locale.ROOT),
                     "drawable",
                     context.packageName
                 )
                 //create an object for holding the countries name, code, and image resource.
                 val countryItem = CountryClass(namedCountry.name!!, country.countryCode!!, id)
                 listing.add(countryItem)
                 break
             }
         }
         // Lists of zero or one entry are already in order.
         if(listing.size > 1) listing.sortWith(CountryComparator());
         return listing
     }

    fun saveCode(code: String){
        viewModelScope.launch {
            // Stored in upper case so "us" and "US" give the same selection.
            dataStoreRepository.setValue(PreferenceKeys.selectedCountryCode, code.uppercase())
        }
    }

}
