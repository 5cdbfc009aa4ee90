package com.veltaria.viewmodels

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import analytics.GtmUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veltaria.database.RechargeRepository
import com.veltaria.model.CountryCodeClass
import com.veltaria.model.FastRechargeClass
import com.veltaria.model.Product
import com.veltaria.model.ProductsPerCountry
import com.veltaria.model.PromotionClass
import com.veltaria.retrofit.ApiCallsRef
import com.topup.ui.R
import app.common.AppUtils
import app.common.DataStoreRepository
import app.common.NetworkChecker
import app.common.WriteLog
import app.contacts.PhoneNumberHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject

/**
 * Main view model, has 4 main features:
 * 1. Observes country code for search. It may also hold a reference to the "preselected"
 * country in Resources. We observe only with ISO code.
 *
 * 2. Observes Promotions. They're cached into DataStore as a JSON and used most of the time. There's
 * also an option to query new promotions if not fetched in 1 hour. Shows the user promotions whose
 * country code is the same as the selected country lv.
 *
 * 3. Observes Products. They are fetched again when the cached ones expire (after 6 hours).
 *
 * 4. Observes predefined country. If nothing is stored it takes the predefined resource default.
 * Every time it changes, we also filter the promotions by that country.
 *
 */
@HiltViewModel
class RechargeNowViewModel @Inject constructor(
    val app:Application,
    val mRepository: RechargeRepository,
    val apiCalls: ApiCallsRef,
    private val useful:AppUtils,
    val writeLog:WriteLog,
    private val connectivity: NetworkChecker,
    private val gtmUtils: GtmUtils,
    val managerNumber: PhoneNumberHelper,
    val dataStoreRepository: DataStoreRepository,
    ) :  AndroidViewModel(app) {
    //Updated from the stored selected country code, or the preselected one.
    private var countryCodeLiveData = MutableLiveData<String>()

    private var countryNameLiveData = MutableLiveData<String>()

    private var _sessionTokenLiveData = MutableLiveData<String>()
    val sessionTokenLiveData: LiveData<String>
        get() = _sessionTokenLiveData

    //Result of querying the selected country code
    private var _selectedCountryLiveData = MutableLiveData<CountryCodeClass>()
    val selectedCountryLiveData: LiveData<CountryCodeClass>
        get() = _selectedCountryLiveData

    //Holds the previous recharge objects of the current token
    private var _fastRechargesLiveData = MutableLiveData<List<FastRechargeClass>>()
    val fastRechargesLiveData: LiveData<List<FastRechargeClass>>
        get() = _fastRechargesLiveData

    //Holds the country found for the recipient number
    private var _countryDetailLiveData = MutableLiveData<CountryCodeClass?>()
    val countryDetailLiveData: LiveData<CountryCodeClass?>
        get() = _countryDetailLiveData

    private var _referralCodeLiveData = MutableLiveData<String?>()
    val referralCodeLiveData: LiveData<String?>
        get() = _referralCodeLiveData

    //for similarity check
    private var countryCode:String = ""

    private var productExpireDate:Long= 0

    private var token:String = ""

    private var promotionList:List<PromotionClass>? = null

    private var promotionExpireDate:Long = 0

    private var _promotionsLiveData:MutableLiveData<List<PromotionClass>> = MutableLiveData()
    val promotionsLiveData: LiveData<List<PromotionClass>>
        get() = _promotionsLiveData

    //get the country by code, make single product, then fetch the id links products
    private val productsByCountryCode: LiveData<List<ProductsPerCountry>>
        get() = countryCodeLiveData.switchMap {
            // The getter builds a new switchMap on each access, and it re-queries whenever the
            // country code changes.
            mRepository.getProductsByCountryCode(it)
        }

    /**
     * Each step launches its own collector, so the call order does not fix the order in which
     * their first values arrive.
     */
    init {
        //observe changes to the token
        observeSessionToken()

        initPromotionList()

        //initialize countryCodeLv by reading the preselected country
        initPreselectedCountry()

        observeProductExpireDate()

        //observes the stored referral code
        observeReferralCode()

    }

    private fun observeProductExpireDate(){
        viewModelScope.launch {

            dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.productsDate, 0).collect{ date->
                productExpireDate = date

            }
        }
    }

    private fun initPromotionList() {

        //The promotions are loaded on startup from the DataStore cache, which is kept for 1 hour

        //tip: initialize promo with Gson().toJson(List<PromotionClass>()) to avoid exceptions
        viewModelScope.launch {
            dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.promotionsList, "").collect{promoList->
                val listType = object : TypeToken<ArrayList<PromotionClass?>?>() {}.type
                // Gson returns null for an empty stored string, so promotionList can be null, and
                // then nothing is posted. Otherwise the list is posted filtered by the country.
                val promotions:ArrayList<PromotionClass>? = Gson().fromJson(promoList, listType)
                promotionList = promotions
                filterPromotionsByCountry()
            }
        }

        viewModelScope.launch {
            dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.promotionsDate, 0 ).collect {expire->
                promotionExpireDate = expire
                Log.d("debug_log", "->PROMOTION_EXPIRE_DATE changed")
                // checkPromotionsList writes promotionsDate, which re-emits here and calls it
                // again. The cycle ends only because the fresh date reads as not expired.
                checkPromotionsList()

            }
        }


    }

    private fun observeReferralCode(){
        viewModelScope.launch {

            dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.referralCode, "")
                .collect{
                    // Mirrors the stored referralCode value, with an empty string when nothing is
                    // stored.
                    _referralCodeLiveData.postValue(it)
                }

        }
    }
    private fun initPreselectedCountry(){
        viewModelScope.launch {

            dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.selectedCountryCode, app.getString(R.string.preselected_country_code))
                .collect{
                    //fall back to the preselected country when nothing is stored
                    if(it.isEmpty()){
                        val default = app.getString(R.string.preselected_country_code)
                        if(default.isNotEmpty()){
                            // Writing the default re-emits a non-empty code into this collector,
                            // so returning here lets the next pass do the query instead of
                            // querying an empty code. If the default resource is also empty, the
                            // code falls through with an empty code and skips the promotion
                            // filter.
                            dataStoreRepository.setValue(DataStoreRepository.PreferenceKeys.selectedCountryCode, default)
                            return@collect
                        }
                    }
                    val code = it.uppercase().apply {
                        //set same in viewmodel
                        countryCodeLiveData.postValue(this)
                        // Uppercased before filterPromotionsByCountry runs, which compares against
                        // it.
                        countryCode = this
                    }
                    //sync update the selectedCountryLiveData
                    val country = mRepository.queryCountry(code)
                    _selectedCountryLiveData.postValue(country)

                    //filter the promotions by the selected country
                    if(it.isNotEmpty())
                        // This reads promotionList, which stays null until the promotionsList
                        // collector has emitted. Before that, nothing is posted.
                        filterPromotionsByCountry()

                }
        }

    }

    private fun observeSessionToken(){
        viewModelScope.launch {

            dataStoreRepository.observeValue(DataStoreRepository.PreferenceKeys.sessionToken, "")
                .collect{
                    // sessionTokenLiveData mirrors the stored session token. It is posted here
                    // alongside the token field.
                    _sessionTokenLiveData.postValue(it)
                    token = it
                }

        }
    }

    private fun singleProductPerCountry(list: List<ProductsPerCountry>, code: String): LiveData<ProductsPerCountry> {
        Log.d("RechargeNowViewModel", "singleProductPerCountry: country is $code ")
        val single = ProductsPerCountry()
        val products = ArrayList<String>()
        for(entry in list) {
            if (entry.countryCode.equals(code, ignoreCase = true))
                // Throws if a matching entry has a null product.
                products.add(entry.product!!)
        }
        single.products = products
        // Wraps the single result so it can be returned from switchMap.
        return flowOf(single).asLiveData()

    }

    fun getProductsAt(active:Int, productsPerCountry:ProductsPerCountry): LiveData<Product> {
        // active must be a valid index into products.
        return mRepository.getProductByType(productsPerCountry.products[active])
    }

    //the products of the selected country code, gathered into a single entry
    val singleProductPerCountryLiveData: LiveData<ProductsPerCountry>
        get() = productsByCountryCode.switchMap { products ->
            singleProductPerCountry(products, countryCodeLiveData.value!!)
        }

    //the first product of the selected country, or null when there are none
    val firstProductLiveData: LiveData<Product>
        get() = singleProductPerCountryLiveData.switchMap { p ->
            return@switchMap if (p.products.size > 0) {
                // Returning null makes switchMap emit nothing for an empty product list.
                mRepository.getProductByType(p.products[0])
            } else null
        }
    fun loadCachedFastRecharges(){
        CoroutineScope(Dispatchers.IO).launch {
            // The token is read when the call runs, so it is empty if the sessionToken collector
            // has not emitted yet.
            val recharges = mRepository.getFastRechargesByToken(token)
            viewModelScope.launch {
                _fastRechargesLiveData.postValue(recharges)
            }
        }
    }
    //Fetches the latest transactions when the cached ones expired and stores them.
    fun saveLatestTransactions(token:String){
        // An empty token skips the fetch and leaves the expiry date untouched.
        if(token.isEmpty())
            return
        Log.d("debug_log", "-> saveLatestTransactions")
        viewModelScope.launch {

            // first() reads the stored date once and does not keep observing it.
            val collectionDate:Long = dataStoreRepository.observeValue(
                DataStoreRepository.PreferenceKeys.latestTransactionsExpiringDate, 0
            ).first()
            if(!dataStoreRepository.isExpired(collectionDate)){
                Log.d("debug_log", "-> saveLatestTransactions: none")
                return@launch
            }


                apiCalls.fetchLatestTransactions(token,app)?.onEach {
                    if(it!=null) {
                        mRepository.launchFastRechargeUpdate(it, token )
                        _fastRechargesLiveData.postValue(it.toList())
                    }

                }?.catch {
                    writeLog.log("Error retrieving transactions: $it", this@RechargeNowViewModel.javaClass)
                }?.onCompletion {
                    // onCompletion runs after success and after the upstream catch alike, so a
                    // failed fetch still pushes the next check 100 minutes out (100 * 60000 =
                    // 6,000,000 ms). If fetchLatestTransactions returns null, nothing runs and the
                    // date is not written.
                    dataStoreRepository.setValue(
                        DataStoreRepository.PreferenceKeys.latestTransactionsExpiringDate,
                        (System.currentTimeMillis() + 100 * 60000)
                    )
                    Log.d("debug_log", "-> saveLatestTransactions: complete")
                }?.collect()


        }




    }

    fun findCountryByNumber(number:String){
        viewModelScope.launch {
            val normalized = managerNumber.normalizeNumber(number)
            val country = mRepository.queryCountryCode(normalized)
            // A null result keeps the previously posted country.
            if(country!=null){
                _countryDetailLiveData.postValue(country)
            }
        }
    }



    //When ifExpired is set, the products are only fetched again if the cached ones (kept 6 hours) expired.
    fun updateProductsWithToken(token: String, ifExpired:Boolean){

        Log.d("debug_log", "updateProductsWithToken ifExpired=$ifExpired, productExpireDate=$productExpireDate, cacheExpired=${dataStoreRepository.isExpired(productExpireDate)}")
        // With ifExpired false, the fetch always runs. Until the first stored date arrives,
        // productExpireDate is 0.
        if(ifExpired && !dataStoreRepository.isExpired(productExpireDate)){
            Log.d("debug_log", "updateProductsWithToken: Cache not expired, return")
            return
        }

        // Runs outside viewModelScope, so clearing the ViewModel does not cancel this update.
        CoroutineScope(Dispatchers.IO).launch {

            apiCalls.updateProductsList(token, app)?.onEach {
                Log.d("debug_log", "updateProductsWithToken loadProducts: loadProducts called from Main")
            }?.collect {

                // Throws if the flow emits null.
                mRepository.refreshProductsAsync(it!!.productTypes.toList(), it.productsList.toList(), app)
                // 60000 * 360 = 21,600,000 ms, which is 6 hours.
                dataStoreRepository.saveProductsDate(System.currentTimeMillis() + (60000 * 360))
                Log.d("debug_log", "updateProductsWithToken done")
            }



        }
    }

    fun checkPromotionsList(){
        Log.d("debug_log", "->checkPromotionsList $promotionExpireDate")
        viewModelScope.launch {

            if(dataStoreRepository.isExpired(promotionExpireDate)){
                Log.d("debug_log", "->checkPromotionsList: cache expired")

                apiCalls.fetchPromotions(app)?.collect {
                    //update the cache on data store complete
                    val newList = it
                    // 3600000 ms is 1 hour.
                    val expDate = (System.currentTimeMillis() + 3600000)

                    dataStoreRepository.setValue(DataStoreRepository.PreferenceKeys.promotionsList, Gson().toJson(it))
                    dataStoreRepository.setValue(DataStoreRepository.PreferenceKeys.promotionsDate, expDate)
                    // A null result still overwrites the cached list and date, while observers
                    // keep the last posted list.
                    if(newList!=null) {
                         // Posted filtered by the country, as the promotionsList collector does
                         // when it sees the new cache.
                         promotionList = newList.toList()
                         filterPromotionsByCountry()
                    }
                    Log.d("debug_log", "->checkPromotionsList: update complete!")

                }
            }

        }
    }

    private fun filterPromotionsByCountry(){
        if (promotionList != null) {
            viewModelScope.launch {
                val filtered = ArrayList<PromotionClass>()
                promotionList?.forEach { p ->
                    if(p.countryCode.lowercase() == countryCode.lowercase())
                        filtered.add(p)
                }
                //when the loaded promotions are not related to this country
                if(filtered.isEmpty())
                    _promotionsLiveData.postValue(promotionList)
                else
                    _promotionsLiveData.postValue(filtered)
            }

        }

    }
}
