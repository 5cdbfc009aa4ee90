/*
 * Wraps the app's Retrofit requests for sign-in, account creation, password reset, notification
 * tokens, products, promotions, currencies, menus, messages and country codes, and stores country
 * lists through the repository. Each method that sends a request first rebuilds apiService through
 * RetrofitClientFactory with the current sandbox flag. It then picks the production or sandbox
 * path with getApiEnvironment, builds a RequestGeneral from a method name and ordered or typed
 * parameters, and calls the matching ApiService endpoint. Most successful replies come back as
 * flows that emit the body once, usually wrapped by catchApiError. Most failed or throwing
 * requests are logged and give null. Session and notification tokens are read fresh from
 * DataStoreRepository on each call.
 */
package com.veltaria.retrofit

import android.content.Context
import android.content.Intent
import android.util.Log
import analytics.GtmUtils
import app.common.AppUtils
import app.common.DataStoreRepository
import app.common.DataStoreRepository.PreferenceKeys
import app.common.LanguageManager
import app.common.WriteLog
import app.contacts.ContactsHolder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.i18n.phonenumbers.PhoneNumberUtil
import androidx.core.os.bundleOf
import com.veltaria.database.RechargeRepository
import com.veltaria.model.AuthenticationInfo
import com.veltaria.model.CountryCodeClass
import com.veltaria.model.CurrencyClass
import com.veltaria.model.FastRechargeClass
import com.veltaria.model.PromotionClass
import com.veltaria.model.RequestAuthenticate
import com.veltaria.model.RequestCreateAccount
import com.veltaria.model.RequestGeneral
import com.veltaria.model.ResultCreateAccount
import com.veltaria.model.ResultCustomMessages
import com.veltaria.model.ResultExtraMenu
import com.veltaria.model.ResultForgotPassword
import com.veltaria.model.ResultGetAllCountryCodes
import com.veltaria.model.ResultGetProducts
import com.veltaria.model.ResultNotificationToken
import com.veltaria.model.SocialAccountInfo
import com.topup.ui.R
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.util.Locale

/**
 * The constructor Context is used for the Hilt lookup and for the analytics event in
 * onUpdateCountryPrefixesError. Most request methods take their own context parameter, which
 * shadows this one inside them.
 */
class ApiCallsRef(private val context: Context) {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AppComponent {
        fun getDeviceHelper(): AppUtils
        fun getAnalytics(): GtmUtils
        fun getDatabase(): RechargeRepository
        fun getLogger(): WriteLog
        fun getConfigStore(): DataStoreRepository
        fun getLanguageManager(): LanguageManager
    }

    /**
     * Resolved once at construction. fromApplication goes through the application context, so any
     * Context from the same app resolves the same component.
     */
    private val appComponent = EntryPointAccessors.fromApplication(context, AppComponent::class.java)

    /**
     * Every request method reassigns this shared field before using it. Because it is lateinit,
     * reading it before any such method has run throws UninitializedPropertyAccessException.
     */
    lateinit var apiService: ApiService

    /**
     * All six helpers are fetched eagerly when the instance is created. Every one except
     * languageManager is public.
     */
    val deviceHelper: AppUtils = appComponent.getDeviceHelper()
    val logger: WriteLog = appComponent.getLogger()
    val analytics: GtmUtils = appComponent.getAnalytics()
    private val languageManager: LanguageManager = appComponent.getLanguageManager()
    val database: RechargeRepository = appComponent.getDatabase()
    val configStore: DataStoreRepository = appComponent.getConfigStore()

    lateinit var contactsHolder: ContactsHolder

    /**
     * One of these two strings is passed as the first argument of every endpoint call, and
     * getApiEnvironment chooses which.
     */
    private val productionApi = "mobile_api"
    private val sandboxApi = "mobile_api_sandbox"

    /**
     * When isSandboxEnabled returns true, the sandbox path is chosen. The same flag is passed to the
     * client factory on every rebuild.
     */
    private suspend fun getApiEnvironment(): String {
        return if (deviceHelper.isSandboxEnabled()) sandboxApi else productionApi
    }

