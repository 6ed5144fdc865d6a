package com.welsavex.base;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ApiClient {
    public final FontApi api;

    private final HttpClient httpClient;

    private final JsonMapper gson;

    /**
     * Holder idiom: class initialization builds the instance once, on first getInstance, and the
     * JVM makes that thread-safe.
     */
    public static final class InstanceHolder {
        private static final ApiClient instance = new ApiClient();

        public static ApiClient getInstance() {
            return instance;
        }
    }

    private ApiClient() {
        HttpClient.Builder builder = new HttpClient.Builder();
        // Read, connect and write timeouts are all 20 seconds.
        builder.readTimeout = HttpUtils.checkDuration("timeout", 20L, TimeUnit.SECONDS);
        builder.connectTimeout = HttpUtils.checkDuration("timeout", 20L, TimeUnit.SECONDS);
        builder.writeTimeout = HttpUtils.checkDuration("timeout", 20L, TimeUnit.SECONDS);
        File file;
        File cacheDir = AppContext.get().getCacheDir();
        // Without a cache directory the client is built with no response cache.
        if (cacheDir != null) {
            file = new File(cacheDir, "HttpResponseCache");
        } else {
            file = null;
        }
        if (file != null) {
            // Disk cache capped at 104857600 bytes, which is 100 MiB.
            builder.cache = new HttpCache(file, 104857600L);
            builder.internalCache = null;
        }
        this.httpClient = new HttpClient(builder);

        JsonMapperBuilder gsonBuilder = new JsonMapperBuilder();
        // JSON dates use this pattern, with a 24-hour clock.
        gsonBuilder.dateFormat = "yyyy-MM-dd HH:mm:ss";
        this.gson = gsonBuilder.create();

        final RestClient.Builder retrofitBuilder = new RestClient.Builder();
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        final JsonConverterFactory gsonConverter = new JsonConverterFactory(gson);
        retrofitBuilder.converterFactories.add(RestUtils.requireNonNull(gsonConverter, "factory == null"));
        final ReactiveCallAdapterFactory callAdapterFactory = new ReactiveCallAdapterFactory(null, false);
        retrofitBuilder.callAdapterFactories.add(RestUtils.requireNonNull(callAdapterFactory, "factory == null"));
        retrofitBuilder.callFactory = RestUtils.requireNonNull(((HttpCall.Factory) RestUtils.requireNonNull(httpClient, "client == null")), "factory == null");
        RestUtils.requireNonNull("https://texttoimage.welsavex.com/", "baseUrl == null");
        final ParsedUrl baseUrlParsed = ParsedUrl.parse("https://texttoimage.welsavex.com/");
        RestUtils.requireNonNull(baseUrlParsed, "baseUrl == null");
        final List<String> pathSegments = baseUrlParsed.pathSegments;
        // An empty last segment means the URL ends in /. Relative endpoint paths are then appended
        // rather than replacing the last segment.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrlParsed);
        }
        retrofitBuilder.baseUrl = baseUrlParsed;
        HttpCall.Factory callFactory = retrofitBuilder.callFactory;
        if (retrofitBuilder.baseUrl == null) {
            throw new IllegalStateException("Base URL required.");
        }
        if (callFactory == null) {
            callFactory = new HttpClient();
        }
        Executor callbackExecutor = retrofitBuilder.callbackExecutor;
        if (callbackExecutor == null) {
            callbackExecutor = retrofitBuilder.platform.defaultCallbackExecutor();
        }
        // Adapter factories added here come before the platform defaults, so they are asked first.
        List adapterFactories = new ArrayList<>(retrofitBuilder.callAdapterFactories);
        adapterFactories.addAll(retrofitBuilder.platform.defaultCallAdapterFactories(callbackExecutor));
        // Order is the built-in converter, then the JSON converter, then platform defaults. The
        // capacity counts all three.
        List converterFactories = new ArrayList<>(1 + retrofitBuilder.converterFactories.size() + retrofitBuilder.platform.defaultConverterFactoriesSize());
        converterFactories.add(new DefaultConverterFactory());
        converterFactories.addAll(retrofitBuilder.converterFactories);
        converterFactories.addAll(retrofitBuilder.platform.defaultConverterFactories());
        final RestClient retrofit = new RestClient(callFactory, retrofitBuilder.baseUrl,
                Collections.unmodifiableList(converterFactories),
                Collections.unmodifiableList(adapterFactories),
                callbackExecutor, retrofitBuilder.validateEagerly);

        final Class<FontApi> service = FontApi.class;
        RestUtils.validateServiceInterface(service);
        // Only when validateEagerly is set are all service methods checked at this point.
        if (retrofit.validateEagerly) {
            retrofit.validateServiceMethods(service);
        }
        // Every call on api goes to retrofit.invoke along with the interface and the method.
        api = (FontApi) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            private final Object[] emptyArgs = new Object[0];

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Methods declared by Object are answered by the handler itself.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                // Reflection passes null for no-argument methods, which covers both FontApi calls.
                // The shared empty array stands in.
                if (args == null) {
                    args = emptyArgs;
                }
                return retrofit.invoke(service, proxy, method, args);
            }
        });
    }
}
