/*
 * Builds a text editing screen. A fixed-height pager sits at the bottom with tabs directly above
 * it, setting and export buttons sit at the top corners, and a badge sits above the tabs. Between
 * them, a white scrolling card holds the text view. Background and text colour changes animate
 * over 300 ms with an ARGB evaluator. The current colours and running animators live in fields, so
 * a new change cancels the old animation and detaching cancels both. A crown label at the top is
 * created on first use.
 */
package com.welsavex.base;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.welsavex.texttoimage.R;

public final class TextEditorLayout extends ConstraintLayout {

    public final PanelViewPager viewPager;
    /**
     * Used both as the pager height and as the tab row's bottom margin, which keeps the tabs
     * resting exactly on top of the pager.
     */
    public final int pagerHeight = DimenUtils.dp2px(240);
    public final TabLayout tabLayout;
    public final Button settingButton;
    public final Button exportButton;
    public final TextView roleBadge;
    public final TextLayoutUtils contentView;
    private TextView crownTv;
    public final ScrollView scrollView;
    /**
     * Null means no colour has been set yet, or a Drawable was set last, so the next colour is
     * applied at once instead of animated.
     */
    private Integer currentBackgroundColor;
    /**
     * Starts at 0, so the first setTextColor animates from 0 to the new colour, and a first call
     * with 0 does nothing.
     */
    private int currentTextColor;
    private ValueAnimator backgroundAnimator;
    private ValueAnimator textColorAnimator;

    public TextEditorLayout(Context context) {
        super(context);

        viewPager = new PanelViewPager(context);
        viewPager.setId(R.id.view_pager);
        viewPager.setBackgroundColor(Color.WHITE);
        ConstraintLayout.LayoutParams pagerLayoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, pagerHeight);
        pagerLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        addView(viewPager, pagerLayoutParams);

        // Inflated with this layout as parent but not attached, then added below with its own
        // constraint params.
        tabLayout = (TabLayout) LayoutInflater.from(context).inflate(R.layout.tab_layout, this, false);
        tabLayout.setId(generateViewId());
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // With no indicator, the selected tab is shown only by its text colour, black against dark
        // grey.
        tabLayout.setSelectedTabIndicator(null);
        tabLayout.setTabTextColors(Color.DKGRAY, Color.BLACK);
        ConstraintLayout.LayoutParams tabLayoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        tabLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        tabLayoutParams.bottomMargin = pagerHeight;
        addView(tabLayout, tabLayoutParams);

        settingButton = new MaterialButton(context, null, com.yalantis.ucrop.R.attr.borderlessButtonStyle);
        settingButton.setId(generateViewId());
        settingButton.setText(R.string.setting);
        ConstraintLayout.LayoutParams settingLayoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        settingLayoutParams.leftToLeft = ConstraintSet.PARENT_ID;
        settingLayoutParams.topToTop = ConstraintSet.PARENT_ID;
        addView(settingButton, settingLayoutParams);

        exportButton = new MaterialButton(context, null, com.yalantis.ucrop.R.attr.borderlessButtonStyle);
        exportButton.setId(generateViewId());
        exportButton.setText(R.string.export);
        ConstraintLayout.LayoutParams exportLayoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        exportLayoutParams.topToTop = ConstraintSet.PARENT_ID;
        exportLayoutParams.rightToRight = ConstraintSet.PARENT_ID;
        addView(exportButton, exportLayoutParams);

        roleBadge = new TextView(context);
        roleBadge.setId(generateViewId());
        roleBadge.setTextColor(Color.WHITE);
        roleBadge.setBackgroundResource(R.drawable.bg_canvas_size);
        roleBadge.setPadding(
                DimenUtils.dp2px(4), DimenUtils.dp2px(2), DimenUtils.dp2px(4),
                DimenUtils.dp2px(2));
        roleBadge.setTextSize(12);
        ConstraintLayout.LayoutParams badgeLayoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        badgeLayoutParams.leftToLeft = ConstraintSet.PARENT_ID;
        badgeLayoutParams.rightToRight = ConstraintSet.PARENT_ID;
        // The badge is centred horizontally, dp2px(24) above the tabs.
        badgeLayoutParams.bottomToTop = tabLayout.getId();
        badgeLayoutParams.bottomMargin = DimenUtils.dp2px(24);
        addView(roleBadge, badgeLayoutParams);

        scrollView = new ScrollView(context);
        scrollView.setId(generateViewId());
        scrollView.setFillViewport(true);
        scrollView.setElevation(DimenUtils.dp2px(4));
        scrollView.setBackgroundColor(Color.WHITE);
        ConstraintLayout.LayoutParams scrollLayoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        // The card's MATCH_CONSTRAINT height runs from the setting button's bottom to the badge's
        // top, so it takes all the space left in the middle. Both ids must be set before these
        // params refer to them.
        scrollLayoutParams.topToBottom = settingButton.getId();
        scrollLayoutParams.bottomToTop = roleBadge.getId();
        scrollLayoutParams.leftMargin = DimenUtils.dp2px(16);
        scrollLayoutParams.topMargin = DimenUtils.dp2px(16);
        scrollLayoutParams.rightMargin = DimenUtils.dp2px(16);
        scrollLayoutParams.bottomMargin = DimenUtils.dp2px(8);
        addView(scrollView, scrollLayoutParams);

