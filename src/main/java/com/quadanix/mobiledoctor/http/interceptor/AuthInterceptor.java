package com.quadanix.mobiledoctor.http.interceptor;

import android.text.TextUtils;

import com.quadanix.mobiledoctor.util.AuthManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();

        String authToken = AuthManager.getAuthValue("token");
        // A null or empty token sends the request without authorization.
        if (!TextUtils.isEmpty(authToken)) {
            requestBuilder.addHeader("authorization",  "Bearer " + authToken);
        }

        // addHeader appends rather than replaces, so an existing Accept header is kept alongside
        // this one.
        requestBuilder.addHeader("Accept", "*/*");
        return chain.proceed(requestBuilder.build());
    }

}
