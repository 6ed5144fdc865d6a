/*
 * Builds the colour side of the editor: a white scrolling panel with one ConstraintLayout column
 * holding text-colour circles, a gradient palette, a background-colour palette, an add-picture
 * button, a background-picture toggle and a blur seekbar. Each child is pinned below the one
 * before it, so the column grows in the order the views are built. bindState pushes one
 * TextParams/StyleState snapshot into the views: palette selection, picture thumbnail and check
 * state, blur progress, and the lock icons through setRtl. The picture toggle is only built when
 * first needed through getBgPictureIv, and loadBgPicture, setBgPictureChecked and bindState then
 * reuse that one instance. Check changes on it are passed to the listener given to
 * setOnBgPictureCheckedChangeListener.
 */
package com.welsavex.base;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.SparseArray;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.welsavex.base.widget.color_palette.ColorPaletteView;
import com.welsavex.base.widget.color_palette.GradientPaletteView;
import com.welsavex.texttoimage.R;

public final class ColorPanel extends ScrollView implements RtlAware {

    public final ColorPaletteView commonColors;
    public final TextView gradientLabel;
    public final GradientPaletteView gradientPalette;
    public final ColorPaletteView bgColorPalette;
    /**
     * Text palettes keyed by the raw resource ids R.raw.common_colors and R.raw.web_gradients_3.
     * bindState compares each key with StyleState.getTextPaletteRes, so at most one of the two
     * shows a selection.
     */
    private final SparseArray<PaletteView> paletteByRaw;
    /**
     * Background palettes keyed by a plain int id. The only entry is 0 → bgColorPalette, and both
     * bindState and clearPaletteSelection look palettes up by this id.
     */
    public final SparseArray<ColorPaletteView> paletteById;
    public final ImageView addPictureView;
    public final TextView blurLabel;
    public final TextView blurValue;
    public final SeekBar blurSeekBar;

    /**
     * Kept as a field, not a local, because getBgPictureIv adds the lazily built toggle to it
     * after construction.
     */
    private final ConstraintLayout layout;

    /**
     * Null until getBgPictureIv first runs. resetBgPicture checks it, so a reset never forces the
     * button into existence.
     */
    private ToggleImageButton bgPictureIv;

    /**
     * One 48dp side shared by addPictureView and bgPictureIv, so the two squares have the same
     * size and line up when the toggle is tied to the button's top and bottom.
     */
    private final int pictureSize;
    /**
     * Read at each check change by onBgPictureChecked rather than captured at creation, so a
     * listener set before the toggle exists still receives its events.
     */
    private ToggleImageButton.OnCheckedChangedListener bgPictureListener;

