// Stand-in for Fetch 2, the download manager library: a small working replacement (stubs/).
package com.tonyodev.fetch2;

/**
 * Stands in for Fetch 2's Download: one download's request, status and progress. Listeners get a
 * copy taken when the event happened.
 */
public final class Download {
    final Request request;
    Status status = Status.QUEUED;
    long downloaded;
    long total = -1;
    Error error;

    Download(Request request) {
        this.request = request;
    }

    public int getId() {
        return request.getId();
    }

    public int getGroup() {
        return request.getGroup();
    }

    public String getUrl() {
        return request.getUrl();
    }

    public String getFile() {
        return request.getFile();
    }

    public Status getStatus() {
        return status;
    }

    public Error getError() {
        return error;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public long getTotal() {
        return total;
    }

    /** Percent done, 100 once completed, -1 while the size is unknown. */
    public int getProgress() {
        if (status == Status.COMPLETED) return 100;
        return total > 0 ? (int) (downloaded * 100 / total) : -1;
    }

    Download copy() {
        Download d = new Download(request);
        d.status = status;
        d.downloaded = downloaded;
        d.total = total;
        d.error = error;
        return d;
    }

    @Override
    public String toString() {
        return "Download(id=" + getId() + ", group=" + getGroup() + ", status=" + status
                + ", downloaded=" + downloaded + ", total=" + total + ", file=" + getFile() + ")";
    }
}
