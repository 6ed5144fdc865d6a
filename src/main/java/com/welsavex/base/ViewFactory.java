/*
 * Builds views in code with fixed sizes converted from dp through DimenUtils, so screens share the
 * same text size, padding and control look.
 */
package com.welsavex.base;

import android.content.Context;
import android.graphics.Color;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.welsavex.texttoimage.R;

public final class ViewFactory {

    public static TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(14);
        return textView;
    }

    public static TextView createPaddedTextView(Context context) {
        TextView textView = new TextView(context);
        int h = DimenUtils.dp2px(8);
        int v = DimenUtils.dp2px(4);
        textView.setPadding(h, v, h, v);
        textView.setTextSize(14);
        return textView;
    }

    /**
     * Starts from createTextView for its 14sp text, then replaces any padding with 8dp on every
     * side.
     */
    public static TextView createTipView(Context context) {
        TextView v = ViewFactory.createTextView(context);
        int padding = DimenUtils.dp2px(8);
        v.setCompoundDrawablePadding(padding);
        v.setBackgroundResource(R.drawable.bg_tip_clickable);
        v.setPadding(padding, padding, padding, padding);
        return v;
    }

    public static SeekBar createSeekBar(Context context) {
        // A ScrollInterceptView is used in place of a plain SeekBar. Only its thumb drawable is
        // set here, resolved with the context's theme.
        SeekBar seekBar = new ScrollInterceptView(context);
        seekBar.setThumb(ResourceColors.getDrawable(context.getResources(),
                R.drawable.seek_bar_thumb, context.getTheme()));
        return seekBar;
    }

    public static MaterialButton createOutlinedButton(Context context) {
        final int width = DimenUtils.dp2px(48);
        final int dp6 = DimenUtils.dp2px(6);

        // Passing the outlined style attribute as the third argument applies that style during
        // construction, and the padding read below relies on it.
        MaterialButton btn = new MaterialButton(context,
                null,
                R.attr.materialButtonOutlinedStyle);
        btn.setIconPadding(0);
        // Both setters are called so the 48dp minimum holds for the View minimum and for the
        // TextView minimum.
        btn.setMinimumWidth(width);
        btn.setMinWidth(width);

        // Padding is read after the outlined style has been applied, so the extra 6dp adds to
        // the style's values.
        int left = btn.getPaddingLeft();
        int vTop = btn.getPaddingTop();
        int right = btn.getPaddingRight();
        int vBottom = btn.getPaddingBottom();
        btn.setPadding(left, vTop + dp6, right, vBottom + dp6);

        // A null tint leaves the icon in its own colors instead of the style's tint.
        btn.setIconTint(null);
        btn.setTextColor(Color.BLACK);
        return btn;
    }

    public static ToggleImageButton createCustomView(Context context) {
        return new ToggleImageButton(context);
    }
}
