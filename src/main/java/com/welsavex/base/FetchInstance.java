/*
 * Holds one process-wide Fetch download client with up to 10 parallel downloads under the
 * "DownloadListActivity" namespace, built on first access to SingletonHolder.
 */
package com.welsavex.base;

import androidx.annotation.NonNull;

import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;

public final class FetchInstance {
    private FetchInstance() {
        FetchConfiguration.Builder configBuilder = new FetchConfiguration.Builder();
        configBuilder.setDownloadConcurrentLimit(10);
        configBuilder.setNamespace("DownloadListActivity");
        FetchConfiguration config = configBuilder.build();
        fetchInstance = Fetch.Impl.getInstance(config);
    }

    public final Fetch fetchInstance;

    public static final class SingletonHolder {

        /**
         * Created when SingletonHolder is first loaded, which class initialization makes
         * thread-safe without locks.
         */
        private static final FetchInstance instance = new FetchInstance();

        @NonNull
        public static FetchInstance getInstance() {
            return instance;
        }

    }

}
