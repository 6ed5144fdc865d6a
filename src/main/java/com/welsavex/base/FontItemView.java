/*
 * Builds one row of a font list: a fixed-height title with side padding, centred in the row, and
 * an icon pinned to the row's bottom-right corner. setChecked shows selection only on the title,
 * by swapping its background between the checked and normal drawables, and leaves the rest of the
 * row unchanged. Text colour, letter spacing and size are fixed here; callers reach both children
 * through the public fields.
 */
package com.welsavex.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.welsavex.texttoimage.R;

public final class FontItemView extends ConstraintLayout {

    public final TextView titleView;
    public final ImageView iconView;

    public FontItemView(Context context) {
        super(context);

        titleView = new TextView(context);
        titleView.setId(generateViewId());
        titleView.setText(R.string.font);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(DimenUtils.dp2px(16), 0, DimenUtils.dp2px(16), 0);
        titleView.setLetterSpacing(0.1f);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextSize(14);
        // Height is fixed at dp2px(48) while width wraps the text. Constraining all four sides
        // centres the title in the parent, and the larger bottom margin (16 against 8 on the other
        // sides) leaves space under it, where the icon sits.
        ConstraintLayout.LayoutParams titleLayoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, DimenUtils.dp2px(48));
        titleLayoutParams.leftToLeft = ConstraintSet.PARENT_ID;
        titleLayoutParams.topToTop = ConstraintSet.PARENT_ID;
        titleLayoutParams.rightToRight = ConstraintSet.PARENT_ID;
        titleLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        titleLayoutParams.leftMargin = DimenUtils.dp2px(8);
        titleLayoutParams.topMargin = DimenUtils.dp2px(8);
        titleLayoutParams.rightMargin = DimenUtils.dp2px(8);
        titleLayoutParams.bottomMargin = DimenUtils.dp2px(16);
        addView(titleView, titleLayoutParams);

        // Uses the fixed unlock_iv resource id, unlike the generated title id, so it can be looked
        // up by that id. No image is set here.
        iconView = new ImageView(getContext());
        iconView.setId(R.id.unlock_iv);
        ConstraintLayout.LayoutParams iconLayoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        iconLayoutParams.rightToRight = ConstraintSet.PARENT_ID;
        iconLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        iconLayoutParams.bottomMargin = DimenUtils.dp2px(8);
        // The icon touches the right edge and sits dp2px(8) above the bottom, inside the title's
        // 16 bottom margin.
        iconLayoutParams.rightMargin = DimenUtils.dp2px(0);
        addView(iconView, iconLayoutParams);
    }

    public final void setChecked(boolean value) {
        titleView.setBackgroundResource(value ? R.drawable.bg_font_checked : R.drawable.bg_font_normal);
    }
}
