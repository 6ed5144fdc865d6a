/*
 * Builds a card with a title and subtitle on the left, an outlined action button on the right, and
 * a square corner label with the text Pro at the right edge. A horizontal progress bar can fill
 * the whole card behind the other children. setProgress creates that bar on the first nonzero
 * value and afterwards only updates it, so a card that never receives progress never gets a bar.
 * The label keeps no id because no other child is constrained to it.
 */
package com.welsavex.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.material.button.MaterialButton;
import com.welsavex.texttoimage.R;

public final class ProCardView extends ConstraintLayout {

    public final LabelView proLabel;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView actionButton;
    private ProgressBar progressBar;

    public ProCardView(Context context) {
        super(context);

        proLabel = new LabelView(context);
        proLabel.setLabelText("Pro");
        proLabel.setLabelBackgroundColor(0xFFEFCD69);
        proLabel.setLabelHeight(DimenUtils.dp2px(12));
        proLabel.setLabelOrientation(2);
        proLabel.setLabelDistance(DimenUtils.dp2px(4));
        // Only the width is MATCH_CONSTRAINT, so the 1:1 ratio computes it from the MATCH_PARENT
        // height. A 200 px tall card gets a 200 x 200 label flush with the right edge.
        ConstraintLayout.LayoutParams labelLayoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        labelLayoutParams.topToTop = ConstraintSet.PARENT_ID;
        labelLayoutParams.rightToRight = ConstraintSet.PARENT_ID;
        labelLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        labelLayoutParams.dimensionRatio = "h,1:1";
        addView(proLabel, labelLayoutParams);

        // Declared as a TextView but built as a MaterialButton. Its fixed action_btn id is what
        // the title's right edge links to.
        actionButton = new MaterialButton(context, null, R.attr.materialButtonOutlinedStyle);
        actionButton.setId(R.id.action_btn);
        ConstraintLayout.LayoutParams buttonLayoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.rightToRight = ConstraintSet.PARENT_ID;
        buttonLayoutParams.topToTop = ConstraintSet.PARENT_ID;
        buttonLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        buttonLayoutParams.rightMargin = DimenUtils.dp2px(16);
        addView(actionButton, buttonLayoutParams);

        titleView = new TextView(context);
        titleView.setId(generateViewId());
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(24);
        // One line, cut with an ellipsis at the end, so a long title stops before the action
        // button instead of wrapping.
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        ConstraintLayout.LayoutParams titleLayoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.leftToLeft = ConstraintSet.PARENT_ID;
        // The title spans from the parent's left edge to the button's left edge, with 16 margins
        // on both sides and the top.
        titleLayoutParams.rightToLeft = actionButton.getId();
        titleLayoutParams.topToTop = ConstraintSet.PARENT_ID;
        titleLayoutParams.leftMargin = DimenUtils.dp2px(16);
        titleLayoutParams.topMargin = DimenUtils.dp2px(16);
        titleLayoutParams.rightMargin = DimenUtils.dp2px(16);
        addView(titleView, titleLayoutParams);

        subtitleView = new TextView(context);
        subtitleView.setId(generateViewId());
        subtitleView.setTextSize(14);
        subtitleView.setTextColor(0x8A000000);
        ConstraintLayout.LayoutParams subtitleLayoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // The subtitle is anchored only to the bottom-left, with no link to the title or button,
        // and its width wraps its text.
        subtitleLayoutParams.leftToLeft = ConstraintSet.PARENT_ID;
        subtitleLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        subtitleLayoutParams.leftMargin = DimenUtils.dp2px(16);
        subtitleLayoutParams.bottomMargin = DimenUtils.dp2px(16);
        addView(subtitleView, subtitleLayoutParams);
    }

    // Created lazily and placed behind the other children.
    private ProgressBar getProgressBar() {
        if (progressBar != null) {
            return progressBar;
        }
        Context context = getContext();
        // The ucrop horizontal style makes this a determinate bar, not a spinner; its look comes
        // from the progress_horizontal drawable below.
        progressBar = new ProgressBar(context, null, 0, com.yalantis.ucrop.R.style.Widget_AppCompat_ProgressBar_Horizontal);
        progressBar.setId(generateViewId());
        progressBar.setProgressDrawable(ResourceColors.getDrawable(getResources(), R.drawable.progress_horizontal, context.getTheme()));
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        layoutParams.leftToLeft = ConstraintSet.PARENT_ID;
        layoutParams.topToTop = ConstraintSet.PARENT_ID;
        layoutParams.rightToRight = ConstraintSet.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        // Four-side MATCH_CONSTRAINT params stretch the bar over the full card.
        addView(progressBar, 0, layoutParams);
        return progressBar;
    }

    public final void setProgress(int value) {
        // A zero value before the bar exists is dropped so no bar is created. Once the bar exists,
        // zero is applied like any other value.
        if (value == 0 && progressBar == null) {
            return;
        }
        ProgressBar bar = getProgressBar();
        // On API 24 and above the change animates; older versions set it at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            bar.setProgress(value, true);
        } else {
            bar.setProgress(value);
        }
    }
}