    public ColorPanel(@NonNull final Context context) {
        super(context);
        setId(R.id.color_panel);
        setBackgroundColor(Color.WHITE);

        // Every later child sets topToBottom to the id of the view above it. Each id must
        // therefore be assigned with generateViewId before the next block calls getId, or that
        // anchor would be View.NO_ID.
        layout = new ConstraintLayout(context);
        layout.setId(generateViewId());
        // WRAP_CONTENT height lets the column grow past the panel, so the ScrollView can scroll
        // it.
        addView(layout, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        TextView textColorLabel = ViewFactory.createTextView(context);
        {
            textColorLabel.setId(generateViewId());
            textColorLabel.setText(R.string.text_color);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.leftToLeft = PARENT_ID;
            lp.topToTop = PARENT_ID;
            lp.leftMargin = DimenUtils.dp2px(16.0F);
            lp.topMargin = DimenUtils.dp2px(16.0F);
            layout.addView(textColorLabel, lp);
        }
        commonColors = new ColorPaletteView(context);
        {
            commonColors.setId(generateViewId());
            commonColors.setCircle(true);
            // The circle cell size comes from a dimension resource in pixels. The same value is
            // used for the gradient palette, so both rows of circles match.
            int cellSize = context.getResources().getDimensionPixelSize(R.dimen.circle_cell_size);
            commonColors.setCellSize(cellSize);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            lp.topToBottom = textColorLabel.getId();
            lp.topMargin = DimenUtils.dp2px(4.0F);
            layout.addView(commonColors, lp);
        }
        gradientLabel = ViewFactory.createTipView(context);
        {
            gradientLabel.setId(generateViewId());
            gradientLabel.setText(R.string.text_gradient_color);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.leftToLeft = PARENT_ID;
            lp.topToBottom = commonColors.getId();
            lp.leftMargin = DimenUtils.dp2px(8.0F);
            lp.topMargin = DimenUtils.dp2px(0.0F);
            layout.addView(gradientLabel, lp);
        }
        gradientPalette = new GradientPaletteView(context);
        {
            gradientPalette.setId(generateViewId());
            gradientPalette.setCircle(true);
            int cellSize = context.getResources().getDimensionPixelSize(R.dimen.circle_cell_size);
            gradientPalette.setCellSize(cellSize);
            gradientPalette.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            lp.leftToLeft = PARENT_ID;
            lp.topToBottom = gradientLabel.getId();
            lp.topMargin = DimenUtils.dp2px(0.0F);
            layout.addView(gradientPalette, lp);
        }
        TextView bgColorLabel = ViewFactory.createTextView(context);
        {
            bgColorLabel.setId(generateViewId());
            bgColorLabel.setText(R.string.bg_color);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.leftToLeft = PARENT_ID;
            lp.topToBottom = gradientPalette.getId();
            lp.leftMargin = DimenUtils.dp2px(16.0F);
            lp.topMargin = DimenUtils.dp2px(16.0F);
            layout.addView(bgColorLabel, lp);
        }
        bgColorPalette = new ColorPaletteView(context);
        {
            bgColorPalette.setId(generateViewId());
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            lp.topToBottom = bgColorLabel.getId();
            lp.topMargin = DimenUtils.dp2px(8.0F);
            layout.addView(bgColorPalette, lp);
        }
        paletteByRaw = new SparseArray<>();
        paletteByRaw.put(R.raw.common_colors, commonColors);
        paletteByRaw.put(R.raw.web_gradients_3, gradientPalette);

        paletteById = new SparseArray<>();
        paletteById.put(0, bgColorPalette);
        TextView bgPictureLabel = ViewFactory.createTextView(context);
        {
            bgPictureLabel.setId(generateViewId());
            bgPictureLabel.setText(R.string.bg_picture);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.leftToLeft = PARENT_ID;
            lp.topToBottom = bgColorPalette.getId();
            lp.leftMargin = DimenUtils.dp2px(16.0F);
            lp.topMargin = DimenUtils.dp2px(16.0F);
            layout.addView(bgPictureLabel, lp);
        }
        // Computed before addPictureView because its layout params and the later toggle's both use
        // it.
        pictureSize = DimenUtils.dp2px(48.0F);
        addPictureView = new ImageView(context);
        {
            addPictureView.setId(generateViewId());
            addPictureView.setImageResource(R.drawable.ic_image_add_line);
            addPictureView.setBackgroundResource(R.drawable.bg_select_picture);
            addPictureView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(pictureSize, pictureSize);
            lp.leftToLeft = PARENT_ID;
            lp.topToBottom = bgPictureLabel.getId();
            lp.leftMargin = DimenUtils.dp2px(16.0F);
            lp.topMargin = DimenUtils.dp2px(16.0F);
            layout.addView(addPictureView, lp);
        }
        blurLabel = ViewFactory.createTipView(context);
        {
            blurLabel.setId(generateViewId());
            blurLabel.setText(R.string.bg_blur);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.leftToLeft = PARENT_ID;
            lp.topToBottom = addPictureView.getId();
            lp.leftMargin = DimenUtils.dp2px(8.0F);
            lp.topMargin = DimenUtils.dp2px(16.0F);
            layout.addView(blurLabel, lp);
        }
        blurValue = ViewFactory.createTextView(context);
        {
            blurValue.setId(generateViewId());
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            // Right-aligned, and vertically centred on blurLabel because both its top and its
            // bottom are tied to the label.
            lp.rightToRight = PARENT_ID;
            lp.topToTop = blurLabel.getId();
            lp.bottomToBottom = blurLabel.getId();
            lp.rightMargin = DimenUtils.dp2px(16.0F);
            layout.addView(blurValue, lp);
        }
        blurSeekBar = ViewFactory.createSeekBar(context);
        // Progress runs 0..25. bindState writes an int into it, and the SeekBar clamps larger
        // values, e.g. 30 shows as 25.
        blurSeekBar.setMax(25);
        {
            blurSeekBar.setId(generateViewId());
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            lp.leftToLeft = PARENT_ID;
            lp.topToBottom = blurLabel.getId();
            // This bottom constraint, with its 36dp margin, closes the chain, so the wrap-content
            // layout ends 36dp below the seekbar.
            lp.bottomToBottom = PARENT_ID;
            lp.leftMargin = DimenUtils.dp2px(8.0F);
            lp.rightMargin = DimenUtils.dp2px(8.0F);
            lp.bottomMargin = DimenUtils.dp2px(36.0F);
            lp.topMargin = DimenUtils.dp2px(12.0F);
            layout.addView(blurSeekBar, lp);
        }
    }

    // Created lazily and placed to the right of the add-picture button.
    @NonNull
    public final ToggleImageButton getBgPictureIv() {
        // Later calls return the same instance. The first call must come after the constructor,
        // because the new view is anchored to addPictureView's id.
        if (bgPictureIv != null) {
            return bgPictureIv;
        }
        int padding = DimenUtils.dp2px(4.0F);
        bgPictureIv = new ToggleImageButton(getContext());
        bgPictureIv.setId(generateViewId());
        bgPictureIv.setBackgroundResource(R.drawable.bg_bg_picture);
        bgPictureIv.setPadding(padding, padding, padding, padding);
        // Routes checks through onBgPictureChecked, which reads bgPictureListener at the moment of
        // each change.
        bgPictureIv.setOnSafeCheckedListener(this::onBgPictureChecked);
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(pictureSize, pictureSize);
        // The toggle sits 10dp to the right of addPictureView, with its top and bottom tied to
        // that button. With equal pictureSize the two line up exactly.
        lp.leftToRight = addPictureView.getId();
        lp.leftMargin = DimenUtils.dp2px(10.0F);
        lp.topToTop = addPictureView.getId();
        lp.bottomToBottom = addPictureView.getId();
        layout.addView(bgPictureIv, lp);
        return bgPictureIv;
    }

    private void onBgPictureChecked(
            ToggleImageButton button,
            boolean isChecked) {
        // With no listener set the change is dropped.
        if (bgPictureListener != null) {
            bgPictureListener.onCheckedChanged(button, isChecked);
        }
    }

    /**
     * The last lock icon resource applied by setRtl. It starts at 0, so the first nonzero icon
     * returned is always applied.
     */
    private int lastIconRes;
    /**
     * Cancelled in onDetachedFromWindow when non-null.
     */
    public ObjectAnimator animator;

    public final void resetBgPicture() {
        // Acts only on an existing toggle and leaves it unchecked and enabled.
        if (bgPictureIv != null) {
            setBgPictureChecked(false, true);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        if (animator != null) {
            // Cancelled before super so that no animation keeps running on a detached view.
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public final void bindState(
            @NonNull TextParams textParams,
            @NonNull StyleState styleState) {
        // Walks every text palette so that any selection left from a previous state is cleared as
        // well.
        for (int i = 0; i < paletteByRaw.size(); i++) {
            int resId = paletteByRaw.keyAt(i);
            PaletteView paletteView = paletteByRaw.get(resId);
            // Only the palette whose raw id equals getTextPaletteRes is given getTextPaletteIndex,
            // and all others are cleared. For example, res = R.raw.web_gradients_3 selects
            // gradientPalette and clears commonColors. If no key matches, both are cleared.
            if (resId == styleState.getTextPaletteRes()) {
                paletteView.setSelectedIndex(styleState.getTextPaletteIndex());
            } else {
                paletteView.clearSelection();
            }
        }
        for (int i = 0; i < paletteById.size(); i++) {
            int id = paletteById.keyAt(i);
            ColorPaletteView paletteView = paletteById.get(id);
            // Same rule for background palettes: id 0 selects in bgColorPalette, and any other id
            // clears it.
            if (id == styleState.getBgPaletteId()) {
                paletteView.setSelectedIndex(styleState.getBgPaletteIndex());
            } else {
                paletteView.clearSelection();
            }
        }
        Uri bgPictureUri = styleState.getBgPictureUri();
        // With no stored picture URI the toggle is neither built nor touched, so a previous
        // thumbnail stays as it was.
        if (bgPictureUri != null) {
            loadBgPicture(bgPictureUri);
            // The toggle is checked only when textParams.imageUri is non-null. setBgPictureChecked
            // then enables or disables it from that same flag.
            setBgPictureChecked(textParams.imageUri != null, true);
        }
        // The cast drops the fraction, e.g. 12.7 → 12. That int drives both the seekbar progress
        // and the label text.
        int blur = (int) textParams.opacity;
        blurSeekBar.setProgress(blur);
        blurValue.setText(String.valueOf(blur));

        // textParams.enabled is passed as the rtl flag, which picks the lock icon shown on the tip
        // labels.
        setRtl(textParams.enabled);
    }

    /**
     * Builds the toggle if needed. A checked toggle ends up disabled and an unchecked one enabled,
     * whatever is passed as enabled: (true, true) leaves it checked and disabled.
     */
    private void setBgPictureChecked(boolean checked, boolean enabled) {
        ToggleImageButton ib = getBgPictureIv();
        ib.setCheckedQuietly(checked, enabled);
        ib.setEnabled(!checked);
    }

    public final void loadBgPicture(Uri uri) {
        // Glide.with(this) ties the request to this view. The placeholder shows until the image
        // arrives, and centerCrop fills the square toggle. The toggle is built here if it does not
        // exist yet.
        Glide.with(this).load(uri)
                .placeholder(R.drawable.ph_bg_picture)
                .centerCrop().into(getBgPictureIv());
    }

    public final void clearPaletteSelection(int paletteId) {
        // Looks only at background palettes. An unknown id gives null from the SparseArray, and
        // nothing happens.
        ColorPaletteView pv = paletteById.get(paletteId);
        if (pv != null) {
            pv.clearSelection();
        }
    }

    public final void setOnBgPictureCheckedChangeListener(ToggleImageButton.OnCheckedChangedListener listener) {
        this.bgPictureListener = listener;
        // If the toggle already exists, the listener is set on it directly and replaces the
        // onBgPictureChecked forwarder. Otherwise the stored field is reached through the
        // forwarder once the toggle is built.
        if (bgPictureIv != null) {
            bgPictureIv.setOnSafeCheckedListener(listener);
        }
    }

    @Override
    public final void setRtl(boolean rtl) {
        int proIcon = ProManager.getLockIcon(rtl);
        // Returns early when the icon resource is unchanged. On a change, both tip labels get the
        // new icon as their right-hand compound drawable, with the other three sides set to none.
        if (proIcon != lastIconRes) {
            lastIconRes = proIcon;
            gradientLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, proIcon, 0);
            blurLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, proIcon, 0);
        }
    }

}
