// Stand-in for Fetch 2, the download manager library: a small working replacement (stubs/).
package com.tonyodev.fetch2;

/**
 * Stands in for Fetch 2's Error: why a download failed, with the throwable behind it.
 */
public final class Error {
    /**
     * Fetch 2's Error is an enum of failure kinds; this one only wraps the throwable behind the
     * failure.
     */
    private final Throwable throwable;

    public Error(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public String toString() {
        return "Error(" + throwable + ")";
    }
}
