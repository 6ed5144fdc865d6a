// Stand-in for Fetch 2, the download manager library: a small working replacement (stubs/).
package com.tonyodev.fetch2;

/**
 * Stands in for Fetch 2's Request: a url to download into a file, in a group. The id is made from
 * the url and the file, so the same request always has the same id.
 */
public final class Request {
    private final String url;
    private final String file;
    private int group;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public int getId() {
        return url.hashCode() * 31 + file.hashCode();
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    @Override
    public String toString() {
        return "Request(id=" + getId() + ", url=" + url + ", file=" + file + ", group=" + group + ")";
    }
}
