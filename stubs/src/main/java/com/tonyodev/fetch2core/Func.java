// Stand-in for Fetch 2, the download manager library: a small working replacement (stubs/).
package com.tonyodev.fetch2core;

/**
 * Stands in for Fetch 2's Func: a callback that Fetch calls on the main thread with a result.
 */
public interface Func<R> {
    void call(R result);
}
