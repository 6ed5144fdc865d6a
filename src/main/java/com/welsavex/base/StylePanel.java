/*
 * Builds the text-style side of the editor: a white scrolling panel with one ConstraintLayout
 * column holding a canvas list, a font list with a download icon, an alignment button group, four
 * format toggles and four labelled seekbars. The views are public fields, and other code fills the
 * lists, reads the seekbars and sets the value labels. Alignment choices reach the outside through
 * checkListener, which passes the checked button's id to the ButtonCheckedListener in the listener
 * field. setRtl marks every font item with the given flag, and setVerticalAlignEnabled switches
 * the last seekbar row on or off as one unit.
 */
package com.welsavex.base;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.welsavex.base.util.CenterLayoutManager;
import com.welsavex.texttoimage.R;

public final class StylePanel extends ScrollView implements RtlAware {

    public final RecyclerView canvasList;
    public final RecyclerView fontList;
    public final ImageView downloadIcon;
    public final TextView fontLabel;
    public final ToggleButtonGroup alignGroup;
    public final ToggleImageButton underlineButton;
    public final ToggleImageButton boldButton;
    public final ToggleImageButton italicButton;
    public final ToggleImageButton strikeButton;

    public final TextView textSizeLabel;
    public final TextView textSizeValue;
    public final SeekBar textSizeSeek;
    public final TextView letterSpacingLabel;
    public final TextView letterSpacingValue;
    public final SeekBar letterSpacingSeek;
    public final TextView lineSpacingLabel;
    public final TextView lineSpacingValue;
    public final SeekBar lineSpacingSeek;
    public final TextView verticalAlignLabel;
    public final TextView verticalAlignValue;
    public final SeekBar verticalAlignSeek;

    /**
     * Receives the id of the newly checked alignment button, which equals its index in
     * TextParams.ALIGN_ICONS.
     */
    public interface ButtonCheckedListener {
        void onCheckedChanged(int id);
    }

    /**
     * May stay null. checkListener then only logs.
     */
    public ButtonCheckedListener listener;

    /**
     * Every group event is logged, but only checked events are forwarded, and only when a listener
     * is set. If the group also reports the previously selected button as unchecked, that event
     * goes no further: moving from button 0 to 2 forwards only 2.
     */
    public final ToggleButtonGroup.OnButtonCheckedListener checkListener = (
            group, checkedId, isChecked) -> {
        Logger.log("checkedId: %d, isChecked: %s", checkedId, isChecked);
        if (isChecked && listener != null) {
            listener.onCheckedChanged(checkedId);
        }
    };

