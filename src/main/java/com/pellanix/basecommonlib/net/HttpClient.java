/*
 * Builds and caches one Retrofit ApiService over an OkHttp client with 15 s connect and 30 s read
 * timeouts, and decodes JSON with the shared Gson. getInstance compares the domain captured at
 * construction with the current ResourceConfig value, and only a mismatch or a missing instance
 * builds a new one.
 */
package com.pellanix.basecommonlib.net;

import com.pellanix.basecommonlib.interceptor.SignInterceptor;
import com.pellanix.basecommonlib.utils.GsonUtils;
import com.torvenix.resource.ResourceConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The API client: every request is signed by SignInterceptor and goes to the selected
 * environment's SYVIMEX_DOMAIN; a new client is built when that value changes.
 */
public class HttpClient {
    private static HttpClient instance;

    private final ApiService api;
    /**
     * Field initializers run before the constructor body, so baseUrl below already sees this
     * value. getInstance compares against this captured copy, not a fresh read.
     */
    private final String domain = ResourceConfig.getString("SYVIMEX_DOMAIN");

    private HttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new SignInterceptor())
                .build();
        api = new Retrofit.Builder()
                .baseUrl(domain)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized HttpClient getInstance() {
        // Synchronized, so two threads can't both build an instance. An ApiService a caller took
        // earlier keeps the domain it was built with, because only the singleton is replaced.
        if (instance == null || !instance.domain.equals(ResourceConfig.getString("SYVIMEX_DOMAIN"))) {
            instance = new HttpClient();
        }
        return instance;
    }

    public ApiService getApi() {
        return api;
    }
}
