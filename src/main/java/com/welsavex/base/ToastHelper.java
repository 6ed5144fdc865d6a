package com.welsavex.base;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.welsavex.texttoimage.R;

public final class ToastHelper {

    /**
     * The style is set before this toast is shown. resetToastGravity, posted to the main thread,
     * later resets the gravity with -1 for each value.
     */
    public static void showToast(int resId) {
        ToastUtils.setGravity(Gravity.TOP | Gravity.CENTER, -1, DimenUtils.dp2px(12));

        TextView tv = new TextView(AppContext.get());
        tv.setBackgroundResource(R.drawable.bg_toast);
        tv.setTextColor(Color.WHITE);
        tv.setCompoundDrawablePadding(DimenUtils.dp2px(8));
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_line, 0, 0, 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setText(resId);
        int h = DimenUtils.dp2px(16);
        int v = DimenUtils.dp2px(8);
        tv.setPadding(h, v, h, v);
        ToastUtils.showCustom(tv);

        new Handler(Looper.getMainLooper()).post(ToastHelper::resetToastGravity);
    }

    private static void resetToastGravity() {
        ToastUtils.setGravity(-1, -1, -1);
    }
}
