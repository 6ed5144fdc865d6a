package com.welsavex.base;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.welsavex.texttoimage.R;

/**
 * A card with a centred icon and a label under it. Only the icon's background shows whether it is
 * checked.
 */
public final class RatioItemView extends ConstraintLayout {

    public final ImageView icon;
    public final TextView label;

    public RatioItemView(Context context) {
        super(context);

        setBackgroundColor(0xFFFFFFFF);
        setPadding(DimenUtils.dp2px(8), DimenUtils.dp2px(8),
                DimenUtils.dp2px(8), DimenUtils.dp2px(8));

        icon = new ImageView(context);
        icon.setId(generateViewId());
        // This padding leaves a 10dp ring where the checked or normal background shows around the
        // image.
        icon.setPadding(DimenUtils.dp2px(10), DimenUtils.dp2px(10),
                DimenUtils.dp2px(10), DimenUtils.dp2px(10));
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftToLeft = ConstraintSet.PARENT_ID;
        layoutParams.rightToRight = ConstraintSet.PARENT_ID;
        layoutParams.topToTop = ConstraintSet.PARENT_ID;
        addView(icon, layoutParams);

        label = new TextView(context);
        label.setId(generateViewId());
        label.setTextColor(0xFF000000);
        ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // The label sits 4dp below the icon and is centred horizontally. It depends on the icon's
        // id, so the icon needs an id first.
        layoutParams2.topToBottom = icon.getId();
        layoutParams2.leftToLeft = ConstraintSet.PARENT_ID;
        layoutParams2.rightToRight = ConstraintSet.PARENT_ID;
        layoutParams2.topMargin = DimenUtils.dp2px(4);
        addView(label, layoutParams2);
    }

    /**
     * Only the icon's background changes. The label and the card background stay the same.
     */
    public final void setChecked(boolean value) {
        if (value) {
            icon.setBackgroundResource(R.drawable.bg_canvas_ratio_item_checked);
        } else {
            icon.setBackgroundResource(R.drawable.bg_canvas_ratio_item_normal);
        }
    }
}
