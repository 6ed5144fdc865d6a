package com.welsavex.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * An Rx Scheduler that runs work on the main Looper.
 */
public final class MainThreadScheduler extends Scheduler {

    private static final MainThreadScheduler INSTANCE = new MainThreadScheduler();

    public static Scheduler get() {
        return INSTANCE;
    }

    @Override
    public Worker createWorker() {
        Handler handler = new Handler(Looper.getMainLooper());
        return new Worker() {
            private volatile boolean disposed;

            @Override
            public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                if (disposed) {
                    return Disposables.disposed();
                }
                Runnable task = () -> {
                    if (!disposed) {
                        run.run();
                    }
                };
                handler.postDelayed(task, unit.toMillis(delay));
                return Disposables.fromRunnable(() -> handler.removeCallbacks(task));
            }

            @Override
            public void dispose() {
                disposed = true;
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        };
    }
}
