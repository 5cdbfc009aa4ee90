package com.veltaria.retrofit;

import ae.n_2;

import android.content.Context;
import android.util.Base64;

import app.common.AppUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.internal.http2.ConnectionShutdownException;

import te.a0_2;
import te.b0_2;
import te.d0_2;
import te.e0_2;
import te.w_2;

/**
 * Adds Authorization and User-Agent headers to each request passed through it. Any failure becomes
 * a response with code 999 instead of an exception.
 */
public final class AuthInterceptor implements w_2 {
    private final Context context;
    private final AuthInterceptorEntryPoint entryPoint;
    private final AppUtils userAgentHelper;

    public interface AuthInterceptorEntryPoint {
        AppUtils getUserAgentHelper();
    }

    public AuthInterceptor(Context context) {
        n_2.f(context, "context");
        this.context = context;
        this.entryPoint = (AuthInterceptorEntryPoint) ub.b_2.a(
            context,
            AuthInterceptorEntryPoint.class
        );
        this.userAgentHelper = this.entryPoint.getUserAgentHelper();
    }

    private final String basicAuthHeader() {
        // Flag 0 is Android's Base64.DEFAULT, which wraps long output and ends it with a newline.
        byte[] bytes = "android:API_SECRET_PLACEHOLDER".getBytes(ie.d_2.b);
        n_2.e(bytes, "getBytes(...)");
        return "Basic " + Base64.encodeToString(bytes, 0);
    }

    @Override
    public d0_2 a(w_2.a_2 chain) {
        n_2.f(chain, "chain");
        String header = basicAuthHeader();

        // Base64 output may contain line breaks, which a header value must not have
        String authorization = ie.g_2.y(ie.g_2.y(header, "\n", "", false, 4, null), "\r", "", false, 4, null);
        // If building the new request throws, for example in getUserAgent, request still holds the
        // original. The 999 response then refers to the original request.
        b0_2 request = chain.d();
        try {
            request = request.h().a("Authorization", authorization).a("User-Agent", userAgentHelper.getUserAgent(context)).b();
            return chain.a(request);
        } catch (Exception e) {
            String message;
            // Only the message differs by exception type. Every branch gives the same 999
            // response, and its body is the exception's toString inside braces.
            if (e instanceof SocketTimeoutException) {
                message = "Timeout - Check internet connection";
            } else if (e instanceof UnknownHostException) {
                message = "Unable to make a connection.Check internet";
            } else if (e instanceof ConnectionShutdownException) {
                message = "Connection shutdown.";
            } else if (e instanceof IOException) {
                message = "Server is unreachable.";
            } else if (e instanceof IllegalStateException) {
                message = String.valueOf(e.getMessage());
            } else {
                message = String.valueOf(e.getMessage());
            }
            // Report the failure as a synthetic response with code 999 instead of throwing
            d0_2.a_2 responseBuilder = new d0_2.a_2();
            return responseBuilder
                .r(request)
                .p(a0_2.HTTP_1_1)
                .g(999)
                .m(message)
                .b(e0_2.b_2.e(
                    e0_2.o, "{" + e + "}", null, 1, null
                ))
                .c();
        }
    }
}
