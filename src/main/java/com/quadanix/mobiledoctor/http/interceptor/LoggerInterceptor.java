package com.quadanix.mobiledoctor.http.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request under the given tag and, when showResponse is true, the response code and
 * body as well. The body is peeked, so the caller still reads it in full.
 */
public class LoggerInterceptor implements Interceptor {
    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, "--> " + request.method() + " " + request.url() + "\n" + request.headers());
        Response response = chain.proceed(request);
        if (showResponse) {
            Log.d(tag, "<-- " + response.code() + " " + request.url() + "\n"
                    + response.peekBody(1024 * 1024).string());
        }
        return response;
    }
}
