package com.welsavex.base;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welsavex.texttoimage.activity.DownloadFontActivity;
import com.welsavex.texttoimage.db.AppDatabase;

/**
 * Binds the style tab to its StylePanel: canvas presets, fonts, alignment, the four style toggles
 * and the four sliders. Each choice is written to the tab's TextParams and StyleSettings, then
 * reported to the listener so the preview is drawn again.
 */
public final class StyleTabHandler extends BasePanelAdapter<ToggleItem, StyleTabHandler.StylePanelHolder>
        implements FontManager.Listener {

    /** The picture preset asks for a picture when there is none; a font's lock icon asks to unlock. */
    public interface Listener extends ColorTabHandler.Listener, UnlockAdapter.UnlockListener {
    }

    private final Listener listener;
    private StylePanelHolder holder;

    public StyleTabHandler(Listener listener) {
        this.listener = listener;
    }

    /**
     * The chosen preset sets the canvas (canvasWidth x canvasHeight). A zero height lets the canvas
     * grow with the text; any other height is fixed. The picture preset takes the background
     * picture's size.
     */
    public static void applyCanvas(TextParams params, StyleSettings settings) {
        SizeOption option = settings.getSelectedSize();
        if (option.equals(settings.getLastSize()) && settings.imageUri != null) {
            ExifInfo info = ExifInfo.readExifInfo(settings.imageUri);
            if (info != null) {
                option.size = new Size(info.width, info.height);
            }
        }
        params.canvasWidth = option.size.getWidth();
        params.canvasHeight = option.size.getHeight();
        params.heightMode = option.size.getHeight() == 0 ? 0 : 1;
    }

    @Override
    public StylePanelHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new StylePanelHolder(new StylePanel(parent.getContext()));
    }

    @Override
    public void bindViewHolder(StylePanelHolder holder, ToggleItem item) {
        this.holder = holder;
        holder.item = item;
        StylePanel panel = holder.panel;
        StyleSettings settings = holder.settings();
        TextParams params = item.model;
        if (panel.canvasList.getAdapter() != settings.getSizeAdapter()) {
            settings.getSizeAdapter().register(SizeOption.class, new IconItemAdapter(o -> onSize((SizeOption) o)));
            settings.getFontAdapter().register(FontItem.class, new UnlockAdapter(this::onFont, listener));
            panel.canvasList.setAdapter(settings.getSizeAdapter());
            panel.fontList.setAdapter(settings.getFontAdapter());
            onFontAdded();
        }
        panel.setVerticalAlignEnabled(params.heightMode != 0);
        panel.alignGroup.check(params.alignIndex);
        panel.underlineButton.setCheckedQuietly(params.underline, true);
        panel.boldButton.setCheckedQuietly(params.isBold(), true);
        panel.italicButton.setCheckedQuietly(params.isItalic(), true);
        panel.strikeButton.setCheckedQuietly((params.extraFlags & Paint.STRIKE_THRU_TEXT_FLAG) != 0, true);
        bindSeek(panel.textSizeSeek, panel.textSizeValue, (int) params.textSize);
        bindSeek(panel.letterSpacingSeek, panel.letterSpacingValue, Math.round(params.letterSpacing * 100));
        bindSeek(panel.lineSpacingSeek, panel.lineSpacingValue, (int) params.lineSpacingExtraDp);
        bindSeek(panel.verticalAlignSeek, panel.verticalAlignValue, Math.round(params.verticalPosition * 100));
        panel.setRtl(params.enabled);
    }

    private static void bindSeek(SeekBar seekBar, TextView value, int progress) {
        seekBar.setProgress(progress);
        value.setText(String.valueOf(seekBar.getProgress()));
    }

    private void onSize(SizeOption option) {
        StyleSettings settings = holder.settings();
        if (option.equals(settings.getLastSize()) && settings.imageUri == null) {
            listener.onPickBgPicture();
            return;
        }
        for (Object size : settings.getSizeAdapter().items) {
            ((SizeOption) size).selected = size.equals(option);
        }
        settings.selectSize(option);
        applyCanvas(holder.item.model, settings);
        settings.getSizeAdapter().notifyDataSetChanged();
        holder.panel.setVerticalAlignEnabled(holder.item.model.heightMode != 0);
        listener.onStyleChanged();
    }

    private void onFont(FontItem font) {
        StyleSettings settings = holder.settings();
        for (FontItem item : settings.fonts) {
            item.selected = item.equals(font);
        }
        settings.selectedColorSetIndex = settings.fonts.indexOf(font);
        holder.item.model.font = font.source;
        settings.getFontAdapter().notifyDataSetChanged();
        holder.panel.fontList.smoothScrollToPosition(settings.selectedColorSetIndex);
        listener.onStyleChanged();
    }

    /**
     * Adds the fonts FontManager stored that the list lacks. Downloads report from a background
     * thread, so the list changes on the panel's thread.
     */
    @Override
    public void onFontAdded() {
        StylePanelHolder holder = this.holder;
        if (holder == null) {
            return;
        }
        holder.panel.post(() -> {
            StyleSettings settings = holder.settings();
            for (FontItem font : FontManager.convertRecords(AppDatabase.getInstance().getFontDao().getAll())) {
                if (!settings.fonts.contains(font)) {
                    settings.fonts.add(font);
                }
            }
            settings.getFontAdapter().notifyDataSetChanged();
        });
    }

    public final class StylePanelHolder extends BasePanelAdapter.ViewHolder<ToggleItem> {
        public final StylePanel panel;
        private ToggleItem item;

        StylePanelHolder(StylePanel panel) {
            super(panel);
            this.panel = panel;
            panel.downloadIcon.setOnClickListener(v ->
                    v.getContext().startActivity(new Intent(v.getContext(), DownloadFontActivity.class)));
            panel.listener = id -> {
                item.model.alignIndex = id;
                settings().alignment = id;
                listener.onStyleChanged();
            };
            panel.underlineButton.setOnSafeCheckedListener((b, checked) -> {
                item.model.underline = checked;
                listener.onStyleChanged();
            });
            panel.boldButton.setOnSafeCheckedListener((b, checked) -> setStyle(Typeface.BOLD, checked));
            panel.italicButton.setOnSafeCheckedListener((b, checked) -> setStyle(Typeface.ITALIC, checked));
            panel.strikeButton.setOnSafeCheckedListener((b, checked) -> {
                item.model.extraFlags = checked ? item.model.extraFlags | Paint.STRIKE_THRU_TEXT_FLAG
                        : item.model.extraFlags & ~Paint.STRIKE_THRU_TEXT_FLAG;
                listener.onStyleChanged();
            });
            onSeek(panel.textSizeSeek, panel.textSizeValue, p -> item.model.textSize = p);
            onSeek(panel.letterSpacingSeek, panel.letterSpacingValue, p -> item.model.letterSpacing = p / 100f);
            onSeek(panel.lineSpacingSeek, panel.lineSpacingValue, p -> item.model.lineSpacingExtraDp = p);
            onSeek(panel.verticalAlignSeek, panel.verticalAlignValue, p -> item.model.verticalPosition = p / 100f);
        }

        StyleSettings settings() {
            return (StyleSettings) item.styleState;
        }

        /**
         * styleFlags is the Typeface style and flags keeps the toggles' bits; both use Typeface's
         * BOLD and ITALIC bits.
         */
        private void setStyle(int flag, boolean checked) {
            item.model.setStyleFlag(flag, checked);
            item.model.flags = item.model.styleFlags;
            listener.onStyleChanged();
        }

        private void onSeek(SeekBar seekBar, TextView value, ProgressSetter setter) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    value.setText(String.valueOf(progress));
                    if (item != null) {
                        setter.set(progress);
                        listener.onStyleChanged();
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
    }

    private interface ProgressSetter {
        void set(int progress);
    }
}
