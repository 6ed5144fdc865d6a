/*
 * Builds a white, padded item with an icon centred at the top and a text label centred below it.
 * setChecked marks selection only by swapping the icon's background between the checked and normal
 * drawables. The icon image and label text are set by callers through the public fields. Both
 * children get generated ids, which exist so the label can be placed under the icon.
 */
package com.welsavex.base;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.welsavex.texttoimage.R;

public final class RatioItemView extends ConstraintLayout {

    public final ImageView icon;
    public final TextView label;

    public RatioItemView(Context context) {
        super(context);

        setBackgroundColor(Color.WHITE);
        setPadding(DimenUtils.dp2px(8), DimenUtils.dp2px(8),
                DimenUtils.dp2px(8), DimenUtils.dp2px(8));

        icon = new ImageView(context);
        icon.setId(generateViewId());
        // The icon's own padding insets the image within its background, so the checked or normal
        // background shows as a frame around the image.
        icon.setPadding(DimenUtils.dp2px(10), DimenUtils.dp2px(10),
                DimenUtils.dp2px(10), DimenUtils.dp2px(10));
        ConstraintLayout.LayoutParams iconParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        iconParams.leftToLeft = ConstraintSet.PARENT_ID;
        iconParams.rightToRight = ConstraintSet.PARENT_ID;
        iconParams.topToTop = ConstraintSet.PARENT_ID;
        addView(icon, iconParams);

        label = new TextView(context);
        label.setId(generateViewId());
        label.setTextColor(Color.BLACK);
        ConstraintLayout.LayoutParams labelParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // The label is tied below the icon with a small gap, and both sides are tied to the parent
        // so it stays centred under the icon.
        labelParams.topToBottom = icon.getId();
        labelParams.leftToLeft = ConstraintSet.PARENT_ID;
        labelParams.rightToRight = ConstraintSet.PARENT_ID;
        labelParams.topMargin = DimenUtils.dp2px(4);
        addView(label, labelParams);
    }

    /**
     * Only the icon's background changes; the label looks the same in both states.
     */
    public final void setChecked(boolean value) {
        if (value) {
            icon.setBackgroundResource(R.drawable.bg_canvas_ratio_item_checked);
        } else {
            icon.setBackgroundResource(R.drawable.bg_canvas_ratio_item_normal);
        }
    }
}