    /**
     * Returns a flow that emits the authentication result once, or null when the request throws or
     * the reply is not 2xx. email and password are sent only on the social branch. The session
     * branch sends only sessionToken, and the other six RequestAuthenticate fields are null.
     */
    suspend fun login(
        email: String,
        password: String,
        sessionToken: String,
        socialInfo: SocialAccountInfo?,
        context: Context,
        isFromSocial: Boolean
    ): Flow<AuthenticationInfo?>? {
        // The client is rebuilt on every call, so a change to isSandboxEnabled applies from the next
        // request.
        apiService = RetrofitClientFactory.createApiWithDefaultTimeout(context, deviceHelper.isSandboxEnabled())

        // This name is only a label for logs and for catchApiError. The request types actually
        // sent are "authenticateSession" and "authenticate".
        val method = "loginRequest"

        // With a stored session (or when forced) the session is re-authenticated, otherwise the social account is used
        if (sessionToken != "" || isFromSocial) {
            val apiPath = getApiEnvironment()
            val requestParams = RequestGeneral("authenticateSession", RequestAuthenticate(sessionToken, null, null, null, null, null, null))
            val response: Response<AuthenticationInfo>? = try {
                // Only the session branch passes deviceHelper.getApiPath(context) as a second path
                // argument, and it uses loginWithPath instead of login.
                apiService.loginWithPath(apiPath, deviceHelper.getApiPath(context), requestParams)
            } catch (e: Exception) {
                logger.log("Error for Api $method : $e", ApiCallsRef::class.java)
                null
            }
            // An exception has already been logged in the catch above, so in that case this else
            // branch logs a second line whose message reads "null".
            return if ((response != null) && response.isSuccessful) {
                flow { emit(response.body()) }.catchApiError(method)
            } else {
                logger.log("Error for Api $method : ${response?.message()}", ApiCallsRef::class.java)
                null
            }
        }

        // The request list is positional, in the order clientId, email, password,
        // socialId, signature, socialMedia. On this path socialInfo, its socialId and its
        // socialMedia must be non-null, or the !! throws NullPointerException.
        val requestData = ArrayList<String>()
        val clientId = deviceHelper.getStoreId(context)
        val socialId = socialInfo!!.token!!
        // The signature is computed from the social token, the same value that goes into the
        // fourth slot.
        val signature = deviceHelper.getSignature(socialId, context)
        val socialMedia = socialInfo.type
        requestData.add(clientId)
        requestData.add(email)
        requestData.add(password)
        requestData.add(socialInfo.token!!)
        requestData.add(signature)
        requestData.add(socialMedia!!)
        val requestParams = RequestGeneral("authenticate", requestData)
        val apiPath = getApiEnvironment()
        val response: Response<AuthenticationInfo>? = try {
            apiService.login(apiPath, requestParams)
        } catch (e: Exception) {
            logger.log("Error for Api $method : $e", ApiCallsRef::class.java)
            null
        }
        return if ((response != null) && response.isSuccessful) {
            Log.d("debug_log", "response body received: ${response.body() != null}")
            // Unlike the session branch, this flow is not wrapped in catchApiError, so an error
            // raised while it is collected reaches the collector.
            flow { emit(response.body()) }
        } else {
            logger.log("Error for Api $method : ${response?.message()}", ApiCallsRef::class.java)
            null
        }
    }

