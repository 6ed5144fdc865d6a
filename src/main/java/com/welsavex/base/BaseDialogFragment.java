/*
 * Dialog fragment base that delegates dialog building to the subclass. Like BaseActivity, it emits
 * PAUSE and DESTROY into a BehaviorSubject, so Rx chains passed through bindUntilEvent end with
 * the fragment.
 */
package com.welsavex.base;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.subjects.BehaviorSubject;

/**
 * A dialog fragment whose dialog comes from createDialog, and whose subscriptions can end with its
 * lifecycle.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private final BehaviorSubject<LifecycleEvent> lifecycleSubject = BehaviorSubject.create();

    public final <T> LifecycleTransformer<T> bindUntilEvent(LifecycleEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The saved state is not passed on; createDialog builds the dialog from scratch each time.
        return createDialog();
    }

    public abstract Dialog createDialog();

    @Override
    public void onPause() {
        // Emitted before super, so chains bound to PAUSE end before the fragment finishes pausing.
        lifecycleSubject.onNext(LifecycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(LifecycleEvent.DESTROY);
        super.onDestroy();
    }
}