        contentView = new TextLayoutUtils(context);
        contentView.setId(generateViewId());
        contentView.setHint(R.string.tap_to_start_writing);
        contentView.setElevation(DimenUtils.dp2px(4));
        TypedValue outValue = new TypedValue();
        // The text view's background is the theme's selectableItemBackground, so touches on it
        // show the theme's press feedback.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        contentView.setBackgroundResource(outValue.resourceId);
        scrollView.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public final void setTypefaceStyle(int style) {
        // Builds from the current typeface, so the family is kept and only the style changes.
        contentView.setTypeface(Typeface.create(contentView.getTypeface(), style));
    }

    public final void setTextColor(final int value) {
        // Any active gradient shader is removed first through applyGradient(null, 0, true), even
        // when the colour itself is unchanged.
        boolean hadGradient = contentView.getPaint().getShader() != null;
        if (hadGradient) {
            applyGradient(null, 0, true);
        }
        if (currentTextColor == value) {
            return;
        }
        cancelTextColorAnimator();
        // After a gradient, the colour is set at once. Otherwise it animates from
        // currentTextColor, each frame setting both text and hint colour.
        if (hadGradient) {
            contentView.setHintTextColor(value);
            contentView.setTextColor(value);
        } else {
            textColorAnimator = ValueAnimator.ofInt(currentTextColor, value);
            textColorAnimator.addUpdateListener(animator -> applyAnimatedTextColor(animator));
            textColorAnimator.setDuration(300);
            textColorAnimator.setEvaluator(new ArgbEvaluator());
            textColorAnimator.start();
        }
        // The target is stored right away, not the animated value. A second call mid-animation
        // therefore cancels the first and starts from the first target colour.
        currentTextColor = value;
    }

    /**
     * The colours and direction are always passed to the view. Only when triggerShader is set does
     * the paint's shader change and the view redraw. The shader uses getWidth, which is 0 before
     * the view is laid out.
     */
    public final void applyGradient(int[] colors, int direction, boolean triggerShader) {
        contentView.setGradient(colors, direction);
        if (!triggerShader) {
            return;
        }
        if (colors == null) {
            contentView.getPaint().setShader(null);
        } else {
            contentView.getPaint().setShader(TextRenderer.createGradientShader(contentView.getWidth(), colors, direction));
        }
        contentView.invalidate();
    }

    public final void setBackground(final int color) {
        // The first colour is applied directly; later colours animate from the stored one.
        if (currentBackgroundColor == null) {
            scrollView.setBackgroundColor(color);
        } else {
            // The Integer is unboxed here, so colours are compared by value.
            if (currentBackgroundColor == color) {
                return;
            }
            cancelBackgroundAnimator();
            backgroundAnimator = ValueAnimator.ofInt(currentBackgroundColor, color);
            backgroundAnimator.addUpdateListener(animator -> applyAnimatedBackground(scrollView, animator));
            backgroundAnimator.setDuration(300);
            backgroundAnimator.setEvaluator(new ArgbEvaluator());
            backgroundAnimator.start();
        }
        currentBackgroundColor = color;
    }

    @Override
    public final void setBackground(Drawable drawable) {
        scrollView.setBackground(drawable);
        currentBackgroundColor = null;
        cancelBackgroundAnimator();
    }

    /**
     * Static helper used by the background animator's listener; it reads each frame's colour.
     */
    private static void applyAnimatedBackground(View target, ValueAnimator animator) {
        target.setBackgroundColor((Integer) animator.getAnimatedValue());
    }

    private void applyAnimatedTextColor(ValueAnimator animator) {
        int value = (Integer) animator.getAnimatedValue();
        contentView.setHintTextColor(value);
        contentView.setTextColor(value);
    }

    private void cancelBackgroundAnimator() {
        if (backgroundAnimator != null) {
            backgroundAnimator.cancel();
            backgroundAnimator = null;
        }
    }

    private void cancelTextColorAnimator() {
        if (textColorAnimator != null) {
            textColorAnimator.cancel();
            textColorAnimator = null;
        }
    }

    /**
     * Null or empty text is centred, so the hint sits in the middle; otherwise the given gravity
     * value is used.
     */
    public final void setContentText(String value, int alignment) {
        contentView.setText(value);
        boolean blank = value == null || value.length() == 0;
        if (blank) {
            contentView.setGravity(Gravity.CENTER);
        } else {
            contentView.setGravity(alignment);
        }
    }

    /**
     * Created on the first call, added at the top centre over the earlier children, and reused
     * afterwards.
     */
    public final TextView getCrownTv() {
        if (crownTv != null) {
            return crownTv;
        }
        crownTv = new TextView(getContext());
        crownTv.setId(generateViewId());
        crownTv.setTextSize(36);
        crownTv.setTextColor(Color.BLACK);
        ConstraintLayout.LayoutParams crownLayoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        crownLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        crownLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        crownLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        addView(crownTv, crownLayoutParams);
        return crownTv;
    }

    public final void setUserRoleLogo(String logo) {
        getCrownTv().setText(logo);
    }

    /**
     * Both animators are cancelled so their listeners stop setting colours once the view is off
     * screen.
     */
    @Override
    protected final void onDetachedFromWindow() {
        cancelBackgroundAnimator();
        cancelTextColorAnimator();
        super.onDetachedFromWindow();
    }
}