    public StylePanel(@NonNull Context context) {
        super(context);
        setId(R.id.style_panel);
        setBackgroundColor(Color.WHITE);

        // Local only, since everything used later is kept in the public fields. Rows are stacked
        // by topToBottom links, so each id must be set before the next row reads it with getId.
        ConstraintLayout layout = new ConstraintLayout(context);
        // WRAP_CONTENT height lets the column grow past the panel, so the ScrollView can scroll
        // it.
        addView(layout, new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        TextView canvasLabel = ViewFactory.createTextView(context);
        {
            canvasLabel.setId(generateViewId());
            canvasLabel.setText(R.string.canvas);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.leftToLeft = PARENT_ID;
            lp.topToTop = PARENT_ID;
            lp.leftMargin = DimenUtils.dp2px(16.0F);
            lp.topMargin = DimenUtils.dp2px(16.0F);
            layout.addView(canvasLabel, lp);
        }
        canvasList = new RecyclerView(context);
        {
            canvasList.setId(generateViewId());
            // A horizontal, non-reversed list that scrolls sideways inside the vertically
            // scrolling panel.
            canvasList.setLayoutManager(new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false));
            canvasList.addItemDecoration(new SpacingDecoration(0, DimenUtils.dp2px(8.0F),
                    DimenUtils.dp2px(8.0F)));
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            lp.topToBottom = canvasLabel.getId();
            lp.topMargin = DimenUtils.dp2px(8.0F);
            layout.addView(canvasList, lp);
        }
        fontLabel = ViewFactory.createTipView(context);
        {
            fontLabel.setId(generateViewId());
            fontLabel.setText(R.string.font);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.leftToLeft = PARENT_ID;
            // fontLabel and downloadIcon both sit just below canvasList with a zero top margin, so
            // they share one row: the label on the left and the icon on the right.
            lp.topToBottom = canvasList.getId();
            lp.leftMargin = DimenUtils.dp2px(8.0F);
            lp.topMargin = DimenUtils.dp2px(0.0F);
            layout.addView(fontLabel, lp);
        }
        downloadIcon = new ImageView(context);
        {
            // 8dp padding keeps the cloud icon inset within its background drawable.
            int padding = DimenUtils.dp2px(8.0F);
            downloadIcon.setId(generateViewId());
            downloadIcon.setImageResource(R.drawable.ic_download_cloud_line);
            downloadIcon.setBackgroundResource(R.drawable.bg_download_cloud);
            downloadIcon.setPadding(padding, padding, padding, padding);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.rightToRight = PARENT_ID;
            lp.topToBottom = canvasList.getId();
            lp.rightMargin = DimenUtils.dp2px(8.0F);
            lp.topMargin = DimenUtils.dp2px(0.0F);
            layout.addView(downloadIcon, lp);
        }
        // The field is declared as RecyclerView but built as ScrollInterceptRecyclerView. setRtl
        // reads its adapter.
        fontList = new ScrollInterceptRecyclerView(context);
        {
            fontList.setId(generateViewId());
            fontList.setLayoutManager(new CenterLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false));
            // 8dp side padding insets the first and last font items from the panel edges.
            fontList.setPadding(DimenUtils.dp2px(8.0F), 0, DimenUtils.dp2px(8.0F), 0);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            lp.leftToLeft = PARENT_ID;
            lp.topToBottom = fontLabel.getId();
            lp.topMargin = DimenUtils.dp2px(0.0F);
            layout.addView(fontList, lp);
        }
        TextView horizontalAlignLabel = ViewFactory.createTextView(context);
        {
            horizontalAlignLabel.setId(generateViewId());
            horizontalAlignLabel.setText(R.string.horizontal_align);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.leftToLeft = PARENT_ID;
            lp.topToBottom = fontList.getId();
            lp.leftMargin = DimenUtils.dp2px(16.0F);
            lp.topMargin = DimenUtils.dp2px(8.0F);
            layout.addView(horizontalAlignLabel, lp);
        }
        alignGroup = new ToggleButtonGroup(context);
        {
            alignGroup.setId(generateViewId());
            alignGroup.setSingleSelection(true);
            alignGroup.setSelectionRequired(true);
            // checkListener is a field initialiser, so it is already set when the constructor body
            // runs this line.
            alignGroup.addOnButtonCheckedListener(checkListener);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            lp.leftToLeft = PARENT_ID;
            lp.topToBottom = horizontalAlignLabel.getId();
            lp.leftMargin = DimenUtils.dp2px(16.0F);
            lp.rightMargin = DimenUtils.dp2px(16.0F);
            lp.topMargin = DimenUtils.dp2px(8.0F);
            layout.addView(alignGroup, lp);

            // Button ids are the indexes into the alignment icon list.
            for (int i = 0; i < TextParams.ALIGN_ICONS.length; i++) {
                MaterialButton btn = ViewFactory.createOutlinedButton(context);
                // For example, the third icon gets id 2, which is the value ButtonCheckedListener
                // receives when it is checked.
                btn.setId(i);
                btn.setIconResource(TextParams.ALIGN_ICONS[i]);
                alignGroup.addView(btn);
            }
        }
        TextView moreAttributeLabel = ViewFactory.createTextView(context);
        {
            moreAttributeLabel.setId(generateViewId());
            moreAttributeLabel.setText(R.string.more_attribute);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.leftToLeft = PARENT_ID;
            lp.topToBottom = alignGroup.getId();
            lp.leftMargin = DimenUtils.dp2px(16.0F);
            lp.topMargin = DimenUtils.dp2px(16.0F);
            layout.addView(moreAttributeLabel, lp);
        }
        // LinearLayout defaults to horizontal, so the four format toggles sit in one row inside
        // 16dp side padding.
        LinearLayout btnGroup = new LinearLayout(context);
        {
            btnGroup.setId(generateViewId());
            btnGroup.setPadding(DimenUtils.dp2px(16.0F), 0, DimenUtils.dp2px(16.0F), 0);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.leftToLeft = PARENT_ID;
            lp.topToBottom = moreAttributeLabel.getId();
            lp.topMargin = DimenUtils.dp2px(12.0F);
            layout.addView(btnGroup, lp);
        }
        {
            // All four toggles share the same 10dp padding and circular background, so their icons
            // render the same size.
            int padding = DimenUtils.dp2px(10.0F);
            underlineButton = ViewFactory.createCustomView(context);
            underlineButton.setId(generateViewId());
            underlineButton.setImageResource(R.drawable.ic_format_underlined_24px);
            underlineButton.setBackgroundResource(R.drawable.bg_default_circle);
            underlineButton.setPadding(padding, padding, padding, padding);
            // Added with the default params, which in a horizontal LinearLayout are wrap content,
            // and with no margin. It therefore starts at the group's padding, while the next three
            // each add a 16dp left margin.
            btnGroup.addView(underlineButton);
        }
        {
            int padding = DimenUtils.dp2px(10.0F);
            boldButton = ViewFactory.createCustomView(context);
            boldButton.setId(generateViewId());
            boldButton.setImageResource(R.drawable.ic_format_bold_24px);
            boldButton.setBackgroundResource(R.drawable.bg_default_circle);
            boldButton.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WRAP_CONTENT,
                    WRAP_CONTENT);
            lp.leftMargin = DimenUtils.dp2px(16.0F);
            btnGroup.addView(boldButton, lp);
        }
        {
            int padding = DimenUtils.dp2px(10.0F);
            italicButton = ViewFactory.createCustomView(context);
            italicButton.setId(generateViewId());
            italicButton.setImageResource(R.drawable.ic_format_italic_24px);
            italicButton.setBackgroundResource(R.drawable.bg_default_circle);
            italicButton.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WRAP_CONTENT,
                    WRAP_CONTENT);
            lp.leftMargin = DimenUtils.dp2px(16.0F);
            btnGroup.addView(italicButton, lp);
        }
        {
            int padding = DimenUtils.dp2px(10.0F);
            strikeButton = ViewFactory.createCustomView(context);
            strikeButton.setId(generateViewId());
            strikeButton.setImageResource(R.drawable.ic_format_strikethrough_24px);
            strikeButton.setBackgroundResource(R.drawable.bg_default_circle);
            strikeButton.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WRAP_CONTENT,
                    WRAP_CONTENT);
            lp.leftMargin = DimenUtils.dp2px(16.0F);
            btnGroup.addView(strikeButton, lp);
        }
        textSizeLabel = ViewFactory.createPaddedTextView(context);
        {
            textSizeLabel.setId(generateViewId());
            textSizeLabel.setText(R.string.text_size);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.leftToLeft = PARENT_ID;
            // The seekbar section starts below the format-toggle row.
            lp.topToBottom = btnGroup.getId();
            lp.leftMargin = DimenUtils.dp2px(8.0F);
            lp.topMargin = DimenUtils.dp2px(16.0F);
            layout.addView(textSizeLabel, lp);
        }
        textSizeValue = ViewFactory.createPaddedTextView(context);
        {
            // Empty at construction, because this class never sets its text. It is right-aligned
            // and vertically centred on textSizeLabel by tying its top and bottom to the label.
            textSizeValue.setId(generateViewId());
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.rightToRight = PARENT_ID;
            lp.topToTop = textSizeLabel.getId();
            lp.bottomToBottom = textSizeLabel.getId();
            lp.rightMargin = DimenUtils.dp2px(8.0F);
            layout.addView(textSizeValue, lp);
        }
        textSizeSeek = ViewFactory.createSeekBar(context);
        // Progress runs 0..170. This class applies no scaling, so callers reading textSizeSeek get
        // the raw progress.
        textSizeSeek.setMax(170);
        {
            textSizeSeek.setId(generateViewId());
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            lp.leftToLeft = PARENT_ID;
            lp.topToBottom = textSizeLabel.getId();
            lp.leftMargin = DimenUtils.dp2px(8.0F);
            lp.rightMargin = DimenUtils.dp2px(8.0F);
            lp.topMargin = DimenUtils.dp2px(8.0F);
            layout.addView(textSizeSeek, lp);
        }
        letterSpacingLabel = ViewFactory.createPaddedTextView(context);
        {
            letterSpacingLabel.setId(generateViewId());
            letterSpacingLabel.setText(R.string.letter_spacing);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.leftToLeft = PARENT_ID;
            lp.topToBottom = textSizeSeek.getId();
            lp.leftMargin = DimenUtils.dp2px(8.0F);
            lp.topMargin = DimenUtils.dp2px(16.0F);
            layout.addView(letterSpacingLabel, lp);
        }
        letterSpacingValue = ViewFactory.createPaddedTextView(context);
        {
            letterSpacingValue.setId(generateViewId());
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            // Placed like textSizeValue, on the right edge and centred on its own label.
            lp.rightToRight = PARENT_ID;
            lp.topToTop = letterSpacingLabel.getId();
            lp.bottomToBottom = letterSpacingLabel.getId();
            lp.rightMargin = DimenUtils.dp2px(8.0F);
            layout.addView(letterSpacingValue, lp);
        }
        // No setMax call here, so the range is whatever createSeekBar leaves.
        letterSpacingSeek = ViewFactory.createSeekBar(context);
        {
            letterSpacingSeek.setId(generateViewId());
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            lp.leftToLeft = PARENT_ID;
            lp.topToBottom = letterSpacingLabel.getId();
            lp.leftMargin = DimenUtils.dp2px(8.0F);
            lp.rightMargin = DimenUtils.dp2px(8.0F);
            lp.topMargin = DimenUtils.dp2px(8.0F);
            layout.addView(letterSpacingSeek, lp);
        }
        lineSpacingLabel = ViewFactory.createPaddedTextView(context);
        {
            lineSpacingLabel.setId(generateViewId());
            lineSpacingLabel.setText(R.string.line_spacing);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.leftToLeft = PARENT_ID;
            lp.topToBottom = letterSpacingSeek.getId();
            lp.leftMargin = DimenUtils.dp2px(8.0F);
            lp.topMargin = DimenUtils.dp2px(16.0F);
            layout.addView(lineSpacingLabel, lp);
        }
        lineSpacingValue = ViewFactory.createPaddedTextView(context);
        {
            lineSpacingValue.setId(generateViewId());
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.rightToRight = PARENT_ID;
            lp.topToTop = lineSpacingLabel.getId();
            lp.bottomToBottom = lineSpacingLabel.getId();
            lp.rightMargin = DimenUtils.dp2px(8.0F);
            layout.addView(lineSpacingValue, lp);
        }
        lineSpacingSeek = ViewFactory.createSeekBar(context);
        // Progress runs 0..32, with no scaling applied in this class.
        lineSpacingSeek.setMax(32);
        {
            lineSpacingSeek.setId(generateViewId());
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            lp.leftToLeft = PARENT_ID;
            lp.topToBottom = lineSpacingLabel.getId();
            lp.leftMargin = DimenUtils.dp2px(8.0F);
            lp.rightMargin = DimenUtils.dp2px(8.0F);
            lp.topMargin = DimenUtils.dp2px(8.0F);
            layout.addView(lineSpacingSeek, lp);
        }
        verticalAlignLabel = ViewFactory.createPaddedTextView(context);
        {
            verticalAlignLabel.setId(generateViewId());
            verticalAlignLabel.setText(R.string.vertical_align);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.leftToLeft = PARENT_ID;
            lp.topToBottom = lineSpacingSeek.getId();
            lp.leftMargin = DimenUtils.dp2px(8.0F);
            lp.topMargin = DimenUtils.dp2px(16.0F);
            layout.addView(verticalAlignLabel, lp);
        }
        verticalAlignValue = ViewFactory.createPaddedTextView(context);
        {
            verticalAlignValue.setId(generateViewId());
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.rightToRight = PARENT_ID;
            lp.topToTop = verticalAlignLabel.getId();
            lp.bottomToBottom = verticalAlignLabel.getId();
            lp.rightMargin = DimenUtils.dp2px(8.0F);
            layout.addView(verticalAlignValue, lp);
        }
        // Like letterSpacingSeek, it keeps whatever range createSeekBar gives it.
        verticalAlignSeek = ViewFactory.createSeekBar(context);
        {
            verticalAlignSeek.setId(generateViewId());
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            lp.leftToLeft = PARENT_ID;
            lp.topToBottom = verticalAlignLabel.getId();
            // This bottom constraint, with its 36dp margin, closes the chain, so the wrap-content
            // column ends 36dp below the last seekbar.
            lp.bottomToBottom = PARENT_ID;
            lp.leftMargin = DimenUtils.dp2px(8.0F);
            lp.rightMargin = DimenUtils.dp2px(8.0F);
            lp.topMargin = DimenUtils.dp2px(8.0F);
            lp.bottomMargin = DimenUtils.dp2px(36.0F);
            layout.addView(verticalAlignSeek, lp);
        }
    }

    public final void setVerticalAlignEnabled(boolean enabled) {
        // The seekbar, its label and its value change together, so the whole vertical-align row
        // switches on or off as one unit.
        verticalAlignSeek.setEnabled(enabled);
        verticalAlignLabel.setEnabled(enabled);
        verticalAlignValue.setEnabled(enabled);
    }

    // Applies the flag to every font item and refreshes the font list.
    @Override
    public final void setRtl(boolean rtl) {
        // Nothing happens until a MultiTypeAdapter is set. With no adapter, or any other adapter
        // type, the flag is ignored.
        RecyclerView.Adapter<?> adapter = fontList.getAdapter();
        if (adapter instanceof MultiTypeAdapter) {
            MultiTypeAdapter fontAdapter = (MultiTypeAdapter) adapter;
            // Every item in the adapter must be a FontItem, or the cast throws ClassCastException
            // partway through the loop.
            for (Object fontItem : fontAdapter.items) {
                ((FontItem) fontItem).downloading = rtl;
            }
            // Rebinds every row so that each visible font item reflects the new downloading value.
            fontAdapter.notifyDataSetChanged();
        }
    }

}
