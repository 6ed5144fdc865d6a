package com.welsavex.base;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.welsavex.texttoimage.R;

public final class ToastHelper {

    /**
     * The style is set before this toast is shown. cancelToast, passed to ry.a, later calls sa.a
     * with -1 for each value.
     */
    public static void showToast(int resId) {
        sa.a(Gravity.TOP | Gravity.CENTER, Color.WHITE, rv.a(12));

        TextView tv = new TextView(sc.a());
        tv.setBackgroundResource(R.drawable.bg_toast);
        tv.setTextColor(Color.WHITE);
        tv.setCompoundDrawablePadding(rv.a(8));
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_line, 0, 0, 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setText(resId);
        int h = rv.a(16);
        int v = rv.a(8);
        tv.setPadding(h, v, h, v);
        sa.a(tv);

        ry.a(ToastHelper::cancelToast);
    }

    private static void cancelToast() {
        sa.a(-1, -1, -1);
    }
}
