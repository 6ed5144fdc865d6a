/*
 * Builds a full-screen image preview. A zoomable SubsamplingScaleImageView lies under everything.
 * A top toolbar closes the host activity. A bottom row holds wallpaper, save and share buttons
 * split by weight, with a translucent strip behind it, and a size label sits on the toolbar's
 * right. The constructor needs the context to be an AppCompatActivity, because it installs the
 * toolbar as that activity's support action bar. The centred spinner is created on the first
 * setProgressVisible(true) and after that is only shown or hidden.
 */
package com.welsavex.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.button.MaterialButton;
import com.welsavex.texttoimage.R;

public final class ImagePreviewLayout extends ConstraintLayout {

    public final SubsamplingScaleImageView imageView;
    public final MaterialButton shareButton;
    public final MaterialButton saveButton;
    public final MaterialButton wallpaperButton;
    public final Toolbar toolbar;
    private ProgressBar progressBar;
    private final TextView sizeText;

    public ImagePreviewLayout(Context context) {
        super(context);
        setBackgroundColor(0xFF3C3C3C);

        imageView = new SubsamplingScaleImageView(context);
        imageView.setId(generateViewId());
        // With the custom scale type, the lowest zoom comes from the view's own minimum-scale
        // setting instead of a fit to the screen.
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        // Added first, so every later child draws on top of the image.
        addView(imageView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));

        toolbar = new Toolbar(context);
        toolbar.setId(generateViewId());
        toolbar.setNavigationIcon(R.drawable.vv_ic_web_view_close);
        // Clearing the title is posted, so it runs after the current work, including
        // setSupportActionBar below, which can put the activity title on the toolbar.
        toolbar.post(this::clearTitle);
        // The context must be an AppCompatActivity. Any other context fails this cast.
        final AppCompatActivity activity = (AppCompatActivity) context;
        activity.setSupportActionBar(toolbar);
        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Tinted after setSupportActionBar and setDisplayHomeAsUpEnabled, so the white filter
        // lands on the icon the toolbar holds at that point.
        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            navigationIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        // The navigation icon finishes the activity directly.
        toolbar.setNavigationOnClickListener(v -> activity.finish());

