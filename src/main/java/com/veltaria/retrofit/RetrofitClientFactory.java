/*
 * Builds a Retrofit ApiService from two parts. One is a Gson with the four custom deserializers
 * and the result-unwrapping factory. The other is an OkHttp client with one timeout for connect,
 * write and read, HTTP logging, and AuthInterceptor. Every call builds new Gson, OkHttp and
 * Retrofit instances with nothing cached, and INSTANCE holds no state.
 */
package com.veltaria.retrofit;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.Log;

import app.common.WriteLog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veltaria.model.ResultCreateAccount;
import com.veltaria.model.ResultCustomMessages;
import com.veltaria.model.ResultGetAllCountryCodes;
import com.veltaria.model.ResultGetProducts;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

public final class RetrofitClientFactory {
    public static final RetrofitClientFactory INSTANCE = new RetrofitClientFactory();

    private RetrofitClientFactory() {
    }

    /**
     * timeOut is in milliseconds and is applied separately to connecting, writing and reading.
     */
    public static ApiService createApi(final int timeOut, Context context, boolean sandbox) {
        Intrinsics.checkNotNullParameter(context, "context");
        // sandbox only chooses the host, unless the topup.api.url setting names one; everything
        // else is built the same way.
        String baseUrl = System.getProperty("topup.api.url", sandbox ? "https://sandbox.service.example" : "https://mobileapi.service.example");
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(ResultCreateAccount.class, new ResultCreateAccountDeserializer());
        gsonBuilder.registerTypeAdapter(ResultCustomMessages.class, new ResultCustomMessagesDeserializer());
        gsonBuilder.registerTypeAdapter(ResultGetAllCountryCodes.class, new ResultGetAllCountryCodesDeserializer());
        gsonBuilder.registerTypeAdapter(ResultGetProducts.class, new ResultGetProductsDeserializer());
        gsonBuilder.registerTypeAdapterFactory(new ItemTypeAdapterFactory());
        Gson gson = gsonBuilder.create();

        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // The level is fixed when the client is built, so changing WriteLog.debugEnabled later
        // does not affect an existing service.
        HttpLoggingInterceptor.Level logLevel = WriteLog.debugEnabled ?
            HttpLoggingInterceptor.Level.BODY
            : HttpLoggingInterceptor.Level.NONE;
        logging.setLevel(logLevel);
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.connectTimeout(timeOut, TimeUnit.MILLISECONDS);
        client.writeTimeout(timeOut, TimeUnit.MILLISECONDS);
        client.readTimeout(timeOut, TimeUnit.MILLISECONDS);
        // Application interceptors run in the order they are added, so logging sees the request
        // before AuthInterceptor adds its headers. On the way back it also logs the 999 responses
        // AuthInterceptor makes.
        client.addInterceptor(logging);
        client.addInterceptor(new AuthInterceptor(context));
        OkHttpClient okHttpClient = client.build();
        Log.d("debug_log", "->RetrofitApi sandbox = " + sandbox);
        // The coroutine call adapter lets interface methods return Deferred results, and the Gson
        // converter uses the custom Gson built above.
        Retrofit retrofit = new Retrofit.Builder()
                                        .baseUrl(baseUrl)
                                        .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
                                        .client(okHttpClient)
                                        .addConverterFactory(GsonConverterFactory.create(gson))
                                        .build();
        ApiService service = retrofit.create(ApiService.class);
        Intrinsics.checkNotNullExpressionValue(service, "retrofit.create(InterfaceAPI::class.java)");
        return service;
    }

    public static ApiService createApiWithDefaultTimeout(Context context, boolean sandbox) {
        Intrinsics.checkNotNullParameter(context, "context");
        // 15000 ms gives each of the connect, write and read timeouts 15 seconds.
        return createApi(15000, context, sandbox);
    }
}
