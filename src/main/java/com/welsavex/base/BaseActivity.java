/*
 * Activity base that records pause and destroy events in a BehaviorSubject, so Rx chains can be
 * cut with bindUntilEvent. It also sets the orientation on request and forwards permission results
 * to PermissionRequest.
 */
package com.welsavex.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.subjects.BehaviorSubject;

/**
 * The screens' base: emits lifecycle events so subscriptions end with the screen, and applies the
 * screen orientation.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * BehaviorSubject replays the latest event to new subscribers. Only PAUSE and DESTROY are ever
     * emitted here, so binding to any other event never ends the chain.
     */
    private final BehaviorSubject<LifecycleEvent> lifecycleSubject = BehaviorSubject.create();

    public final <T> LifecycleTransformer<T> bindUntilEvent(LifecycleEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * Portrait, unless the screen allows free orientation.
     */
    public final void applyScreenOrientation() {
        // isFreeOrientation decides the mode, so a subclass only overrides that method to unlock
        // rotation.
        setRequestedOrientation(isFreeOrientation()
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public boolean isFreeOrientation() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is not applied here; it takes effect only when applyScreenOrientation is
        // called.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        // The event is emitted before super, so bound chains stop while the activity is still in a
        // usable state.
        lifecycleSubject.onNext(LifecycleEvent.PAUSE);
        super.onPause();
    }

    /**
     * Hands the answer to the PermissionRequest that asked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequest.dispatchResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(LifecycleEvent.DESTROY);
        super.onDestroy();
    }
}
