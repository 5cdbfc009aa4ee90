/*
 * Mirrors stored values (the extra menu, its expiry time, the referral code and the session token)
 * into LiveData or a field, and refreshes the stored menu once it has expired. The four collectors
 * started in init keep running for the view model's life. updateExpiredMenu either fetches menus
 * from the API or, with no token, builds a local menu, then writes it back to the data store. The
 * collector in initExtraMenu then publishes the new list. logout hands the token to the repository
 * and clears the recharge cache.
 */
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
import app.common.NetworkChecker
import app.common.WriteLog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veltaria.database.RechargeRepository
import com.veltaria.model.ExtraMenu
import com.veltaria.retrofit.ApiCallsRef
import com.topup.ui.R
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MoreMenuViewModel(private val app: Application, private val useful: AppUtils, val apiCalls: ApiCallsRef, private val writeLog: WriteLog, private val connectivity: NetworkChecker, val dataStoreRepository: DataStoreRepository, val databaseRepository: RechargeRepository) : AndroidViewModel(app) {

    private val _menusLiveData = MutableLiveData<ArrayList<ExtraMenu>>()
    val menusLiveData : LiveData<ArrayList<ExtraMenu>> get() = _menusLiveData

    private val _expiryLiveData = MutableLiveData<Long>()
    val expiryLiveData : LiveData<Long> get() = _expiryLiveData

    /**
     * Written only by the collector in loadToken; it stays empty until the first stored value
     * arrives, so calls made before then act as logged out.
     */
    private var token: String = ""

    private val _referralCodeLiveData = MutableLiveData<String>()
    val referralCodeLiveData: LiveData<String> get() = _referralCodeLiveData

    init {
        loadExpiryDate()
        initExtraMenu()
        loadToken()
        loadReferralCode()
    }

    /**
     * Copies the non-null server entries, then appends settings, share when a token exists, and
     * log in or log out chosen by token. Example: empty token and null menus give settings and log
     * in.
     */
    private fun buildMenus(context: Context, menus: Array<ExtraMenu?>?): ArrayList<ExtraMenu> {
        val list = ArrayList<ExtraMenu>()
        menus?.forEach { menu ->
            menu?.let { list.add(it) }
        }
        val settings = context.getString(R.string.menu_settings)
        list.add(ExtraMenu(settings, "settings", "", ""))
        // no share entry on huawei builds
        if (!"topUp".contains("huawei") && token.isNotEmpty()) {
            // Reached whenever the token is non-empty, since the literal checked above never
            // contains that substring.
            list.add(ExtraMenu("Share app", "action_share", "", ""))
        }
        if (token.isEmpty()) {
            val logIn = context.getString(R.string.btn_login)
            list.add(ExtraMenu(logIn, "log_in", "", ""))
        } else {
            val logOut = context.getString(R.string.menu_log_out)
            list.add(ExtraMenu(logOut, "log_out", "", ""))
        }
        return list
    }

    private fun initExtraMenu() {
        viewModelScope.launch {
            dataStoreRepository.observeValue(PreferenceKeys.extraMenu, "").collect {
                val gson = Gson()
                val extraMenuType: Type = object : TypeToken<ArrayList<ExtraMenu>>() {}.type
                // An empty stored string makes Gson return null, so observers may receive a null
                // list.
                val data = gson.fromJson<ArrayList<ExtraMenu>?>(it, extraMenuType)
                _menusLiveData.value = data
            }
        }
    }

    private fun loadExpiryDate() {
        viewModelScope.launch {
            dataStoreRepository.observeValue(PreferenceKeys.extraMenuDate, 0L).collect {
                _expiryLiveData.value = it
            }
        }
    }

    private fun loadReferralCode() {
        viewModelScope.launch {
            dataStoreRepository.observeValue(PreferenceKeys.referralCode, "").collect {
                _referralCodeLiveData.value = it
            }
        }
    }

    private fun loadToken() {
        viewModelScope.launch {
            dataStoreRepository.observeValue(PreferenceKeys.sessionToken, "").collect {
                token = it
            }
        }
    }

    /**
     * The cache clear runs in a scope not tied to this view model, so it keeps going after the
     * view model is cleared; the two launches have no set order.
     */
    fun logout() {
        viewModelScope.launch {
            dataStoreRepository.rotateSessionToken(token)
        }
        CoroutineScope(Dispatchers.IO).launch {
            databaseRepository.clearCache()
        }

    }

    fun updateExpiredMenu(context: Context, date: Long) {
        Log.d("debug_log", "-> updateExpiredMenu date=$date, hasToken=${token.isNotEmpty()}")
        // Two separate branches follow: a real token fetches from the server, and an empty token
        // builds a local menu. A token equal to the stored marker takes neither branch, so the
        // menu stays expired until the token changes.
        if (connectivity.isOnline()
            && dataStoreRepository.isExpired(date)
            && token.isNotEmpty() && token != "session_expired" // the marker stored below is no session to ask with
        ) {
            // Detached IO scope: the fetch is not cancelled with the view model, and buildMenus
            // runs off the main thread here.
            CoroutineScope(Dispatchers.IO).launch {
                val data = apiCalls.fetchExtraMenu(context, token)
                data?.onEach {
                    if (it == null) {
                        return@onEach
                    }
                    if(it.status=="session_expired"){
                        Log.d("debug_log", "->session_expired -> show expire message + logout")
                        // Saved as the token, so loadToken picks it up and later calls skip the
                        // fetch.
                        dataStoreRepository.saveSessionToken("session_expired")
                        return@onEach
                    }
                    val finalList = buildMenus(context, it.extraMenus)
                    // The next refresh is due at now plus 7,200,000 ms.
                    val extendedDate: Long = System.currentTimeMillis() + 7200000 //two hours
                    // Saving wakes the initExtraMenu collector, which publishes finalList to
                    // observers.
                    dataStoreRepository.saveExtraMenu(finalList, extendedDate)
                    dataStoreRepository.saveAskReview(it.isShowReview)
                    dataStoreRepository.saveReferralCode(it.referralCode)
                    Log.d("debug_log", "->updateExpiredMenu complete")
                }?.catch { e ->
                    writeLog.log("OnError called for getExtraMenu with error ${e.message}", MoreMenuViewModel::class.java)
                }?.collect()
            }
        }
        if (token.isEmpty() && dataStoreRepository.isExpired(date)) {
            viewModelScope.launch {
                // With no token this yields only settings and log in, and review prompting is
                // switched off.
                val finalList = buildMenus(context, null)
                val extendedDate: Long = System.currentTimeMillis() + 7200000 //two hours
                dataStoreRepository.saveExtraMenu(finalList, extendedDate)
                dataStoreRepository.saveAskReview(false)
            }
        }
    }

}
