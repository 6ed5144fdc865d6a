package com.welsavex.base;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Process-wide Fetch setup. It is built once, on the first SingletonHolder.getInstance call, under
 * the JVM's class-initialization lock.
 */
public final class FetchInstance {
    private FetchInstance() {
        Context context = sc.a()
                .getApplicationContext();
        aiw.a configBuilder = new aiw.a(context);
        configBuilder.c = 10;
        String namespace = "DownloadListActivity";
        // The fallback applies only to an empty name; this literal is never empty, so the
        // namespace is always used.
        configBuilder.b = namespace.length() == 0 ? "LibGlobalFetchLib" : namespace;
        configBuilder.g = aje.ALL;
        configBuilder.v = 1;
        alr logger = configBuilder.h;
        if (logger instanceof ali) {
            logger.a(configBuilder.e);
            ali fetchLogger = (ali) logger;
            // Replace the default log tag with the namespace.
            if (bas.a((Object) fetchLogger.a, (Object) "fetch2")) {
                fetchLogger.a = configBuilder.b;
            }
        } else {
            configBuilder.h.a(configBuilder.e);
        }
        // Arguments are positional and follow the builder's field order. A field added to the
        // builder must go in the same position here.
        aiw config = new aiw(configBuilder.a, configBuilder.b, configBuilder.c, configBuilder.d,
                configBuilder.e, configBuilder.f, configBuilder.g, logger, configBuilder.i,
                configBuilder.j, configBuilder.k, configBuilder.l, configBuilder.m, configBuilder.n,
                configBuilder.o, configBuilder.p, configBuilder.q, configBuilder.r, configBuilder.s,
                configBuilder.t, configBuilder.u, configBuilder.v, configBuilder.w, (byte) 0);
        // Everything above runs in the constructor, so the first getInstance call pays the full
        // setup cost.
        fetchInstance = aiv.a_3.a(config);
    }

    public final aiv fetchInstance;

    public static final class SingletonHolder {

        private static final FetchInstance instance = new FetchInstance();

        @NonNull
        public static FetchInstance getInstance() {
            return instance;
        }

    }

}
