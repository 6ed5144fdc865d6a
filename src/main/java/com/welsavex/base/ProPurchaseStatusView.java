/*
 * Builds the purchase card: a bold title and a price on the top row, a fixed 200dp feature list, a
 * small restore button under the list on the right, and a centred purchase button at the bottom.
 * The two spinners are made only on first request and then cached, so the view never holds two
 * copies of either. showLoading and showPrice switch the same widgets between a waiting state
 * (price cleared, spinner shown, button disabled) and a ready state (price shown, spinner gone,
 * button enabled). Both methods reset every property they touch, so they can be called in any
 * order and any number of times.
 */
package com.welsavex.base;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.welsavex.texttoimage.R;

public final class ProPurchaseStatusView extends ConstraintLayout {
    /**
     * Null until getProgressBar first runs; showPrice checks for null so it never builds the
     * spinner only to hide it.
     */
    private ProgressBar progressBar;
    private final TextView proVersionText;
    public final TextView priceText;
    public final RecyclerView featureList;
    public final MaterialButton purchaseButton;
    public final MaterialButton restorePurchaseButton;
    public ProgressBar restorePurchaseProgressBar;

    public ProPurchaseStatusView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.bg_purchase);

        // The price is added before the title because the title's right edge is constrained to the
        // price's id.
        priceText = new TextView(context);
        priceText.setId(generateViewId());
        priceText.setTextColor(0xff757575);
        priceText.setTextSize(20);
        priceText.setTypeface(priceText.getTypeface(), Typeface.BOLD);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.rightToRight = PARENT_ID;
        params.topToTop = PARENT_ID;
        params.topMargin = DimenUtils.dp2px(24);
        params.rightMargin = DimenUtils.dp2px(16);
        addView(priceText, params);

        proVersionText = new TextView(context);
        proVersionText.setId(generateViewId());
        proVersionText.setTextColor(0xff000000);
        proVersionText.setTextSize(20);
        proVersionText.setText(R.string.pro_version);
        proVersionText.setTypeface(proVersionText.getTypeface(), Typeface.BOLD);
        // Width 0 squeezes the title between the left edge and the price, so a long price shortens
        // the title rather than overlapping it.
        params = new ConstraintLayout.LayoutParams(0, WRAP_CONTENT);
        params.leftToLeft = PARENT_ID;
        params.topToTop = PARENT_ID;
        params.leftMargin = DimenUtils.dp2px(16);
        params.topMargin = DimenUtils.dp2px(24);
        params.rightToLeft = priceText.getId();
        params.rightMargin = DimenUtils.dp2px(16);
        addView(proVersionText, params);

        featureList = new RecyclerView(context);
        featureList.setId(generateViewId());
        params = new ConstraintLayout.LayoutParams(MATCH_PARENT, DimenUtils.dp2px(200));
        params.topToBottom = proVersionText.getId();
        params.topMargin = DimenUtils.dp2px(16);
        addView(featureList, params);

        // The restore button is right-aligned under the list; getRestorePurchaseProgressBar places
        // its spinner in the same corner.
        restorePurchaseButton = new MaterialButton(context, null, com.yalantis.ucrop.R.attr.borderlessButtonStyle);
        restorePurchaseButton.setId(generateViewId());
        restorePurchaseButton.setTextColor(0xff677889);
        restorePurchaseButton.setText(R.string.restore_purchase_tip);
        restorePurchaseButton.setTextSize(12);
        params = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.rightToRight = PARENT_ID;
        params.topToBottom = featureList.getId();
        params.topMargin = DimenUtils.dp2px(0);
        params.rightMargin = DimenUtils.dp2px(4);
        addView(restorePurchaseButton, params);

        purchaseButton = new MaterialButton(context, null, com.yalantis.ucrop.R.attr.borderlessButtonStyle);
        purchaseButton.setId(generateViewId());
        purchaseButton.setTextColor(ResourceColors.getColorStateList(getResources(), R.color.purchase_text_color, context.getTheme()));
        purchaseButton.setTextSize(16f);
        purchaseButton.setTypeface(purchaseButton.getTypeface(), Typeface.BOLD);
        purchaseButton.setPadding(DimenUtils.dp2px(16f), 0, DimenUtils.dp2px(16f), 0);
        purchaseButton.setIconPadding(0);
        params = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftToLeft = PARENT_ID;
        params.rightToRight = PARENT_ID;
        // With constraints on both top and bottom, the button is the last link of the vertical
        // chain, so a wrap-content card ends 30dp below it. The left and right constraints centre
        // it horizontally.
        params.topToBottom = featureList.getId();
        params.topMargin = DimenUtils.dp2px(30f);
        params.bottomToBottom = PARENT_ID;
        params.bottomMargin = DimenUtils.dp2px(30f);
        addView(purchaseButton, params);
    }

    /**
     * Adds the spinner on the first call and returns the same instance afterwards. It is centred
     * vertically on the title row and pinned 16dp from the right, the same corner as the price,
     * which is why showLoading clears the price before showing it.
     */
    public ProgressBar getProgressBar() {
        if (progressBar != null) {
            return progressBar;
        }
        progressBar = new ProgressBar(getContext());
        progressBar.setId(generateViewId());
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateTintList(ResourceColors.getColorStateList(getResources(), R.color.cp_cell_stroke_highlight_color, getContext().getTheme()));
        var params = new ConstraintLayout.LayoutParams(DimenUtils.dp2px(24f), DimenUtils.dp2px(24f));
        params.rightToRight = PARENT_ID;
        params.topToTop = proVersionText.getId();
        params.bottomToBottom = proVersionText.getId();
        params.rightMargin = DimenUtils.dp2px(16);
        addView(progressBar, params);
        return progressBar;
    }

    /**
     * Disabling the button keeps a purchase from starting while no price is shown. Text and colour
     * are reset so the button looks the same whatever state it was in before.
     */
    public final void showLoading() {
        priceText.setText(null);
        getProgressBar().setVisibility(VISIBLE);
        purchaseButton.setEnabled(false);
        purchaseButton.setText(R.string.purchase);
        purchaseButton.setTextColor(ResourceColors.getColorStateList(getResources(), R.color.purchase_text_color, getContext().getTheme()));
    }

    /**
     * Never creates the spinner if it was not shown before. A null or empty price leaves the price
     * slot blank, but the button is still enabled.
     */
    public final void showPrice(String formattedPrice) {
        priceText.setText(formattedPrice);
        if (progressBar != null) progressBar.setVisibility(GONE);
        purchaseButton.setEnabled(true);
        purchaseButton.setText(R.string.purchase);
        purchaseButton.setTextColor(ResourceColors.getColorStateList(getResources(), R.color.purchase_text_color, getContext().getTheme()));
    }

    /**
     * Lazily adds a 24dp spinner 12dp under the feature list at the right edge, overlapping the
     * restore button's area; later calls return the cached instance. Nothing in this class changes
     * its visibility, so callers must show and hide it themselves.
     */
    public ProgressBar getRestorePurchaseProgressBar() {
        if (restorePurchaseProgressBar != null) {
            return restorePurchaseProgressBar;
        }
        restorePurchaseProgressBar = new ProgressBar(getContext());
        restorePurchaseProgressBar.setId(generateViewId());
        restorePurchaseProgressBar.setIndeterminate(true);
        restorePurchaseProgressBar.setIndeterminateTintList(ResourceColors.getColorStateList(getResources(), R.color.cp_cell_stroke_highlight_color, getContext().getTheme()));
        var params = new ConstraintLayout.LayoutParams(DimenUtils.dp2px(24f), DimenUtils.dp2px(24f));
        params.rightToRight = PARENT_ID;
        params.topToBottom = featureList.getId();
        params.rightMargin = DimenUtils.dp2px(16);
        params.topMargin = DimenUtils.dp2px(12f);
        addView(restorePurchaseProgressBar, params);
        return restorePurchaseProgressBar;
    }


}
