package com.tonyodev.fetch2;

/**
 * Stands in for Fetch 2's Status: the states a download of the Fetch replacement goes through.
 */
public enum Status {
    QUEUED, DOWNLOADING, PAUSED, COMPLETED, FAILED
}
