/*
 * A plain mutable holder for one file's listing details, with no behaviour of its own.
 */
package com.welsavex.base;

public final class FileEntry {

    public int type;
    public String path;
    public String name;
    public boolean hidden;
    public String mimeType;
    public long fileSize;
    public String thumbnail;
}
