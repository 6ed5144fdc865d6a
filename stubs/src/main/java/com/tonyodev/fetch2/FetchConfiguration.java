// Stand-in for Fetch 2, the download manager library: a small working replacement (stubs/).
package com.tonyodev.fetch2;

/**
 * Stands in for Fetch 2's FetchConfiguration: the namespace (names the worker threads) and how many
 * downloads run at once.
 */
public final class FetchConfiguration {
    final String namespace;
    final int concurrentLimit;

    private FetchConfiguration(String namespace, int concurrentLimit) {
        this.namespace = namespace;
        this.concurrentLimit = concurrentLimit;
    }

    /**
     * Unlike Fetch 2's builder, this one takes no Context, and only the namespace and the
     * concurrent download limit can be set.
     */
    public static final class Builder {
        private String namespace = "LibGlobalFetchLib";
        private int concurrentLimit = 1;

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            this.concurrentLimit = limit;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(namespace, concurrentLimit);
        }
    }
}
