/*
 * Builds the card shown for the pro version: a large crown glyph at the top-left, the bold pro
 * title to its right, a fixed 200dp feature list, and a green validity line with a check icon
 * centred at the bottom. Only the feature list and the validity text are kept as fields, so
 * callers can fill the list and change the validity wording. The two labels stay local and cannot
 * change after construction.
 */
package com.welsavex.base;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welsavex.texttoimage.R;

public final class ProPurchaseView extends ConstraintLayout {

    public final RecyclerView featureList;
    public final TextView validityText;

    public ProPurchaseView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.bg_purchase);

        var proText = new TextView(context);
        proText.setId(generateViewId());
        proText.setText(R.string.crown);
        proText.setTextColor(Color.BLACK);
        // With font padding off, the 40sp glyph's height follows its glyphs only, so the 10dp top
        // margin alone sets how high it sits next to the title's 24dp margin.
        proText.setIncludeFontPadding(false);
        proText.setTextSize(40);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftToLeft = PARENT_ID;
        params.topToTop = PARENT_ID;
        params.leftMargin = DimenUtils.dp2px(16);
        params.topMargin = DimenUtils.dp2px(10);
        addView(proText, params);

        var proVersionText = new TextView(context);
        proVersionText.setId(generateViewId());
        proVersionText.setTextColor(Color.BLACK);
        proVersionText.setTextSize(20);
        proVersionText.setText(R.string.app_pro);
        proVersionText.setTypeface(proVersionText.getTypeface(), Typeface.BOLD);
        // Width 0 between the crown's right edge and the parent's right edge makes a long title
        // wrap instead of running off the card.
        params = new ConstraintLayout.LayoutParams(0, WRAP_CONTENT);
        params.leftToRight = proText.getId();
        params.topToTop = PARENT_ID;
        params.leftMargin = DimenUtils.dp2px(8);
        params.topMargin = DimenUtils.dp2px(24);
        params.rightToRight = PARENT_ID;
        params.rightMargin = DimenUtils.dp2px(16);
        addView(proVersionText, params);

        featureList = new RecyclerView(context);
        featureList.setId(generateViewId());
        params = new ConstraintLayout.LayoutParams(MATCH_PARENT, DimenUtils.dp2px(200));
        params.topToBottom = proVersionText.getId();
        params.topMargin = DimenUtils.dp2px(16);
        addView(featureList, params);

        validityText = new TextView(context);
        validityText.setId(generateViewId());
        validityText.setTextColor(0xff3f9e62);
        validityText.setTextSize(16);
        // Defaults to the permanent wording; callers may overwrite it through the public field.
        validityText.setText(R.string.valid_until_permanent);
        validityText.setGravity(Gravity.CENTER_VERTICAL);
        validityText.setCompoundDrawablePadding(DimenUtils.dp2px(8));
        validityText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_24px, 0, 0, 0);
        validityText.setTypeface(validityText.getTypeface(), Typeface.BOLD);
        params = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftToLeft = PARENT_ID;
        params.rightToRight = PARENT_ID;
        params.topToBottom = featureList.getId();
        params.topMargin = DimenUtils.dp2px(36f);
        // The bottom constraint closes the vertical chain, so a wrap-content card ends 36dp below
        // this line.
        params.bottomToBottom = PARENT_ID;
        params.bottomMargin = DimenUtils.dp2px(36f);
        addView(validityText, params);
    }


}
