/*
 * Builds one card of a feature list in code: a 48dp icon pinned to the top-left corner, a title
 * stacked below it, and a description below the title. Each child gets a generated id before its
 * constraints are set, because the next child's topToBottom refers to that id. The three views are
 * public final so the code filling the card can set the image and texts. Only the icon gets a
 * default drawable here.
 */
package com.welsavex.base;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welsavex.texttoimage.R;

public final class ProFeatureItemView extends ConstraintLayout {
    public final ImageView icon;
    public final TextView titleText;
    public final TextView descriptionText;

    public ProFeatureItemView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.bg_pro_ver_feature_item);

        this.icon = new ImageView(context);
        this.icon.setId(generateViewId());
        this.icon.setImageResource(R.drawable.ic_bx_font_family);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(DimenUtils.dp2px(48f), DimenUtils.dp2px(48f));
        params.leftToLeft = PARENT_ID;
        params.topToTop = PARENT_ID;
        params.topMargin = DimenUtils.dp2px(16f);
        params.leftMargin = DimenUtils.dp2px(16f);
        addView(this.icon, params);

        this.titleText = new TextView(context);
        this.titleText.setId(generateViewId());
        this.titleText.setTextColor(Color.BLACK);
        this.titleText.setTextSize(20);
        params = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftToLeft = PARENT_ID;
        // The title hangs from the icon's bottom edge, so it must be created after the icon has
        // its id.
        params.topToBottom = this.icon.getId();
        params.topMargin = DimenUtils.dp2px(16f);
        params.leftMargin = DimenUtils.dp2px(16f);
        addView(this.titleText, params);

        this.descriptionText = new TextView(context);
        this.descriptionText.setId(generateViewId());
        this.descriptionText.setTextColor(0xff677889);
        this.descriptionText.setTextSize(16);
        // Width 0 lets the left and right parent constraints decide the width, so a long
        // description wraps inside the 16dp side margins instead of growing past the card.
        params = new ConstraintLayout.LayoutParams(0, WRAP_CONTENT);
        params.leftToLeft = PARENT_ID;
        params.rightToRight = PARENT_ID;
        params.topToBottom = this.titleText.getId();
        params.topMargin = DimenUtils.dp2px(16f);
        params.leftMargin = DimenUtils.dp2px(16f);
        params.rightMargin = DimenUtils.dp2px(16f);
        addView(this.descriptionText, params);
    }

}
