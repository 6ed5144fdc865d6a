/*
 * Builds one page for a panel adapter: a scroll view holding a tip that shows the watermark text
 * or a hint, a colour label, and a circular colour palette. Binding stores the ActionItem in the
 * holder, and the holder's listeners read it when they fire, so they always act on the item bound
 * last. A tap on the text opens a TextInputDialog seeded with the current text. Its result is
 * written to the model, the page is rebound, and onChanged runs. Picking a colour writes it to the
 * model and runs onChanged.
 */
package com.welsavex.base;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.welsavex.base.widget.color_palette.ColorPaletteView;
import com.welsavex.texttoimage.R;

import java.util.List;

/**
 * Binds the watermark tab: its text is entered in a TextInputDialog (an empty text clears it) and
 * its colour is picked from StyleSettings.getWatermarkColors(). Each change runs onChanged.
 */
public final class WatermarkTabHandler extends BasePanelAdapter<ActionItem, WatermarkTabHandler.WatermarkHolder> {

    /**
     * This tag is public so the activity can find a dialog the FragmentManager re-created and set
     * its callback again.
     */
    public static final String DIALOG_TAG = "water_mark_text";

    private final FragmentManager fragmentManager;
    private final Runnable onChanged;

    public WatermarkTabHandler(FragmentManager fragmentManager, Runnable onChanged) {
        this.fragmentManager = fragmentManager;
        this.onChanged = onChanged;
    }

    @Override
    public WatermarkHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Context context = parent.getContext();
        ScrollView page = new ScrollView(context);
        page.setBackgroundColor(Color.WHITE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = DimenUtils.dp2px(8.0F);
        layout.setPadding(padding, padding, padding, padding);
        page.addView(layout, new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        TextView textView = ViewFactory.createTipView(context);
        layout.addView(textView, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        TextView colorLabel = ViewFactory.createTipView(context);
        colorLabel.setText(R.string.water_mark_color);
        layout.addView(colorLabel, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        ColorPaletteView palette = new ColorPaletteView(context);
        palette.setCircle(true);
        palette.setCellSize(context.getResources().getDimensionPixelSize(R.dimen.circle_cell_size));
        layout.addView(palette, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        return new WatermarkHolder(page, textView, palette);
    }

    @Override
    public void bindViewHolder(WatermarkHolder holder, ActionItem item) {
        // The listeners set up in the holder's constructor read this field, so a tap before the
        // first bind would find it null.
        holder.item = item;
        SampleText sample = item.model.sampleText;
        if (item.model.hasWatermarkText()) {
            holder.textView.setText(sample.text);
        } else {
            holder.textView.setText(R.string.water_mark_text_hint);
        }
        // The lock icon sits in the end slot of the text view and depends on the model's enabled
        // flag.
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, ProManager.getLockIcon(item.model.enabled), 0);
        List<ColorPaletteItem> colors = ((StyleSettings) item.styleState).getWatermarkColors();
        holder.palette.setItems(colors);
        // The selection is found by the equality of ColorPaletteItem against a new item built from
        // the model's colour. A colour that is not in the list gives -1.
        holder.palette.setSelectedIndex(colors.indexOf(new ColorPaletteItem(sample.color)));
    }

    /**
     * This is an inner class rather than a static one, so its listeners can reach fragmentManager
     * and onChanged on the handler.
     */
    public final class WatermarkHolder extends BasePanelAdapter.ViewHolder<ActionItem> {
        public final TextView textView;
        public final ColorPaletteView palette;
        private ActionItem item;

        WatermarkHolder(ScrollView page, TextView textView, ColorPaletteView palette) {
            super(page);
            this.textView = textView;
            this.palette = palette;
            textView.setOnClickListener(v -> {
                TextInputDialog dialog = TextInputDialog.newInstance(item.model.sampleText.text);
                dialog.callback = this::setText;
                dialog.show(fragmentManager, DIALOG_TAG);
            });
            palette.setOnChangedListener(colorItem -> {
                // The palette already shows the new choice, so only the model is updated and no
                // rebind is needed.
                item.model.sampleText.color = ((ColorPaletteItem) colorItem).color;
                onChanged.run();
            });
        }

        private void setText(String text) {
            item.model.sampleText.text = text;
            // The holder is rebound so the text view shows the new text, or the hint if the text
            // is now empty.
            bindViewHolder(this, item);
            onChanged.run();
        }
    }
}
