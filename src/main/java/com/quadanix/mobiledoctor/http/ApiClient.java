/*
 * Produces Retrofit implementations of ApiService. getApiService lazily builds one shared instance
 * using the app's Gson, while the createApiService overloads build a new service, with its own
 * OkHttpClient, on every call. showError turns a server error body into a short toast.
 */
package com.quadanix.mobiledoctor.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quadanix.mobiledoctor.App;
import com.quadanix.mobiledoctor.http.common.ErrorBody;
import com.quadanix.mobiledoctor.http.interceptor.AuthInterceptor;
import com.quadanix.mobiledoctor.http.interceptor.LoggerInterceptor;
import com.quadanix.mobiledoctor.util.gson.GsonHelper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {

    /**
     * Null until the first getApiService call, then reused for every later call.
     */
    private static ApiService instance;

    public static ApiService getApiService() {
        if (instance == null) {
            instance = createApiService(GsonConverterFactory.create(GsonHelper.getGson()));
        }
        return instance;
    }

    public static ApiService createApiService(Gson gson) {
        return createApiService(GsonConverterFactory.create(gson));
    }

    public static ApiService createApiService(Converter.Factory converterFactory) {
        OkHttpClient okHttpClient = createOkHttpClient();

        // The base URL comes from the mobiledoctor.api system property when it is set; relative
        // endpoint paths resolve against it, so it needs a trailing slash. The RxJava2 adapter is
        // what lets ApiService methods return Observable.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("mobiledoctor.api", "https://api.example/"))
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(converterFactory)
                .build();
        return retrofit.create(ApiService.class);
    }

    public static void showError(ErrorBody errorBody) {
        // Prefers err and falls back to error when err is null or empty; errorBody itself must not
        // be null.
        String error = !TextUtils.isEmpty(errorBody.getErr()) ?
                errorBody.getErr() : errorBody.getError();
        com.blankj.utilcode.util.ToastUtils.showShort(error);
    }

    private static OkHttpClient createOkHttpClient() {
        // Each timeout is 10 seconds. The logger is added first, so it runs before AuthInterceptor
        // and receives the request without the authorization header. The disk cache is capped at
        // 100*1024*1024 = 104,857,600 bytes.
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new LoggerInterceptor("LoggerInterceptor", true))
                .addInterceptor(new AuthInterceptor())
                .cache(new Cache(new File(App.getContext().getExternalCacheDir(), "httpCache"), 100*1024*1024))
                .build();
    }
}