        TypedValue actionBarSize = new TypedValue();
        int toolbarHeight;
        // Height is the theme's actionBarSize, converted with the system display metrics; a theme
        // without that attribute gives a zero-height toolbar. For example, 56dp at density 3 gives
        // 168 px.
        if (AppContext.get().getTheme().resolveAttribute(android.R.attr.actionBarSize, actionBarSize, true)) {
            toolbarHeight = TypedValue.complexToDimensionPixelSize(actionBarSize.data,
                    Resources.getSystem().getDisplayMetrics());
        } else {
            toolbarHeight = 0;
        }
        ConstraintLayout.LayoutParams toolbarParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, toolbarHeight);
        toolbarParams.topToTop = ConstraintSet.PARENT_ID;
        // Keep the toolbar below the status bar.
        toolbarParams.topMargin = Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
        addView(toolbar, toolbarParams);

        // The three buttons form a horizontal chain: each links to its neighbour's id. The save
        // and share ids are fixed resources, so links to them can be written before those buttons
        // exist.
        wallpaperButton = new MaterialButton(context, null, com.yalantis.ucrop.R.attr.borderlessButtonStyle);
        wallpaperButton.setId(R.id.use_as_wallpaper);
        wallpaperButton.setText(R.string.use_as_wallpaper);
        wallpaperButton.setTextColor(Color.WHITE);
        wallpaperButton.setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_START);
        wallpaperButton.setIconTint(null);
        wallpaperButton.setIconResource(R.drawable.ic_star_3615972);
        ConstraintLayout.LayoutParams wallpaperParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        wallpaperParams.bottomToBottom = ConstraintSet.PARENT_ID;
        wallpaperParams.leftToLeft = ConstraintSet.PARENT_ID;
        wallpaperParams.rightToLeft = R.id.save;
        // Outside the Chinese case, the chain splits the width 1.5 : 1 : 1, so on a 1080 px row
        // the wallpaper button gets about 463 px and the others about 309 px each. Without
        // weights, the MATCH_CONSTRAINT buttons share the row equally.
        if (!AppUtils.isChinese()) {
            wallpaperParams.horizontalWeight = 1.5f;
        }
        addView(wallpaperButton, wallpaperParams);

        saveButton = new MaterialButton(context, null, com.yalantis.ucrop.R.attr.borderlessButtonStyle);
        saveButton.setId(R.id.save);
        saveButton.setText(R.string.vv_save);
        saveButton.setTextColor(Color.WHITE);
        saveButton.setIconResource(R.drawable.ic_save_2_line);
        saveButton.setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_START);
        saveButton.setIconTint(null);
        ConstraintLayout.LayoutParams saveParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        saveParams.bottomToBottom = ConstraintSet.PARENT_ID;
        saveParams.leftToRight = wallpaperButton.getId();
        saveParams.rightToLeft = R.id.share;
        if (!AppUtils.isChinese()) {
            saveParams.horizontalWeight = 1.0f;
        }
        addView(saveButton, saveParams);

        shareButton = new MaterialButton(context, null, com.yalantis.ucrop.R.attr.borderlessButtonStyle);
        shareButton.setId(R.id.share);
        shareButton.setText(R.string.vv_share);
        shareButton.setTextColor(Color.WHITE);
        shareButton.setIconResource(R.drawable.ic_share_line);
        shareButton.setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_START);
        shareButton.setIconTint(null);
        ConstraintLayout.LayoutParams shareParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        shareParams.bottomToBottom = ConstraintSet.PARENT_ID;
        shareParams.leftToRight = saveButton.getId();
        shareParams.rightToRight = ConstraintSet.PARENT_ID;
        if (!AppUtils.isChinese()) {
            shareParams.horizontalWeight = 1.0f;
        }
        addView(shareButton, shareParams);

        // A full-width translucent strip whose top and bottom follow the wallpaper button, so it
        // forms a band exactly as tall as the button row.
        View divider = new View(context);
        divider.setId(generateViewId());
        divider.setBackgroundColor(0x4C000000);
        ConstraintLayout.LayoutParams dividerParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        dividerParams.topToTop = wallpaperButton.getId();
        dividerParams.bottomToBottom = wallpaperButton.getId();
        // At this point the children are image, toolbar, wallpaper, save and share. Inserting at
        // one index before save places the strip before the wallpaper button, so it draws above
        // the image but behind all three buttons.
        addView(divider, indexOfChild(saveButton) - 1, dividerParams);


        sizeText = new TextView(context);
        sizeText.setId(generateViewId());
        sizeText.setTextColor(Color.WHITE);
        sizeText.setBackgroundResource(R.drawable.bg_canvas_size);
        sizeText.setPadding(DimenUtils.dp2px(8), DimenUtils.dp2px(8), DimenUtils.dp2px(8), DimenUtils.dp2px(8));
        sizeText.setTextSize(12);
        ConstraintLayout.LayoutParams sizeTextParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        sizeTextParams.rightToRight = ConstraintSet.PARENT_ID;
        // Tying top and bottom to the toolbar centres the label on it vertically. The label starts
        // visible with no text until setSizeText is called.
        sizeTextParams.topToTop = toolbar.getId();
        sizeTextParams.bottomToBottom = toolbar.getId();
        sizeTextParams.rightMargin = DimenUtils.dp2px(16);
        addView(sizeText, sizeTextParams);
    }

    private void clearTitle() {
        toolbar.setTitle(null);
    }

    /**
     * Creates the spinner on the first call and keeps it, so later calls return the same view. It
     * is added last and centred on all four sides, so it draws above the image and buttons.
     */
    private ProgressBar getProgressBar() {
        if (progressBar != null) {
            return progressBar;
        }
        progressBar = new ProgressBar(getContext());
        progressBar.setId(generateViewId());
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateTintList(ResourceColors.getColorStateList(getResources(), R.color.white, getContext().getTheme()));
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftToLeft = ConstraintSet.PARENT_ID;
        layoutParams.topToTop = ConstraintSet.PARENT_ID;
        layoutParams.rightToRight = ConstraintSet.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        addView(progressBar, layoutParams);
        return progressBar;
    }

    /**
     * Hiding before any show does nothing, so no spinner is created just to be hidden.
     */
    public final void setProgressVisible(boolean value) {
        if (value) {
            getProgressBar().setVisibility(View.VISIBLE);
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * All three bottom buttons are switched together.
     */
    public final void setActionButtonEnabled(boolean value) {
        shareButton.setEnabled(value);
        saveButton.setEnabled(value);
        wallpaperButton.setEnabled(value);
    }

    /**
     * Null or empty text hides the label with GONE; any other text shows it.
     */
    public final void setSizeText(String value) {
        sizeText.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        sizeText.setText(value);
    }
}
