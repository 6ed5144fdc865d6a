/*
 * Holds one process-wide Retrofit client that exposes FontApi, created the first time
 * InstanceHolder.getInstance is called. The JVM initializes the holder class lazily and in a
 * thread-safe way. The constructor builds OkHttp with 20-second timeouts and a disk cache, Gson
 * with a fixed date pattern, and RxJava2 call adapters so that API methods return Observable or
 * Single.
 */
package com.welsavex.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {
    public final FontApi api;

    private final OkHttpClient httpClient;

    private final Gson gson;

    /**
     * Holder-class idiom: the instance is built on first access to this class rather than when
     * ApiClient loads.
     */
    public static final class InstanceHolder {
        private static final ApiClient instance = new ApiClient();

        public static ApiClient getInstance() {
            return instance;
        }
    }

    private ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.connectTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);
        File file;
        // AppContext must already be set up before the first getInstance call, because the cache
        // directory is read here.
        File cacheDir = AppContext.get().getCacheDir();
        if (cacheDir != null) {
            file = new File(cacheDir, "HttpResponseCache");
        } else {
            file = null;
        }
        // With no cache directory, the client is built without a response cache instead of
        // failing.
        if (file != null) {
            // 104857600 bytes is 100 × 1024 × 1024, a 100 MiB cap on cached responses.
            builder.cache(new Cache(file, 104857600L));
        }
        this.httpClient = builder.build();

        GsonBuilder gsonBuilder = new GsonBuilder();
        // JSON dates must use this exact pattern, for example 2000-01-31 13:05:00, to parse into
        // Date fields.
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        this.gson = gsonBuilder.create();

        // The base URL defaults to the app's server; the "texttoimage.baseUrl" system property
        // points it elsewhere (it must end in /).
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("texttoimage.baseUrl", "https://texttoimage.welsavex.com/"))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        api = retrofit.create(FontApi.class);
    }
}
