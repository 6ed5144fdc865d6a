/*
 * Connects the colour tab's panel widgets to the current ColorTab. Listeners are wired once per
 * holder. Every handler writes its choice into both the item's model and its StyleSettings (found
 * in styleState), then calls listener.onStyleChanged. Text colour and text gradient exclude each
 * other: picking one clears the other palette's selection. A background colour clears the
 * background picture, while a picked picture clears the colour choice. The handlers act on the
 * holder from the latest bind, so they assume bindViewHolder has run.
 */
package com.welsavex.base;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.welsavex.texttoimage.R;

/**
 * Binds the colour tab to its ColorPanel. Each choice is written to the tab's TextParams and
 * StyleSettings, then reported to the listener so the preview is drawn again.
 */
public final class ColorTabHandler extends BasePanelAdapter<ColorTab, ColorTabHandler.ColorPanelHolder> {

    public interface Listener {
        void onStyleChanged();

        /** The add-picture button was tapped: pick a picture and hand it to setBgPicture. */
        void onPickBgPicture();
    }

    private final Listener listener;
    /**
     * The holder from the latest bindViewHolder; setBgPicture and the handlers use it as the live
     * panel.
     */
    private ColorPanelHolder holder;

    public ColorTabHandler(Listener listener) {
        this.listener = listener;
    }

    @Override
    public ColorPanelHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ColorPanelHolder(new ColorPanel(parent.getContext()));
    }

    @Override
    public void bindViewHolder(ColorPanelHolder holder, ColorTab item) {
        this.holder = holder;
        holder.item = item;
        // styleState must hold a StyleSettings; any other type makes this cast throw.
        StyleSettings settings = (StyleSettings) item.styleState;
        holder.panel.commonColors.setItems(settings.colors);
        holder.panel.gradientPalette.setItems(settings.gradients);
        holder.panel.bgColorPalette.setItems(settings.getColorList());
        // bindState runs after the palettes have their lists, so it can reflect the saved
        // selection on filled palettes.
        holder.panel.bindState(item.model, settings);
    }

    /**
     * The picked picture becomes the background and is kept for the picture toggle.
     */
    public void setBgPicture(Uri uri) {
        // Keeps the Uri in the settings, so the picture toggle can restore it later via
        // showBgPicture.
        holder.settings().imageUri = uri;
        showBgPicture();
    }

    private void showBgPicture() {
        StyleSettings settings = holder.settings();
        holder.item.model.imageUri = settings.imageUri;
        // Clears the background colour choice, so the panel does not show a colour and a picture
        // as chosen together.
        settings.clearSelection();
        holder.panel.bindState(holder.item.model, settings);
        listener.onStyleChanged();
    }

    private void onTextColor(ColorPaletteItem color) {
        StyleSettings settings = holder.settings();
        holder.item.model.setTextColor(color.color);
        // colorResId marks which source the text fill came from, so the raw colour list versus the
        // gradient list.
        settings.colorResId = R.raw.common_colors;
        settings.selectColorSet(color.color);
        holder.panel.gradientPalette.clearSelection();
        listener.onStyleChanged();
    }

    /**
     * Also reached when the chosen gradient is tapped again, after it has turned.
     */
    private void onTextGradient(GradientPaletteItem gradient) {
        StyleSettings settings = holder.settings();
        holder.item.model.setGradient(gradient.colors, StyleSettings.getRotationDegrees(gradient));
        settings.colorResId = R.raw.web_gradients_3;
        // indexOf uses the palette's own list; a gradient not in settings.gradients would give -1.
        settings.selectedRawIndex = settings.gradients.indexOf(gradient);
        holder.panel.commonColors.clearSelection();
        listener.onStyleChanged();
    }

    private void onBgColor(ColorPaletteItem color) {
        holder.item.model.backgroundColor = color.color;
        // A solid background drops any picture on the model; the Uri in settings stays for the
        // toggle.
        holder.item.model.imageUri = null;
        holder.settings().selectColor(0, color);
        holder.panel.resetBgPicture();
        listener.onStyleChanged();
    }

    private void onBlur(int progress) {
        // The bar's raw progress goes straight into model.opacity and into the label.
        holder.item.model.opacity = progress;
        holder.panel.blurValue.setText(String.valueOf(progress));
        listener.onStyleChanged();
    }

    public final class ColorPanelHolder extends BasePanelAdapter.ViewHolder<ColorTab> {
        public final ColorPanel panel;
        private ColorTab item;

        ColorPanelHolder(ColorPanel panel) {
            super(panel);
            this.panel = panel;
            panel.commonColors.setOnChangedListener(c -> onTextColor((ColorPaletteItem) c));
            panel.gradientPalette.setOnChangedListener(g -> onTextGradient((GradientPaletteItem) g));
            panel.bgColorPalette.setOnChangedListener(c -> onBgColor((ColorPaletteItem) c));
            panel.addPictureView.setOnClickListener(v -> listener.onPickBgPicture());
            // Only switching the toggle on reapplies the stored picture; switching it off does
            // nothing here.
            panel.setOnBgPictureCheckedChangeListener((button, checked) -> {
                if (checked) {
                    showBgPicture();
                }
            });
            panel.blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress set in code rather than by the user does not reach onBlur, so
                    // rebinding the panel does not report a style change.
                    if (fromUser) {
                        onBlur(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        /**
         * Reads through the item bound to this holder, so it is only valid after bindViewHolder
         * set item.
         */
        StyleSettings settings() {
            return (StyleSettings) item.styleState;
        }
    }
}
