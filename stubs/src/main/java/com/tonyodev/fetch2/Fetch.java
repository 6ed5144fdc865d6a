// Stand-in for Fetch 2, the download manager library: a small working replacement (stubs/).
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stands in for Fetch 2's Fetch, the download manager: each request is downloaded with OkHttp on a
 * worker pool into the request's file. It keeps every download's status and progress (in memory),
 * pauses (cancelling the transfer) and resumes (asking for the rest with a Range header), and calls
 * listeners and callbacks on the main thread.
 */
public final class Fetch {

    public static final class Impl {
        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Fetch(configuration);
        }
    }

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<FetchListener> listeners = new CopyOnWriteArraySet<>();
    // Guarded by this, like the fields of the Downloads and the worker state below.
    private final Map<Integer, Download> downloads = new LinkedHashMap<>();
    private final Map<Integer, Call> calls = new LinkedHashMap<>();
    private final Set<Integer> running = new HashSet<>();

    private Fetch(FetchConfiguration configuration) {
        executor = Executors.newFixedThreadPool(configuration.concurrentLimit, r -> {
            Thread thread = new Thread(r, configuration.namespace);
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * A new request is added and queued. A failed or completed one starts again from nothing; one
     * that is queued, running or paused stays as it is.
     */
    public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
        Download download;
        boolean added;
        synchronized (this) {
            download = downloads.get(request.getId());
            added = download == null;
            if (added) {
                download = new Download(request);
                downloads.put(request.getId(), download);
            } else if (download.status == Status.FAILED || download.status == Status.COMPLETED) {
                download.status = Status.QUEUED;
                download.downloaded = 0;
                download.total = -1;
                download.error = null;
            } else {
                download = null;
            }
        }
        if (download != null) {
            if (added) post(download, (l, d) -> l.onAdded(d));
            queue(download);
        }
        // func2 is never called here, though Fetch 2 calls it when enqueuing fails. func gets the
        // request on every call.
        if (func != null) mainHandler.post(() -> func.call(request));
        return this;
    }

    public Fetch pause(int id) {
        Download download;
        Call call = null;
        boolean notify;
        synchronized (this) {
            download = downloads.get(id);
            if (download == null || (download.status != Status.QUEUED && download.status != Status.DOWNLOADING)) {
                return this;
            }
            download.status = Status.PAUSED;
            // A running worker reports the pause itself once its transfer stops.
            notify = !running.contains(id);
            if (!notify) call = calls.get(id);
        }
        if (call != null) call.cancel();
        if (notify) post(download, (l, d) -> l.onPaused(d));
        return this;
    }

    public Fetch resume(int id) {
        Download download;
        synchronized (this) {
            download = downloads.get(id);
            if (download == null || download.status != Status.PAUSED) return this;
            download.status = Status.QUEUED;
        }
        queue(download);
        return this;
    }

    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    public Fetch getDownloadsInGroup(int group, Func<List<Download>> func) {
        List<Download> list = new ArrayList<>();
        synchronized (this) {
            for (Download download : downloads.values()) {
                if (download.getGroup() == group) list.add(download.copy());
            }
        }
        mainHandler.post(() -> func.call(list));
        return this;
    }

    private void queue(Download download) {
        // waitingOnNetwork is always false and no network check is made, unlike Fetch 2, which
        // holds downloads while the network they need is unavailable.
        post(download, (l, d) -> l.onQueued(d, false));
        executor.execute(() -> run(download));
    }

    private void run(Download download) {
        final int id = download.getId();
        final File file = new File(download.getFile());
        long start;
        Call call;
        synchronized (this) {
            // Paused before it started, or already taken by another worker.
            if (download.status != Status.QUEUED || running.contains(id)) return;
            download.status = Status.DOWNLOADING;
            running.add(id);
            start = file.exists() ? Math.min(download.downloaded, file.length()) : 0;
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(download.getUrl());
            if (start > 0) builder.header("Range", "bytes=" + start + "-");
            call = client.newCall(builder.build());
            calls.put(id, call);
        }
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + download.getUrl());
            // Without a partial answer the file is written again from its start.
            boolean append = start > 0 && response.code() == 206;
            if (!append) start = 0;
            ResponseBody body = response.body();
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            synchronized (this) {
                download.downloaded = start;
                download.total = body.contentLength() < 0 ? -1 : start + body.contentLength();
            }
            post(download, (l, d) -> l.onStarted(d, Collections.emptyList(), 1));
            long begin = System.currentTimeMillis();
            long last = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    synchronized (this) {
                        download.downloaded += n;
                        if (download.status != Status.DOWNLOADING) break;
                    }
                    long now = System.currentTimeMillis();
                    // Progress goes out at most every 100 ms, a fixed value, where Fetch 2 uses
                    // the progress reporting interval set in its configuration.
                    if (now - last >= 100) {
                        last = now;
                        long speed = (download.downloaded - start) * 1000 / Math.max(1, now - begin);
                        long eta = download.total < 0 || speed == 0 ? -1 : (download.total - download.downloaded) * 1000 / speed;
                        post(download, (l, d) -> l.onProgress(d, eta, speed));
                    }
                }
            }
            synchronized (this) {
                if (stopped(download)) return;
                download.status = Status.COMPLETED;
                download.total = download.downloaded;
                running.remove(id);
                calls.remove(id);
            }
            post(download, (l, d) -> l.onCompleted(d));
        } catch (IOException e) {
            Error error = new Error(e);
            synchronized (this) {
                if (stopped(download)) return;
                download.status = Status.FAILED;
                download.error = error;
                running.remove(id);
                calls.remove(id);
            }
            post(download, (l, d) -> l.onError(d, error, e));
        }
    }

    /**
     * Called under the lock when the transfer has ended: true when it ended because of a pause.
     * A pause that was already resumed again queues the download once more.
     */
    private boolean stopped(Download download) {
        if (download.status == Status.DOWNLOADING) return false;
        running.remove(download.getId());
        calls.remove(download.getId());
        if (download.status == Status.PAUSED) {
            post(download, (l, d) -> l.onPaused(d));
        } else {
            executor.execute(() -> run(download));
        }
        return true;
    }

    /** The copy is taken now, on the calling thread; listeners get it on the main thread. */
    private void post(Download download, BiConsumer<FetchListener, Download> event) {
        Download copy;
        synchronized (this) {
            copy = download.copy();
        }
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) event.accept(listener, copy);
        });
    }
}
