package com.veltaria.retrofit;

import ae.n_2;

import android.content.Context;
import android.util.Log;

import app.common.WriteLog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veltaria.model.ResultCreateAccount;
import com.veltaria.model.ResultCustomMessages;
import com.veltaria.model.ResultGetAllCountryCodes;
import com.veltaria.model.ResultGetProducts;

import gf.a_2;

import java.util.concurrent.TimeUnit;

import kf.f0_2;

import te.z_2;

public final class RetrofitClientFactory {
    public static final RetrofitClientFactory INSTANCE = new RetrofitClientFactory();

    private RetrofitClientFactory() {
    }

    /**
     * Each call builds a new Gson, HTTP client and service, and nothing is cached. timeOut is in
     * milliseconds, and the same value is passed to three client settings.
     */
    public final ApiService createApi(final int timeOut, Context context, boolean sandbox) {
        n_2.f(context, "context");
        // sandbox only chooses the host; everything else is built the same way.
        String baseUrl = sandbox ? "https://sandbox.service.example" : "https://mobileapi.service.example";
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(ResultCreateAccount.class, new ResultCreateAccountDeserializer());
        gsonBuilder.registerTypeAdapter(ResultCustomMessages.class, new ResultCustomMessagesDeserializer());
        gsonBuilder.registerTypeAdapter(ResultGetAllCountryCodes.class, new ResultGetAllCountryCodesDeserializer());
        gsonBuilder.registerTypeAdapter(ResultGetProducts.class, new ResultGetProductsDeserializer());
        // Gson gives later registrations precedence. This factory is registered last, so it is
        // consulted before the deserializers above and uses them as delegates.
        gsonBuilder.registerTypeAdapterFactory(new ItemTypeAdapterFactory());
        Gson gson = gsonBuilder.create();

        final a_2 logging = new a_2(null, 1, null);
        // Full bodies are logged only while WriteLog.debugEnabled is true; otherwise logging is
        // off.
        a_2.a_3 logLevel = WriteLog.debugEnabled ?
            a_2.a_3.BODY
            : a_2.a_3.NONE;
        logging.c(logLevel);
        z_2.a_2 client = new z_2.a_2();
        client.c(timeOut, TimeUnit.MILLISECONDS);
        client.I(timeOut, TimeUnit.MILLISECONDS);
        client.H(timeOut, TimeUnit.MILLISECONDS);
        client.a(logging);
        client.a(new AuthInterceptor(context));
        z_2 okHttpClient = client.b();
        Log.d("debug_log", "->RetrofitApi sandbox = " + sandbox);
        f0_2 retrofit = new f0_2.b_2()
                                        .c(baseUrl)
                                        .a(ib.a_2.a.a())
                                        .g(okHttpClient)
                                        .b(lf.a_2.f(gson))
                                        .e();
        Object service = retrofit.b(ApiService.class);
        n_2.e(service, "retrofit.create(InterfaceAPI::class.java)");
        return (ApiService) service;
    }

    public final ApiService createApiWithDefaultTimeout(Context context, boolean sandbox) {
        n_2.f(context, "context");
        // 15000 ms is 15 seconds.
        return createApi(15000, context, sandbox);
    }
}
