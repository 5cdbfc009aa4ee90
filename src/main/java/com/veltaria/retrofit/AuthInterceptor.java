/*
 * Adds a Basic Authorization header and a User-Agent header to every outgoing OkHttp request, then
 * passes the request down the chain. The User-Agent text comes from an AppUtils that is fetched
 * once, in the constructor, through a Hilt entry point on the application. Any Exception thrown
 * while adding the headers or proceeding is turned into a response with code 999 instead of being
 * thrown, so callers have to check the response code to notice failures.
 */
package com.veltaria.retrofit;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.Base64;

import app.common.AppUtils;

import dagger.hilt.android.EntryPointAccessors;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.internal.http2.ConnectionShutdownException;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class AuthInterceptor implements Interceptor {
    private final Context context;
    private final AuthInterceptorEntryPoint entryPoint;
    private final AppUtils userAgentHelper;

    public interface AuthInterceptorEntryPoint {
        AppUtils getUserAgentHelper();
    }

    public AuthInterceptor(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // Resolved from the application component, so the context must belong to an application
        // set up with Hilt.
        this.entryPoint = (AuthInterceptorEntryPoint) EntryPointAccessors.fromApplication(
            context,
            AuthInterceptorEntryPoint.class
        );
        this.userAgentHelper = this.entryPoint.getUserAgentHelper();
    }

    private final String basicAuthHeader() {
        // Base64.DEFAULT wraps long output and ends it with a newline.
        byte[] bytes = "android:API_SECRET_PLACEHOLDER".getBytes(kotlin.text.Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        // The fixed credential string is UTF-8 encoded, then Base64 encoded, and prefixed with the
        // Basic scheme name and a space.
        return "Basic " + Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        // This check and the header value are built outside the try, so failures here still
        // propagate as exceptions.
        Intrinsics.checkNotNullParameter(chain, "chain");
        // Base64 output may contain line breaks, which a header value must not have
        String authorization = basicAuthHeader().replace("\n", "").replace("\r", "");
        // If building the new request throws, request stays the original, and that is the one the
        // 999 response refers to.
        Request request = chain.request();
        try {
            // addHeader appends rather than replaces, so a request that already carries either
            // header ends up sending two values for it.
            request = request.newBuilder().addHeader("Authorization", authorization).addHeader("User-Agent", userAgentHelper.getUserAgent(context)).build();
            return chain.proceed(request);
        } catch (Exception e) {
            // message is chosen by exception type. The body of the 999 response holds the
            // exception's toString inside braces, with no media type.
            String message;
            // The specific types are tested before the general IOException branch, which would
            // otherwise also catch timeouts and unknown hosts.
            if (e instanceof SocketTimeoutException) {
                message = "Timeout - Check internet connection";
            } else if (e instanceof UnknownHostException) {
                message = "Unable to make a connection.Check internet";
            } else if (e instanceof ConnectionShutdownException) {
                message = "Connection shutdown.";
            } else if (e instanceof IOException) {
                message = "Server is unreachable.";
            } else if (e instanceof IllegalStateException) {
                // This branch and the final else both use the exception's own message;
                // String.valueOf turns a null message into the text null.
                message = String.valueOf(e.getMessage());
            } else {
                message = String.valueOf(e.getMessage());
            }
            // Report the failure as a synthetic response with code 999 instead of throwing
            return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(999)
                .message(message)
                .body(ResponseBody.create(
                    "{" + e + "}", null
                ))
                .build();
        }
    }
}
