/*
 * Declares the Retrofit calls to the app's server. Every call suspends and returns the raw
 * Response, so a non-2xx status arrives as a Response the caller must check, while network
 * failures still throw. GET methods put their arguments in the query string. POST methods send a
 * RequestGeneral as JSON. Some routes fix app_api.php as the script, and others take the script
 * path from the caller.
 */
package com.veltaria.retrofit

import com.veltaria.model.AuthenticationInfo
import com.veltaria.model.CurrencyClass
import com.veltaria.model.FastRechargeClass
import com.veltaria.model.PromotionClass
import com.veltaria.model.RequestGeneral
import com.veltaria.model.ResultCreateAccount
import com.veltaria.model.ResultCustomMessages
import com.veltaria.model.ResultExtraMenu
import com.veltaria.model.ResultForgotPassword
import com.veltaria.model.ResultGetAllCountryCodes
import com.veltaria.model.ResultGetProducts
import com.veltaria.model.ResultNotificationToken
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every route starts with the api_path segment the caller supplies. Methods whose URL carries a
 * fixed method value pick the server action there. The JSON-body methods send fixed Content-type
 * and Accept headers and leave the action to the request or the path.
 */
interface ApiService {
    /**
     * createAccount and login share route and headers. Only the request contents and the expected
     * result type tell them apart.
     */
    @POST("/{api_path}/app_api.php")
    @Headers("Content-type: application/json", "Accept: */*")
    suspend fun createAccount(
        @Path("api_path") apiPath: String,
        @Body request: RequestGeneral
    ): Response<ResultCreateAccount>

    /**
     * With apiPath "v1" this becomes GET
     * /v1/app_api.php?method=getExtraMenu&token=…&language=…&store_id=…. The leading slash
     * resolves the route against the base URL's host, so any path the base URL carries is dropped.
     */
    @GET("/{api_path}/app_api.php?method=getExtraMenu")
    suspend fun getExtraMenu(
        @Path("api_path") apiPath: String,
        @Query("token") token: String,
        @Query("language") language: String,
        @Query("store_id") storeId: String
    ): Response<ResultExtraMenu>

    /**
     * Sends no token and no store id; api_path is the only part that varies.
     */
    @GET("/{api_path}/app_api.php?method=getAllCountryCodes")
    suspend fun getAllCountryCodes(
        @Path("api_path") apiPath: String
    ): Response<ResultGetAllCountryCodes>

    /**
     * The result type is an array, so the body is read as a top-level JSON array of currencies,
     * not as an object wrapping one.
     */
    @GET("/{api_path}/app_api.php?method=getCurrencies")
    suspend fun getCurrencies(
        @Path("api_path") apiPath: String,
        @Query("store_id") storeId: String
    ): Response<Array<CurrencyClass>>

    /**
     * The token travels in the query string, so it is part of the request URL.
     */
    @GET("/{api_path}/app_api.php?method=getCustomMessages")
    suspend fun getCustomMessages(
        @Path("api_path") apiPath: String,
        @Query("token") token: String,
        @Query("language") language: String
    ): Response<ResultCustomMessages>

    /**
     * Like getCurrencies, this reads a top-level JSON array, here of transactions.
     */
    @GET("/{api_path}/app_api.php?method=getLatestTransactions")
    suspend fun getLatestTransactions(
        @Path("api_path") apiPath: String,
        @Query("token") token: String
    ): Response<Array<FastRechargeClass>>

    /**
     * The query parameters follow the fixed method value in parameter order: token, store_id,
     * language.
     */
    @GET("/{api_path}/app_api.php?method=getProducts")
    suspend fun getProducts(
        @Path("api_path") apiPath: String,
        @Query("token") token: String,
        @Query("store_id") storeId: String,
        @Query("language") language: String
    ): Response<ResultGetProducts>

    /**
     * Promotions are asked for by store and language alone, with no token.
     */
    @GET("/{api_path}/app_api.php?method=getPromos")
    suspend fun getPromos(
        @Path("api_path") apiPath: String,
        @Query("store_id") storeId: String,
        @Query("language") language: String
    ): Response<Array<PromotionClass>>

    /**
     * Uses the same URL, headers and body type as createAccount; the body is parsed as
     * AuthenticationInfo instead.
     */
    @POST("/{api_path}/app_api.php")
    @Headers("Content-type: application/json", "Accept: */*")
    suspend fun login(
        @Path("api_path") apiPath: String,
        @Body request: RequestGeneral
    ): Response<AuthenticationInfo>

    /**
     * Same as login, except that a path chosen by the caller replaces app_api.php.
     */
    @POST("/{api_path}/{path}")
    @Headers("Content-type: application/json", "Accept: */*")
    suspend fun loginWithPath(
        @Path("api_path") apiPath: String,
        @Path("path") path: String,
        @Body request: RequestGeneral
    ): Response<AuthenticationInfo>

    /**
     * The four notification-token methods share route, headers and parameters and differ only in
     * name. The path and request given by the caller decide what the server does.
     */
    @POST("/{api_path}/{path}")
    @Headers("Content-type: application/json", "Accept: */*")
    suspend fun postNotificationToken(
        @Path("api_path") apiPath: String,
        @Path("path") path: String,
        @Body request: RequestGeneral
    ): Response<ResultNotificationToken>

    /**
     * Both path values are URL-encoded when substituted. A path value containing a slash is
     * therefore sent as %2F inside a single segment, not as an extra segment.
     */
    @POST("/{api_path}/{path}")
    @Headers("Content-type: application/json", "Accept: */*")
    suspend fun registerNotificationToken(
        @Path("api_path") apiPath: String,
        @Path("path") path: String,
        @Body request: RequestGeneral
    ): Response<ResultNotificationToken>

    /**
     * Identical request to registerNotificationToken; only the path and request the caller passes
     * can differ.
     */
    @POST("/{api_path}/{path}")
    @Headers("Content-type: application/json", "Accept: */*")
    suspend fun unregisterNotificationToken(
        @Path("api_path") apiPath: String,
        @Path("path") path: String,
        @Body request: RequestGeneral
    ): Response<ResultNotificationToken>

    /**
     * Same route and result type as the other three token methods.
     */
    @POST("/{api_path}/{path}")
    @Headers("Content-type: application/json", "Accept: */*")
    suspend fun updateNotificationToken(
        @Path("api_path") apiPath: String,
        @Path("path") path: String,
        @Body request: RequestGeneral
    ): Response<ResultNotificationToken>

    /**
     * The email goes into the URL rather than a request body.
     */
    @GET("/{api_path}/app_api.php?method=resetPassword")
    suspend fun resetPassword(
        @Path("api_path") apiPath: String,
        @Query("store_id") storeId: String,
        @Query("email") email: String,
        @Query("language") language: String
    ): Response<ResultForgotPassword>
}