    /**
     * When notificationToken is non-null, it is sent at once through syncNotificationToken.
     * Firebase is then asked for its current token, which is sent as well, so one call can lead to
     * two saveNotificationToken requests. Missing Play Services is only logged, and the token
     * fetch still runs.
     */
    suspend fun registerFcmNotifications(notificationToken: String?, context: Context) {
        apiService = RetrofitClientFactory.createApiWithDefaultTimeout(context, deviceHelper.isSandboxEnabled())
        val isPlayServicesAvailable = deviceHelper.isPlayServicesAvailable(context)
        if (!isPlayServicesAvailable) {
            logger.log("User doesn't have Google Play Services", ApiCallsRef::class.java)
        }
        if (notificationToken != null) {
            syncNotificationToken(context, notificationToken)
        }
        // The listener runs asynchronously and may fire after this function has returned. A failed
        // fetch is logged and recorded in Crashlytics, and nothing is sent.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.d("ApiCallsRef", "Fetching FCM registration token failed", task.exception)
                val crash = FirebaseCrashlytics.getInstance()
                crash.recordException(Exception("Fetching FCM registration token failed.GPS is available: $isPlayServicesAvailable"))
                logger.log(
                    "Fetching FCM registration token failed.GPS available: $isPlayServicesAvailable . Error - ${task.exception}",
                    ApiCallsRef::class.java
                )
                return@addOnCompleteListener
            }
            val token: String = task.result
            // The completion listener is not a suspending context, so a new IO scope launches the
            // suspending sync. Nothing in this class keeps or cancels that scope.
            CoroutineScope(Dispatchers.IO).launch {
                syncNotificationToken(context, token)
            }
        }
    }

    /**
     * true sends "resubscribeNotificationToken" through registerNotificationToken, and false sends
     * "unsubscribeNotificationToken" through unregisterNotificationToken. The list holds, in
     * order, the store id, the FCM token and the session token.
     */
    suspend fun updateNotificationSubscription(
        isSubscribing: Boolean,
        context: Context
    ): Flow<ResultNotificationToken?>? {
        apiService = RetrofitClientFactory.createApiWithDefaultTimeout(context, deviceHelper.isSandboxEnabled())
        // first() takes the value stored right now. The empty-string default stands for no stored
        // session and is sent as it is.
        val sessionToken = configStore.observeValue(PreferenceKeys.sessionToken, "").first()
        // The request sends the device's current token (stored when Firebase hands out a new one),
        // else the one stored at sign-in. When neither is stored it is sent as an empty string.
        val fcmToken = configStore.observeValue(PreferenceKeys.notificationToken, "").first()
            .ifEmpty { configStore.observeValue(PreferenceKeys.oldNotificationToken, "").first() }
        val type = if (isSubscribing) "resubscribeNotificationToken" else "unsubscribeNotificationToken"

        val requestData = ArrayList<String>()
        requestData.add(deviceHelper.getStoreId(context))
        requestData.add(fcmToken)
        requestData.add(sessionToken)
        val apiPath = getApiEnvironment()
        val request = RequestGeneral(type, requestData)

        val response: Response<ResultNotificationToken>? = try {
            if (isSubscribing) apiService.registerNotificationToken(apiPath, deviceHelper.getApiPath(context), request) else apiService.unregisterNotificationToken(apiPath, deviceHelper.getApiPath(context), request)
        } catch (e: Exception) {
            logger.log("Error for Api $type : $e", ApiCallsRef::class.java)
            null
        }
        return if ((response != null) && response.isSuccessful) {
            flow { emit(response.body()) }.catchApiError(type)
        } else {
            logger.log("Error for Api $type : ${response?.message()}", ApiCallsRef::class.java)
            null
        }
    }

    /**
     * catch only intercepts exceptions from upstream stages. After a caught error the flow
     * completes without emitting, and exceptions thrown inside the collector's own block pass
     * through untouched.
     */
    fun <T> Flow<T>.catchApiError(methodName: String): Flow<T> {
        return catch { throwable ->
            onApiError(methodName, throwable)
        }
    }

    /**
     * Logs the failure and records it in Crashlytics under methodName. Unlike
     * onUpdateCountryPrefixesError, it logs no analytics event.
     */
    fun onApiError(methodName: String, e: Throwable) {
        logger.log("OnError called for method $methodName with error: ${e.message}", ApiCallsRef::class.java)
        reportRequestFailure(methodName, e.message)
    }

    /**
     * The getLatestTransactions call is not inside a try block, so a network exception propagates
     * to the caller instead of giving null. Only a non-2xx reply gives null.
     */
    suspend fun fetchLatestTransactions(
        token: String,
        context: Context
    ): Flow<Array<FastRechargeClass>?>? {
        apiService = RetrofitClientFactory.createApiWithDefaultTimeout(context, deviceHelper.isSandboxEnabled())
        val requestType = "getLatestTransactions"
        val apiPath = getApiEnvironment()
        val response = apiService.getLatestTransactions(apiPath, token)

        return if (response.isSuccessful) {
            // The first catch absorbs any error from the emission and completes the flow.
            // catchApiError can therefore only see errors raised in the onEach stage between them.
            flow { emit(response.body()) }
                .catch { error -> Log.d("debug_log", "getLatestTransactions error: $error") }
                .onEach { Log.d("debug_log", "latest transactions: $it") }
                .catchApiError(requestType)
        } else {
            logger.log("Error for Api $requestType : ${response.message()}", ApiCallsRef::class.java)
            null
        }
    }

    /**
     * Prefers the current token over the one stored at sign-in. It returns null only when both are
     * empty, and records that case in Crashlytics together with whether Play Services are
     * available.
     */
    private suspend fun fetchFcmToken(context: Context): String? {
        val token = configStore.observeValue(PreferenceKeys.notificationToken, "").first()
            .ifEmpty {
                configStore.observeValue(PreferenceKeys.oldNotificationToken, "").first()
            }

        if (token == "") {
            val isAvailable = deviceHelper.isPlayServicesAvailable(context)
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("Notification token is null. GPS is available: $isAvailable"))
            return null
        }
        return token
    }

    /**
     * Reads the notification's extras, logs an analytics event named after their type, then posts
     * the same fields to the server and waits for the reply. A missing extra is a null string. A
     * missing type gives the event name "notification_null", and null entries are sent in the list
     * as they are.
     */
    suspend fun logNotificationEvent(intent: Intent?, context: Context) {
        apiService = RetrofitClientFactory.createApiWithDefaultTimeout(context, deviceHelper.isSandboxEnabled())

        // A null intent and an intent without extras both return here, before any analytics event
        // or request.
        if (intent?.extras == null) {
            logger.log("Intent is null in logNotificationEvent", ApiCallsRef::class.java)
            return
        }

        val bundle = intent.extras!!
        val uuid = bundle.getString("uuid")
        val scheduleId = bundle.getString("scheduleId")
        val messageId = bundle.getString("messageId")
        val eventType = bundle.getString("type")
        val data = bundle.getString("data")

        analytics.logEvent("notification_$eventType", context, bundleOf("uuid" to uuid, "schedule_id" to scheduleId, "message_id" to messageId, "data" to data))

        val methodName = "logNotificationEvent"
        val sessionToken = configStore.observeValue(PreferenceKeys.sessionToken, "").first()
        val fcmToken = fetchFcmToken(context)

        // The element type is String? because fcmToken and every bundle value may be null. The
        // order is store id, FCM token, session token, type, data, uuid, scheduleId, messageId.
        val requestData = ArrayList<String?>()
        requestData.add(deviceHelper.getStoreId(context))
        requestData.add(fcmToken)
        requestData.add(sessionToken)
        requestData.add(eventType)
        requestData.add(data)
        requestData.add(uuid)
        requestData.add(scheduleId)
        requestData.add(messageId)
        val requestParams = RequestGeneral(methodName, requestData)

        // The function returns once this request has finished, and failures are only logged.
        withContext(Dispatchers.IO) {
            try {
                val response = apiService.postNotificationToken(
                    getApiEnvironment(),
                    deviceHelper.getApiPath(context),
                    requestParams
                )
                // A non-2xx reply is only logged with its error body, and the caller cannot tell
                // it from success.
                if (!response.isSuccessful) {
                    logger.log("OnError called for method $methodName with error: ${response.errorBody()}", ApiCallsRef::class.java)
                }
            } catch (e: Exception) {
                logger.log("Error for Api $methodName : $e", ApiCallsRef::class.java)
            }
        }
    }

    /**
     * A non-2xx reply and a thrown exception both give null. Otherwise the flow emits the
     * ResultGetAllCountryCodes body once, and collection errors go through catchApiError.
     */
    suspend fun updateCountryPrefixes(context: Context): Flow<ResultGetAllCountryCodes?>? {
        apiService = RetrofitClientFactory.createApiWithDefaultTimeout(context, deviceHelper.isSandboxEnabled())
        val methodName = "updateCountryPrefixes"
        val apiPath = getApiEnvironment()

        try {
            val response = apiService.getAllCountryCodes(apiPath)
            if (response.isSuccessful) {
                return flow { emit(response.body()) }.catchApiError(methodName)
            }
            logger.log("Error for Api $methodName : ${response.message()}", ApiCallsRef::class.java)
            return null
        } catch (e: Exception) {
            logger.log("Error for Api $methodName : $e", ApiCallsRef::class.java)
            return null
        }
    }

    /**
     * Crashlytics gets a new exception whose message joins the method name and the error text. A
     * null message appears as "null", for example "getPromotions request failed: null".
     */
    fun reportRequestFailure(method: String, message: String?) {
        val crash = FirebaseCrashlytics.getInstance()
        crash.recordException(Exception("$method request failed: $message"))
    }

    /**
     * Does the same as onApiError with the fixed name updateCountryPrefixes, and also logs
     * "prefixes_update_failure" using the constructor context.
     */
    fun onUpdateCountryPrefixesError(e: Throwable) {
        logger.log("OnError called for method updateCountryPrefixes with error: ${e.message}", ApiCallsRef::class.java)
        reportRequestFailure("updateCountryPrefixes", e.message)
        analytics.logEvent("prefixes_update_failure", context)
    }

    /**
     * Sends the token, the store id and the current language as its toString() form. The onEach
     * stage writes the whole products body to the log before it reaches the collector.
     */
    suspend fun updateProductsList(token: String, context: Context): Flow<ResultGetProducts?>? {
        apiService = RetrofitClientFactory.createApiWithDefaultTimeout(context, deviceHelper.isSandboxEnabled())
        val methodName = "updateProductsList"
        val apiPath = getApiEnvironment()

        try {
            val service = apiService
            val clientId = deviceHelper.getStoreId(context)
            val response = service.getProducts(
                apiPath,
                token,
                clientId,
                languageManager.getLanguage().toString()
            )
            if (response.isSuccessful) {
                return flow { emit(response.body()) }
                    .onEach { products -> logger.log("Products list updated: $products", ApiCallsRef::class.java) }
                    .catchApiError(methodName)
            }
            logger.log("Error for Api $methodName : ${response.message()}", ApiCallsRef::class.java)
            return null
        } catch (e: Exception) {
            logger.log("Error for Api $methodName : $e", ApiCallsRef::class.java)
            return null
        }
    }

    /**
     * Sends a new FCM token. Note the order: store id, FCM token, old session token, session
     * token, app name, with the old session token before the current one, which is the reverse of
     * saveNotificationToken. Store id and app name come from string resources, not from
     * deviceHelper.getStoreId.
     */
    suspend fun refreshNotificationToken(context: Context, fcmToken: String): Flow<ResultNotificationToken?>? {
        val methodName = "refreshNotificationToken"

        // The API path is read before apiService is rebuilt. Both depend on isSandboxEnabled, which is
        // read separately for each.
        val apiPath = getApiEnvironment()
        apiService = RetrofitClientFactory.createApiWithDefaultTimeout(context, deviceHelper.isSandboxEnabled())

        val sessionToken = configStore.observeValue(PreferenceKeys.sessionToken, "").first()
        val oldSessionToken = configStore.observeValue(PreferenceKeys.oldSessionToken, "").first()
        val appName = context.getString(R.string.def_store_name)
        val storeId = context.getString(R.string.def_store_id)

        val requestData = ArrayList<String>()
        requestData.add(storeId)
        requestData.add(fcmToken)
        requestData.add(oldSessionToken)
        requestData.add(sessionToken)
        requestData.add(appName)
        val request = RequestGeneral(methodName, requestData)

        // The FCM token and app name are written in full, while both session tokens are masked.
        logger.log(
            "Request params are: " +
                    "storeId- $storeId " +
                    "notificationToken- $fcmToken " +
                    "oldToken- *** " +
                    "sessionToken- *** " +
                    "appName- $appName",
            ApiCallsRef::class.java
        )

        val response: Response<ResultNotificationToken>? = try {
            apiService.updateNotificationToken(apiPath, deviceHelper.getApiPath(context), request)
        } catch (e: Exception) {
            logger.log("Error for Api $methodName : $e", ApiCallsRef::class.java)
            null
        }

        return if ((response != null) && response.isSuccessful) {
            // flowOf holds the body read now, while most other methods read it inside flow { }.
            // Either way one value is emitted per collection.
            flowOf(response.body())
                .onEach { data -> logger.log("Response for $methodName: $data", ApiCallsRef::class.java) }
                .catchApiError(methodName)
        } else {
            logger.log("Error for Api $methodName : ${response?.message()}", ApiCallsRef::class.java)
            null
        }
    }

    /** Returns the loading job, so that a caller can let it finish before the server's list is stored. */
    fun loadDefaultCountriesList(context: Context): Job {
        // Runs on a new IO scope that is independent of the caller. A null parse result, which
        // Gson returns for empty input, ends the job before the database is touched.
        return CoroutineScope(Dispatchers.IO).launch {
            val jsonString = deviceHelper.readAssetFile("default_countries.json", context)
            val listType = object : TypeToken<Array<CountryCodeClass>>() {}.type
            val countries = Gson().fromJson<Array<CountryCodeClass>>(jsonString, listType) ?: return@launch

            val countryList = arrayListOf(*countries)
            val countriesWithFlags = ArrayList<CountryCodeClass>()

            for (country in countryList) {
                // The flag name is the lower-cased code with an "x_" prefix, so code "DE" gives
                // "x_de". A null code gives "x_null".
                country.flag = "x_${country.code?.lowercase(Locale.getDefault())}"
                countriesWithFlags.add(country)
            }

            // Countries already stored: only the list with flags is saved, otherwise each country is inserted
            if (database.countCountries() > 0) {
                database.saveCountries(countriesWithFlags)
                return@launch
            }
            // countriesWithFlags and countryList hold the same objects, so the countries inserted
            // here also carry the flag set above. isoCode is copied from code only on this path.
            for (country in countryList) {
                country.isoCode = country.code
                database.saveCountry(country)
                Log.d("DB", "Default insert in DB, country: ${country.name} code is ${country.code}")
            }
        }
    }

    /**
     * Adds a translated name, display phone code, flag and calling code to each country, then
     * saves the whole list in one repository call. countries and each phoneCode must be non-null,
     * or !! throws NullPointerException.
     */
    suspend fun formatCountries(countries: Array<CountryCodeClass>?, context: Context) {
        Log.d("debug_log", "->formatCountries")
        val countryList: MutableList<CountryCodeClass> = ArrayList()
        val phoneNumberUtil = PhoneNumberUtil.getInstance()
        for (country in countries!!) {
            country.localizedName = deviceHelper.translateCountryName(country.name)
            country.displayPhoneCode = country.phoneCode!!
            country.flag = "x_${country.code?.lowercase(Locale.getDefault())}"
            val upperCode = country.code?.uppercase(Locale.getDefault())
            // getCountryCodeForRegion returns 0 for a region libphonenumber does not recognise,
            // including a null code, and then the server's prefix is kept. Region "FR" gives 33,
            // so callingCode becomes "33".
            val countryCode = phoneNumberUtil.getCountryCodeForRegion(upperCode)
            country.callingCode = if (countryCode == 0) country.prefix else countryCode.toString()
            countryList.add(country)
        }
        database.saveCountries(countryList)
    }

    /**
     * Like refreshNotificationToken, this reads the path before rebuilding the client. The request
     * sends the store id and the current language.
     */
    suspend fun fetchPromotions(context: Context): Flow<Array<PromotionClass>?>? {
        val methodName = "getPromotions"
        val apiPath = getApiEnvironment()
        apiService = RetrofitClientFactory.createApiWithDefaultTimeout(context, deviceHelper.isSandboxEnabled())

        val response: Response<Array<PromotionClass>>? = try {
            val service = apiService
            val clientId = deviceHelper.getStoreId(context)
            service.getPromos(apiPath, clientId, languageManager.getLanguage().toString())
        } catch (e: Exception) {
            logger.log("Error for Api $methodName : $e", ApiCallsRef::class.java)
            null
        }

        return if ((response != null) && response.isSuccessful) {
            flow { emit(response.body()) }.catchApiError(methodName)
        } else {
            logger.log("Error for Api $methodName : ${response?.message()}", ApiCallsRef::class.java)
            null
        }
    }

    suspend fun fetchExtraMenu(context: Context, token: String): Flow<ResultExtraMenu?>? {
        // This is the only method that builds its client with createApi and the value 1500 instead
        // of createApiWithDefaultTimeout.
        apiService = RetrofitClientFactory.createApi(1500, context, deviceHelper.isSandboxEnabled())

        val methodName = "getExtraMenu"
        val apiPath = getApiEnvironment()
        val response: Response<ResultExtraMenu>? = try {
            val service = apiService
            val languageId = languageManager.getLanguage().toString()
            val clientId = deviceHelper.getStoreId(context)
            // The argument order differs from getProducts: token, language, then store id.
            service.getExtraMenu(apiPath, token, languageId, clientId)
        } catch (e: Exception) {
            logger.log("Error for Api $methodName : $e", ApiCallsRef::class.java)
            null
        }

        return if ((response != null) && response.isSuccessful) {
            flow { emit(response.body()) }.catchApiError(methodName)
        } else {
            logger.log("Error for Api $methodName : ${response?.message()}", ApiCallsRef::class.java)
            null
        }
    }

    /**
     * A failed response still returns a flow, which emits the body Retrofit leaves null for a
     * non-2xx reply.
     */
    suspend fun saveNotificationToken(
        notificationToken: String,
        sessionToken: String,
        oldSessionToken: String,
        context: Context
    ): Flow<ResultNotificationToken?> {
        // The request is awaited before the flow is returned, so a network exception is thrown
        // from this call and not during collection. catchApiError only guards the flowOf emission.
        // The list holds store id, FCM token, session token, old session token, time zone and app
        // name.
        apiService = RetrofitClientFactory.createApiWithDefaultTimeout(context, deviceHelper.isSandboxEnabled())
        val storeName = context.getString(R.string.def_store_name)
        val storeIdConst = context.getString(R.string.def_store_id)
        val deviceTimezone = deviceHelper.getTimeZoneId()

        val requestData = ArrayList<String>()
        requestData.add(storeIdConst)
        requestData.add(notificationToken)
        requestData.add(sessionToken)
        requestData.add(oldSessionToken)
        requestData.add(deviceTimezone)
        requestData.add(storeName)
        val methodName = "saveNotificationToken"
        val request = RequestGeneral(methodName, requestData)

        logger.log(
            "Params sent for saveNotificationToken : " +
                    "storeId $storeIdConst,notificationToken $notificationToken, " +
                    "sessionToken ***, " +
                    "oldSessionToken ***, " +
                    "deviceTimeZone $deviceTimezone, " +
                    "appName $storeName",
            ApiCallsRef::class.java
        )

        val apiPath = getApiEnvironment()

        val response = apiService.postNotificationToken(
            apiPath,
            deviceHelper.getApiPath(context),
            request
        )

        if (!response.isSuccessful) {
            logger.log("OnError called for method $methodName with error: ${response.errorBody()}", ApiCallsRef::class.java)
        }

        return flowOf(response.body()).catchApiError(methodName)
    }

    /**
     * Builds the same six-slot request as saveNotificationToken. It sends the request on a new IO
     * coroutine and returns before the request completes, and results are only logged. The tokens
     * are read from storage when this is called, not when the request runs.
     */
    suspend fun syncNotificationToken(context: Context, notificationToken: String) {
        apiService = RetrofitClientFactory.createApiWithDefaultTimeout(context, deviceHelper.isSandboxEnabled())
        val methodName = "saveNotificationToken"

        val sessionToken = configStore.observeValue(PreferenceKeys.sessionToken, "").first()
        val oldToken = configStore.observeValue(PreferenceKeys.oldSessionToken, "").first()
        val storeName = context.getString(R.string.def_store_name)
        val storeIdConst = context.getString(R.string.def_store_id)
        val deviceTimezone = deviceHelper.getTimeZoneId()

        // This is a positional list, so reordering it changes what each slot carries. The third
        // and fourth slots hold the session tokens.
        val requestData = ArrayList<String>()
        requestData.add(storeIdConst)
        requestData.add(notificationToken)
        requestData.add(sessionToken)
        requestData.add(oldToken)
        requestData.add(deviceTimezone)
        requestData.add(storeName)
        val request = RequestGeneral(methodName, requestData)

        // The coroutine reads the shared apiService field and calls getApiEnvironment when it
        // runs. A call that rebuilds the field in the meantime therefore decides which client
        // sends this request.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = apiService.postNotificationToken(
                    getApiEnvironment(),
                    deviceHelper.getApiPath(context),
                    request
                )
                if (!response.isSuccessful) {
                    logger.log("OnError called for method $methodName with error: ${response.errorBody()}", ApiCallsRef::class.java)
                }
            } catch (e: Exception) {
                logger.log("Error for Api $methodName : $e", ApiCallsRef::class.java)
            }
        }
    }

    /**
     * Sends the store id, the email and the current language. A non-2xx reply or an exception
     * gives null, and otherwise a flow of the body.
     */
    suspend fun resetPassword(
        email: String,
        context: Context
    ): Flow<ResultForgotPassword?>? {
        apiService = RetrofitClientFactory.createApiWithDefaultTimeout(context, deviceHelper.isSandboxEnabled())
        val requestId = "resetPassword"

        try {
            val apiPath = getApiEnvironment()
            val service = apiService
            val clientId = deviceHelper.getStoreId(context)
            val response = service.resetPassword(
                apiPath,
                clientId,
                email,
                languageManager.getLanguage().toString()
            )
            if (response.isSuccessful) {
                return flow { emit(response.body()) }.catchApiError(requestId)
            }
            logger.log("Error for Api $requestId : ${response.message()}", ApiCallsRef::class.java)
            return null
        } catch (e: Exception) {
            logger.log("Error for Api $requestId : $e", ApiCallsRef::class.java)
            return null
        }
    }

    /**
     * Copies the caller's fields into a new request. The first field becomes this device's store
     * id and the language becomes the current one. The last three fields, which
     * createSocialAccount fills with login type, signature and social token, are empty strings
     * here.
     */
    suspend fun createAccount(account: RequestCreateAccount, context: Context): Flow<ResultCreateAccount?>? {
        apiService = RetrofitClientFactory.createApiWithDefaultTimeout(context, deviceHelper.isSandboxEnabled())
        val methodName = "createAccount"

        val clientId = deviceHelper.getStoreId(context)
        val newAccount = RequestCreateAccount(
            clientId,
            account.email,
            account.password,
            account.firstName,
            account.lastName,
            account.currencyId,
            account.newsletter,
            languageManager.getLanguage().toString(),
            "",
            "",
            ""
        )
        val request = RequestGeneral(methodName, newAccount)
        val apiPath = getApiEnvironment()

        try {
            val response = apiService.createAccount(apiPath, request)
            if (response.isSuccessful) {
                return flow { emit(response.body()) }.catchApiError(methodName)
            }
            logger.log("Error for Api $methodName : ${response.message()}", ApiCallsRef::class.java)
            return null
        } catch (e: Exception) {
            logger.log("Error for Api $methodName : $e", ApiCallsRef::class.java)
            return null
        }
    }

    /**
     * Differs from createAccount only in the password, in passing the currency through toString(),
     * and in the three trailing social fields. Both send the request type "createAccount".
     */
    suspend fun createSocialAccount(
        account: RequestCreateAccount,
        context: Context,
        socialToken: String
    ): Flow<ResultCreateAccount?>? {
        apiService = RetrofitClientFactory.createApiWithDefaultTimeout(context, deviceHelper.isSandboxEnabled())
        val methodName = "createAccount"

        // account.currencyId.toString() gives "null" for a null currency. The signature is
        // derived from the social token.
        val clientId = deviceHelper.getStoreId(context)
        // Social accounts are sent with a fixed placeholder password
        val newAccount = RequestCreateAccount(
            clientId,
            account.email,
            "1234",
            account.firstName,
            account.lastName,
            account.currencyId.toString(),
            account.newsletter,
            languageManager.getLanguage().toString(),
            account.loginType,
            deviceHelper.getSignature(socialToken, context),
            socialToken
        )
        val request = RequestGeneral(methodName, newAccount)
        val apiPath = getApiEnvironment()

        try {
            val response = apiService.createAccount(apiPath, request)
            if (response.isSuccessful) {
                return flow { emit(response.body()) }.catchApiError(methodName)
            }
            logger.log("Error for Api $methodName : ${response.message()}", ApiCallsRef::class.java)
            return null
        } catch (e: Exception) {
            logger.log("Error for Api $methodName : $e", ApiCallsRef::class.java)
            return null
        }
    }

    /**
     * Sends only the store id. After an exception the else branch logs a second line whose message
     * reads "null".
     */
    suspend fun fetchCurrencies(context: Context): Flow<Array<CurrencyClass>?>? {
        apiService = RetrofitClientFactory.createApiWithDefaultTimeout(context, deviceHelper.isSandboxEnabled())
        val methodName = "getCurrencies"
        val apiPath = getApiEnvironment()

        val response: Response<Array<CurrencyClass>>? = try {
            val service = apiService
            val clientId = deviceHelper.getStoreId(context)
            service.getCurrencies(apiPath, clientId)
        } catch (e: Exception) {
            logger.log("Error for Api $methodName : $e", ApiCallsRef::class.java)
            null
        }

        return if ((response != null) && response.isSuccessful) {
            flow { emit(response.body()) }.catchApiError(methodName)
        } else {
            logger.log("Error for Api $methodName : ${response?.message()}", ApiCallsRef::class.java)
            null
        }
    }

    /**
     * Only the token and the current language are sent, with no store id.
     */
    suspend fun fetchMessages(token: String, context: Context): Flow<ResultCustomMessages?>? {
        apiService = RetrofitClientFactory.createApiWithDefaultTimeout(context, deviceHelper.isSandboxEnabled())
        val methodName = "showMessages"
        val apiPath = getApiEnvironment()

        try {
            val service = apiService
            val response = service.getCustomMessages(apiPath, token, languageManager.getLanguage().toString())
            if (response.isSuccessful) {
                return flow { emit(response.body()) }.catchApiError(methodName)
            }
            logger.log("Error for Api $methodName : ${response.message()}", ApiCallsRef::class.java)
            return null
        } catch (e: Exception) {
            logger.log("Error for Api $methodName : $e", ApiCallsRef::class.java)
            return null
        }
    }
}
