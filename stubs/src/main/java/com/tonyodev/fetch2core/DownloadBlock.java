// Stand-in for Fetch 2, the download manager library: a small working replacement (stubs/).
package com.tonyodev.fetch2core;

/**
 * Stands in for Fetch 2's DownloadBlock (a part of a download). The replacement downloads each file
 * in one part and reports no blocks, so the type carries no members.
 */
public interface DownloadBlock {
}
