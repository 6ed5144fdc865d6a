/*
 * Builds a white vertical screen: a title bar on top, then a scroll view filling the rest. The
 * scroll view holds a borderless text field with a paste button in its bottom-right corner. The
 * field and the button share one ConstraintLayout, so the button is drawn over the field. No
 * listeners are set here; callers work with the public toolbar, editText and pasteButton fields.
 */
package com.welsavex.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.welsavex.texttoimage.R;

public final class TextPasteLayout extends LinearLayout {

    public final TitleBarLayout toolbar;
    public final EditText editText;
    public final Button pasteButton;

    public TextPasteLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        toolbar = new TitleBarLayout(context);
        toolbar.setId(generateViewId());
        toolbar.toolbar.setTitle(R.string.input);
        // Added with LinearLayout's default params for a vertical layout: full width, height
        // wrapping the title bar.
        addView(toolbar);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setId(generateViewId());
        // fillViewport stretches shorter content to the scroll view's height, so the field and its
        // bottom-anchored button reach the bottom of the screen.
        scrollView.setFillViewport(true);
        addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        ConstraintLayout contentLayout = new ConstraintLayout(context);
        scrollView.addView(contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        editText = new EditText(context);
        editText.setId(generateViewId());
        editText.setBackground(null);
        // Top gravity starts the text at the top of the tall field instead of its vertical centre.
        editText.setGravity(Gravity.TOP);
        editText.setPadding(DimenUtils.dp2px(16), DimenUtils.dp2px(16), DimenUtils.dp2px(16), DimenUtils.dp2px(16));
        contentLayout.addView(editText, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));

        pasteButton = new MaterialButton(context, null, com.yalantis.ucrop.R.attr.borderlessButtonStyle);
        pasteButton.setId(generateViewId());
        pasteButton.setText(R.string.vv_paste);
        ConstraintLayout.LayoutParams buttonParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Added after the field in the same ConstraintLayout, so the button draws above the text
        // area at its bottom-right corner.
        buttonParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        buttonParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        contentLayout.addView(pasteButton, buttonParams);
    }
}
