/*
 * Shows a list of downloadable fonts and mirrors the state of their downloads. loadDownloadList
 * fills the shared FontList state from an in-memory cache or from the API. On the API path it
 * first marks which TTF files are missing or fail an MD5 check, then sorts and caches the list.
 * Row actions enqueue, resume or pause TTF downloads (group 1) or enqueue subset downloads (group
 * 2) on the shared Fetch instance. The activity listens to that instance only between onStart and
 * onStop, and copies each matching Download onto its item before asking the adapter to rebind the
 * row.
 */
package com.welsavex.texttoimage.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;
import com.welsavex.base.BaseActivity;
import com.welsavex.base.CacheStore;
import com.welsavex.base.DividedListLayout;
import com.welsavex.base.FetchInstance;
import com.welsavex.base.FontList;
import com.welsavex.base.FontListAdapter;
import com.welsavex.base.ApiClient;
import com.welsavex.base.LifecycleEvent;
import com.welsavex.base.ListUtils;
import com.welsavex.base.Logger;
import com.welsavex.base.MainThreadScheduler;
import com.welsavex.base.MarketUtils;
import com.welsavex.base.MemoryCache;
import com.welsavex.base.Md5Utils;
import com.welsavex.base.ResultObserver;
import com.welsavex.base.SnackbarBuilder;
import com.welsavex.texttoimage.R;
import com.welsavex.texttoimage.model.DownloadFontItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DownloadFontActivity extends BaseActivity implements FetchListener {


    /**
     * View tree built in code; the toolbar, the pull-to-refresh container and the recycler view
     * are all reached through it.
     */
    private DividedListLayout binding;

    /**
     * Holds the items and their adapter; it is parcelled under "DATA" so a recreated activity
     * keeps its loaded items, which makes loadDownloadList return early.
     */
    private FontList state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            state = new FontList();
        } else {
            // Restored from the same "DATA" key that onSaveInstanceState writes.
            state = savedInstanceState.getParcelable("DATA");
        }

        binding = new DividedListLayout(this);

        // The title is set from a posted Runnable, so it runs on a later main-looper pass after
        // onCreate has returned.
        binding.post(new Runnable() {
            @Override
            public void run() {
                updateTitle();
            }
        });

        // Pull-to-refresh only matters while the list is empty; every loading path disables the
        // container once items exist.
        binding.container.setOnRefreshListener(() -> loadDownloadList());

        // The first callback handles the row's download action; the second lets a row request its
        // subset file.
        state.adapter.register(DownloadFontItem.class, new FontListAdapter(
                item -> handleItemAction(item),
                item -> downloadSubsetIfNeeded(item)));

        binding.recyclerView.setAdapter(state.adapter);
        setContentView(binding);
        loadDownloadList();
    }

    private void updateTitle() {
        binding.toolbar.toolbar.setTitle(R.string.font);
    }

    /**
     * Action id 0 enqueues the TTF request with logging callbacks, 1 resumes and 2 pauses the
     * existing TTF download by id; any other id does nothing.
     */
    private static void handleItemAction(DownloadFontItem item) {
        final FetchInstance instance = FetchInstance.SingletonHolder.getInstance();
        final int actionId = item.getActionId();
        switch (actionId) {
            case 0:
                instance.fetchInstance.enqueue(item.getTtfRequest(),
                        result -> logTtfResult(result),
                        error -> logTtfError(error));
                break;
            case 1:
                instance.fetchInstance.resume(item.getDownloadTtfId());
                break;
            case 2:
                instance.fetchInstance.pause(item.getDownloadTtfId());
                break;
        }
    }

    private static void logTtfResult(Request result) {
        Logger.log("result: %s, url: %s", result.toString(), result.getUrl());
    }

    private static void logTtfError(Error error) {
        Throwable throwable = error.getThrowable();
        if (throwable != null) throwable.printStackTrace();
        Logger.log("error: %s", error);
    }

    /**
     * Enqueued without callbacks; its progress comes back only through the group 2 listener
     * callbacks below.
     */
    private static void downloadSubsetIfNeeded(DownloadFontItem item) {
        if (item.isNeedDownloadTtfSubset()) {
            final FetchInstance instance = FetchInstance.SingletonHolder.getInstance();
            instance.fetchInstance.enqueue(item.getTtfSubsetRequest(), null, null);
        }
    }


    /**
     * Three paths: items already present (restored state), items from the memory cache, or a
     * network load that also checks files on disk.
     */
    private void loadDownloadList() {
        // Disabling the container stops further pull-to-refresh once the list is filled.
        if (!state.items.isEmpty()) {
            binding.container.setEnabled(false);
            return;
        }

        final List<DownloadFontItem> cached = (List<DownloadFontItem>) MemoryCache.get("download_font_list");

        // A cached but empty list is treated like a missing one and triggers a network load.
        if (cached == null || cached.isEmpty()) {

            // All doOnNext steps run on the io scheduler, so MD5 hashing of font files stays off
            // the main thread. Sorting uses the items' natural order, and the sorted list is what
            // gets cached.
            final Observable<List<DownloadFontItem>> stream = ApiClient.InstanceHolder.getInstance().api
                    .fetchFontList()
                    .doOnNext(list -> {
                        // 查找ttf文件是否存在
                        checkDownloadedItems(list);
                    })

                    .doOnNext((Consumer<List<DownloadFontItem>>) Collections::sort)

                    .doOnNext(list -> saveDownloadList(list))

                    .subscribeOn(Schedulers.io());

            // Results are delivered on the main thread. Delivery stops at DESTROY, so a late result
            // never touches the binding of a destroyed activity.
            stream.observeOn(MainThreadScheduler.get())
                    .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribe(new ResultObserver() {

                        @Override
                        public final void onSubscribe(Disposable d) {
                            // The refreshing indicator is turned on through post, after the
                            // subscription is set up.
                            super.onSubscribe(d);
                            binding.container.post(new Runnable() {
                                @Override
                                public void run() {
                                    showRefreshing();
                                }
                            });
                        }

                        private void showRefreshing() {
                            binding.container.setRefreshing(true);
                        }

                        @Override
                        public final void onNext(Object result) {
                            List<DownloadFontItem> list = (List<DownloadFontItem>) result;
                            binding.container.setRefreshing(false);
                            binding.container.setEnabled(false);
                            state.items.addAll(list);
                            state.adapter.notifyDataSetChanged();

                            refreshDownloads();
                        }

                        @Override
                        public final void onError(Throwable e) {
                            super.onError(e);
                            binding.container.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideRefreshing();
                                }
                            });
                            SnackbarBuilder snackbarBuilder = new SnackbarBuilder(binding);
                            snackbarBuilder.message = getString(R.string.vv_something_went_wrong);
                            View view = snackbarBuilder.view;
                            if (view != null) {
                                // Each colour is applied only when the builder's field differs
                                // from -16777217. Otherwise the plain message and the default
                                // styling are used.
                                if (snackbarBuilder.messageColor != -16777217) {
                                    SpannableString spannable = new SpannableString(snackbarBuilder.message);
                                    spannable.setSpan(new ForegroundColorSpan(snackbarBuilder.messageColor), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    // The snackbar is kept through the static weak reference
                                    // lastSnackbar and read back from it just below.
                                    SnackbarBuilder.lastSnackbar = new WeakReference<>(Snackbar.make(view, spannable, snackbarBuilder.duration));
                                } else {
                                    SnackbarBuilder.lastSnackbar = new WeakReference<>(Snackbar.make(view, snackbarBuilder.message, snackbarBuilder.duration));
                                }
                                Snackbar snackbar = SnackbarBuilder.lastSnackbar.get();
                                Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
                                // A background resource takes precedence; the background colour is
                                // used only when no resource (-1) is set.
                                if (snackbarBuilder.backgroundResource != -1) {
                                    layout.setBackgroundResource(snackbarBuilder.backgroundResource);
                                } else if (snackbarBuilder.backgroundColor != -16777217) {
                                    layout.setBackgroundColor(snackbarBuilder.backgroundColor);
                                }
                                if (snackbarBuilder.bottomMargin != 0) {
                                    ((ViewGroup.MarginLayoutParams) layout.getLayoutParams()).bottomMargin = snackbarBuilder.bottomMargin;
                                }
                                // An action is added only when there is both non-empty text and a
                                // listener.
                                if (snackbarBuilder.actionText.length() > 0 && snackbarBuilder.actionListener != null) {
                                    if (snackbarBuilder.actionTextColor != -16777217) {
                                        snackbar.setActionTextColor(snackbarBuilder.actionTextColor);
                                    }
                                    snackbar.setAction(snackbarBuilder.actionText, snackbarBuilder.actionListener);
                                }
                                snackbar.show();
                            }
                        }

                        private void hideRefreshing() {
                            binding.container.setRefreshing(false);
                        }
                    });

        } else {
            // The cache path skips the MD5 check and does not call refreshDownloads. Download
            // states are attached by onStart, which runs after onCreate has filled the items
            // synchronously.
            binding.container.setEnabled(false);
            state.items.addAll(cached);
            state.adapter.notifyDataSetChanged();
        }
    }

    /**
     * The predicate assigns needDownloadTtf on each item it is evaluated for; that assignment is
     * the point of the call.
     */
    private void checkDownloadedItems(List<DownloadFontItem> list) {
        ListUtils.filter(
                list,
                item -> item.needDownloadTtf = needsDownload(item)
        );
    }

    /**
     * Returns true when the target file is missing, or when its MD5 differs from ttfMd5. For
     * example, an existing file hashing to a value other than ttfMd5 gives true and needs a new
     * download. TextUtils.equals treats two nulls as equal, so a null hash against a null ttfMd5
     * gives false.
     */
    private boolean needsDownload(DownloadFontItem item) {
        final File file = item.getTtfTargetFile();
        if (file.exists()) {
            final String realMd5 = Md5Utils.getFileMd5(file);
            return !TextUtils.equals(realMd5, item.ttfMd5);
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshDownloads();
        FetchInstance.SingletonHolder.getInstance().fetchInstance.addListener(this);
    }

    /**
     * Copies a subset download onto the first item whose subset id matches. The row is rebound
     * with the "UPDATE_TYPEFACE" payload only when notify is true, which only onCompleted passes.
     */
    private void updateSubsetTask(Download download, boolean notify) {
        final List<DownloadFontItem> items = state.items;
        final int taskId = download.getId();
        for (int i = 0; i < items.size(); i++) {
            DownloadFontItem item = items.get(i);
            if (item.getDownloadTtfSubsetId() == taskId) {
                item.setDownloadTtfSubset(download);
                if (notify) this.state.adapter.notifyItemChanged(i, "UPDATE_TYPEFACE");
                Logger.log("notifyItemChanged: %d, download: %s", i, download);
                break;
            }
        }
    }

    /**
     * Asks Fetch for all group 1 (TTF) downloads; the result comes back through
     * updateDownloadTasks.
     */
    private void refreshDownloads() {
        FetchInstance.SingletonHolder.getInstance().fetchInstance.getDownloadsInGroup(1, list -> updateDownloadTasks(list));
    }

    /**
     * Returns early when there are no downloads or no items, for example during onStart before the
     * network list has arrived.
     */
    private void updateDownloadTasks(List<Download> list) {
        Logger.log("updateDownloadsTtf(): %s, list size: %d", Thread.currentThread(), list.size());

        if (list.isEmpty()) {
            return;
        }

        final List<DownloadFontItem> items = state.items;

        if (items.isEmpty()) {
            return;
        }

        // Each download is attached to the first item with the same TTF download id; downloads
        // with no matching item are skipped.
        for (Download download : list) {
            Logger.log(download.toString());
            final int taskId = download.getId();
            for (DownloadFontItem item : items) {
                if (taskId == item.getDownloadTtfId()) {
                    item.setDownloadTtf(download);
                    break;
                }
            }
        }

        // The whole list is rebound once after all matches, rather than once for each row.
        state.adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        FetchInstance.SingletonHolder.getInstance().fetchInstance.removeListener(this);
        super.onStop();
    }


    /**
     * Updates the first item whose TTF download id matches and rebinds only that row with the
     * "UPDATE_DOWNLOAD_PROGRESS" payload. A download with no matching item changes nothing.
     */
    private void updateItemProgress(Download download) {
        final List<DownloadFontItem> items = state.items;
        final int taskId = download.getId();
        for (int i = 0; i < items.size(); i++) {
            DownloadFontItem item = items.get(i);
            if (item.getDownloadTtfId() == taskId) {
                item.setDownloadTtf(download);
                state.adapter.notifyItemChanged(i, "UPDATE_DOWNLOAD_PROGRESS");
                Logger.log("notifyItemChanged: %d, download: %s", i, download);
                break;
            }
        }
    }

    @Override
    public final void onAdded(@NonNull Download download) {
        Logger.log("onAdded: %s", Thread.currentThread());
        switch (download.getGroup()) {
            case 1:
                updateItemProgress(download);
                break;
            case 2:
                updateSubsetTask(download, false);
                break;
        }
    }

    @Override
    public final void onCancelled(@NonNull Download download) {
        Logger.log("onCancelled: %s", Thread.currentThread());
        switch (download.getGroup()) {
            case 1:
                updateItemProgress(download);
                break;
        }
    }

    @Override
    public final void onCompleted(@NonNull Download download) {
        Logger.log("onCompleted: %s", Thread.currentThread());
        switch (download.getGroup()) {
            case 1:
                updateItemProgress(download);
                break;
            case 2:
                updateSubsetTask(download, true);
                break;
        }
    }

    @Override
    public final void onDeleted(@NonNull Download download) {
        Logger.log("onDeleted: %s", Thread.currentThread());
        switch (download.getGroup()) {
            case 1:
                updateItemProgress(download);
                break;
        }
    }

    @Override
    public final void onBlockUpdated(@NonNull Download download, @NonNull DownloadBlock downloadBlock, int totalBlocks) {
        Logger.log("onDownloadBlockUpdated: %s", Thread.currentThread());
    }

    @Override
    public final void onError(@NonNull Download download, @NonNull Error error, Throwable throwable) {
        Logger.log("onError: %s, thread: %s", error, Thread.currentThread());

        if (throwable != null) Logger.logError(throwable);

        switch (download.getGroup()) {
            case 1:
                updateItemProgress(download);
                break;
            case 2:
                updateSubsetTask(download, false);
                break;
        }
    }

    @Override
    public final void onPaused(@NonNull Download download) {
        Logger.log("onPaused: %s", Thread.currentThread());
        switch (download.getGroup()) {
            case 1:
                updateItemProgress(download);
                break;
        }
    }

    @Override
    public final void onProgress(@NonNull Download download, long etaInMilliseconds, long downloadedBytesPerSecond) {
        Logger.log("onProgress: %s", Thread.currentThread());
        switch (download.getGroup()) {
            case 1:
                updateItemProgress(download);
                break;
        }
    }

    @Override
    public final void onQueued(@NonNull Download download, boolean waitingOnNetwork) {
        Logger.log("onQueued: %s", Thread.currentThread());
        switch (download.getGroup()) {
            case 1:
                updateItemProgress(download);
                break;
        }
    }

    @Override
    public final void onRemoved(@NonNull Download download) {
        Logger.log("onRemoved: %s", Thread.currentThread());
        switch (download.getGroup()) {
            case 1:
                updateItemProgress(download);
                break;
        }
    }

    @Override
    public final void onStarted(@NonNull Download download, @NonNull List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
        Logger.log("onStarted: %s", Thread.currentThread());
        switch (download.getGroup()) {
            case 1:
                updateItemProgress(download);
                break;
        }
    }

    @Override
    public final void onWaitingNetwork(@NonNull Download download) {
        Logger.log("onWaitingNetwork: %s", Thread.currentThread());
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("DATA", state);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.font_ofl, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.license) {
            Uri uri = Uri.parse("https://fonts.example/html/license.html");
            //noinspection ConstantConditions
            MarketUtils.startActivity(this, new Intent(Intent.ACTION_VIEW, uri));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null list is not cached. The list is stored with -1L under the same key that
     * loadDownloadList reads through MemoryCache.get.
     */
    private static void saveDownloadList(List<DownloadFontItem> list) {
        CacheStore cache = MemoryCache.getDefaultCache();
        if (list != null) {
            cache.lruCache.put("download_font_list", new CacheStore.CacheValue(-1L, list));
        }
    }

}
