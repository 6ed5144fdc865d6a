package com.welsavex.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions. Permissions already held skip the request; otherwise the answer
 * comes back through the activity's onRequestPermissionsResult, which BaseActivity hands to
 * dispatchResult.
 */
public final class PermissionRequest {

    public interface Action {
        void onAction(List<String> permissions);
    }

    private static final SparseArray<PermissionRequest> PENDING = new SparseArray<>();
    private static int nextRequestCode = 1;

    private final Activity activity;
    private String[] permissions = new String[0];
    private Action onGranted;
    private Action onDenied;

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest runtime() {
        return this;
    }

    public PermissionRequest permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest onGranted(Action action) {
        this.onGranted = action;
        return this;
    }

    public PermissionRequest onDenied(Action action) {
        this.onDenied = action;
        return this;
    }

    public void start() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            deliver(new ArrayList<>());
            return;
        }
        int requestCode = nextRequestCode++ & 0xFFFF;
        PENDING.put(requestCode, this);
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    /**
     * An empty answer means the request was cancelled and counts as denied.
     */
    public static void dispatchResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequest request = PENDING.get(requestCode);
        if (request == null) {
            return;
        }
        PENDING.remove(requestCode);
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (grantResults.length == 0) {
            denied.addAll(Arrays.asList(request.permissions));
        }
        request.deliver(denied);
    }

    private void deliver(List<String> denied) {
        if (denied.isEmpty()) {
            if (onGranted != null) {
                onGranted.onAction(Arrays.asList(permissions));
            }
        } else if (onDenied != null) {
            onDenied.onAction(denied);
        }
    }
}
