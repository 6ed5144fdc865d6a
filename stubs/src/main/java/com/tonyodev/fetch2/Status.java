// Stand-in for Fetch 2, the download manager library: a small working replacement (stubs/).
package com.tonyodev.fetch2;

/**
 * Stands in for Fetch 2's Status: the states a download of the Fetch replacement goes through.
 */
public enum Status {
    /**
     * Fetch 2 also has states such as CANCELLED, REMOVED and DELETED.
     */
    QUEUED, DOWNLOADING, PAUSED, COMPLETED, FAILED
}
