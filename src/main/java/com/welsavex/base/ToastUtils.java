/*
 * Static helpers that show short toasts using the application context from AppContext. Plain
 * toasts, warning toasts and custom-view toasts all go through one private show method. That
 * method applies the gravity and offsets stored by setGravity, which are shared by every toast
 * shown afterwards.
 */
package com.welsavex.base;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welsavex.texttoimage.R;

/**
 * Short toasts: plain, in warning style, or with a custom view, at the gravity last set.
 */
public final class ToastUtils {

    /**
     * All three values start at -1. Until setGravity is called with another gravity, toasts keep
     * the system position and the offsets are ignored.
     */
    private static int gravity = -1;
    private static int xOffset = -1;
    private static int yOffset = -1;

    private ToastUtils() {
    }

    /**
     * A gravity of -1 restores the system's default position.
     */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static void show(int resId) {
        show(Toast.makeText(AppContext.get(), resId, Toast.LENGTH_SHORT));
    }

    /**
     * The message in the error colour, on the toast background.
     */
    public static void showWarning(int resId) {
        // makeText supplies the duration, but its default view is replaced below by a TextView
        // that carries the same text.
        Toast toast = Toast.makeText(AppContext.get(), resId, Toast.LENGTH_SHORT);
        TextView tv = new TextView(AppContext.get());
        tv.setBackgroundResource(R.drawable.bg_toast);
        tv.setTextColor(ResourceColors.getColor(AppContext.get(), R.color.errorTextColor));
        tv.setGravity(Gravity.CENTER);
        // The padding is 16dp on the left and right and 8dp on the top and bottom, converted to
        // pixels.
        int h = DimenUtils.dp2px(16);
        int v = DimenUtils.dp2px(8);
        tv.setPadding(h, v, h, v);
        tv.setText(resId);
        toast.setView(tv);
        show(toast);
    }

    public static void showCustom(View view) {
        // A Toast built directly has no view, so setView must run before it is shown.
        Toast toast = new Toast(AppContext.get());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        show(toast);
    }

    private static void show(Toast toast) {
        // The offsets are applied only together with a gravity other than -1.
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        toast.show();
    }
}
