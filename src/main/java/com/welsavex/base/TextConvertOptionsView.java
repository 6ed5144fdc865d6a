/*
 * Builds a vertically scrolling options panel with three single-choice rows: disturb point amount,
 * disturb line amount, and text conversion. Each row is a label above a horizontal scroll view
 * holding a ToggleButtonGroup whose buttons come from a string array, with each button's id set to
 * its array index. To wire a row, a caller registers the matching cached listener from one of the
 * three listener getters on the public group, then sets a CheckedCallback. On each check event the
 * listener reads the group's current checked id and passes it on as an index. The listener and the
 * callback are independent, so they can be set in either order.
 */
package com.welsavex.base;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welsavex.texttoimage.R;

public final class TextConvertOptionsView extends ScrollView {

    public final ToggleButtonGroup textConvertGroup;
    public final TextView textConvertTitle;
    public final ToggleButtonGroup pointAmountGroup, lineAmountGroup;

    private ToggleButtonGroup.OnButtonCheckedListener disturbPointCheckedListener, disturbLineCheckedListener, textConverterCheckedListener;
    private CheckedCallback disturbPointCallback, disturbLineCallback, textConverterCallback;

    public TextConvertOptionsView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // A fixed resource id rather than a generated one, so other code can find this panel by
        // R.id.style_panel.
        setId(R.id.style_panel);

        // A ScrollView holds a single direct child, so every row goes into this ConstraintLayout.
        // The layout grows to the height of its content and the ScrollView scrolls it.
        var container = new ConstraintLayout(context);
        container.setId(generateViewId());
        addView(container, new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        var disturbPointText = ViewFactory.createTextView(context);
        disturbPointText.setId(generateViewId());
        disturbPointText.setText(R.string.disturb_point);
        var params = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftToLeft = PARENT_ID;
        params.topToTop = PARENT_ID;
        params.leftMargin = DimenUtils.dp2px(16);
        params.topMargin = DimenUtils.dp2px(16);
        container.addView(disturbPointText, params);

        var pointAmountScrollView = new HorizontalScrollView(context);
        pointAmountScrollView.setId(generateViewId());
        pointAmountScrollView.setHorizontalScrollBarEnabled(false);
        params = new ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.leftToLeft = PARENT_ID;
        params.rightToRight = PARENT_ID;
        params.topToBottom = disturbPointText.getId();
        params.topMargin = DimenUtils.dp2px(4);
        container.addView(pointAmountScrollView, params);

        pointAmountGroup = new ToggleButtonGroup(context);
        pointAmountGroup.setId(generateViewId());
        pointAmountGroup.setSingleSelection(true);
        pointAmountGroup.setSelectionRequired(true);
        pointAmountGroup.setPadding(DimenUtils.dp2px(16), DimenUtils.dp2px(4), DimenUtils.dp2px(16), DimenUtils.dp2px(4));
        populateOptions(pointAmountGroup, R.array.point_amount);
        pointAmountScrollView.addView(pointAmountGroup);

        var disturbLineText = ViewFactory.createTextView(context);
        disturbLineText.setId(generateViewId());
        disturbLineText.setText(R.string.disturb_line);
        params = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftToLeft = PARENT_ID;
        params.topToBottom = pointAmountScrollView.getId();
        params.leftMargin = DimenUtils.dp2px(16);
        params.topMargin = DimenUtils.dp2px(16);
        container.addView(disturbLineText, params);

        var lineAmountScrollView = new HorizontalScrollView(context);
        lineAmountScrollView.setId(generateViewId());
        lineAmountScrollView.setHorizontalScrollBarEnabled(false);
        params = new ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.leftToLeft = PARENT_ID;
        params.rightToRight = PARENT_ID;
        params.topToBottom = disturbLineText.getId();
        params.topMargin = DimenUtils.dp2px(4);
        container.addView(lineAmountScrollView, params);

        lineAmountGroup = new ToggleButtonGroup(context);
        lineAmountGroup.setId(generateViewId());
        lineAmountGroup.setSingleSelection(true);
        lineAmountGroup.setSelectionRequired(true);
        lineAmountGroup.setPadding(DimenUtils.dp2px(16), DimenUtils.dp2px(4), DimenUtils.dp2px(16), DimenUtils.dp2px(4));
        populateOptions(lineAmountGroup, R.array.line_amount);
        lineAmountScrollView.addView(lineAmountGroup);

        textConvertTitle = ViewFactory.createTipView(context);
        textConvertTitle.setId(generateViewId());
        textConvertTitle.setText(R.string.text_convert);
        // Places an info icon at the right end of the title. The title is public so a caller can
        // react to taps on it.
        textConvertTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_information_line, 0);
        params = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftToLeft = PARENT_ID;
        params.topToBottom = lineAmountScrollView.getId();
        params.leftMargin = DimenUtils.dp2px(8);
        params.topMargin = DimenUtils.dp2px(8);
        container.addView(textConvertTitle, params);

        var textConvertScrollView = new HorizontalScrollView(context);
        textConvertScrollView.setId(generateViewId());
        textConvertScrollView.setHorizontalScrollBarEnabled(false);
        params = new ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.leftToLeft = PARENT_ID;
        params.rightToRight = PARENT_ID;
        params.topToBottom = textConvertTitle.getId();
        params.topMargin = DimenUtils.dp2px(2);
        // Only this last row is tied to the bottom, which ends the chain so the container's
        // wrap-content height reaches 32dp below the conversion buttons.
        params.bottomToBottom = PARENT_ID;
        params.bottomMargin = DimenUtils.dp2px(32);
        container.addView(textConvertScrollView, params);

        textConvertGroup = new ToggleButtonGroup(context);
        textConvertGroup.setId(generateViewId());
        textConvertGroup.setSingleSelection(true);
        textConvertGroup.setSelectionRequired(true);
        textConvertGroup.setPadding(DimenUtils.dp2px(16), DimenUtils.dp2px(4), DimenUtils.dp2px(16), DimenUtils.dp2px(4));
        populateOptions(textConvertGroup, R.array.text_convert_list);
        textConvertScrollView.addView(textConvertGroup);
    }

    /**
     * Reads the array from resources and appends one outlined button per entry, in array order, so
     * array position, button id and the index reported to callbacks all match. An empty array
     * leaves the group with no buttons. Example: with three entries, the buttons get ids 0, 1 and
     * 2.
     */
    private void populateOptions(ToggleButtonGroup group, int optionsRes) {
        Context context = getContext();
        var options = context.getResources().getStringArray(optionsRes);
        for (var i = 0; i < options.length; i++) {
            var option = ViewFactory.createOutlinedButton(context);
            // the button id is the option's index in the array
            option.setId(i);
            option.setText(options[i]);
            option.setTextSize(16);

            // In Chinese the buttons get 24dp side padding and 16dp vertical padding. Other
            // languages keep the padding the button was created with.
            if (AppUtils.isChinese()) {
                option.setPadding(DimenUtils.dp2px(24), DimenUtils.dp2px(16), DimenUtils.dp2px(24), DimenUtils.dp2px(16));
            }

            group.addView(option);
        }
    }

    /**
     * Created once and cached, so repeated calls return the same listener object instead of making
     * new ones.
     */
    public ToggleButtonGroup.OnButtonCheckedListener getOnDisturbPointCheckedListener() {
        if (disturbPointCheckedListener != null) {
            return disturbPointCheckedListener;
        }
        return disturbPointCheckedListener = (group, checkedId, isChecked) -> onDisturbPointChecked(group, checkedId, isChecked);
    }

    /**
     * Ignores checkedId and isChecked and reads the group's checked id instead, so an event for a
     * button being unchecked still reports the button that is checked now. A checked id of -1
     * becomes hasChecked false. If no callback is set, the event is dropped.
     */
    private void onDisturbPointChecked(ToggleButtonGroup group, int checkedId, boolean isChecked) {
        if (disturbPointCallback != null) {
            var hasChecked = group.getCheckedButtonId() != -1;
            disturbPointCallback.onChecked(hasChecked, group.getCheckedButtonId());
        }
    }

    public ToggleButtonGroup.OnButtonCheckedListener getOnDisturbLineCheckedListener() {
        if (disturbLineCheckedListener != null) {
            return disturbLineCheckedListener;
        }
        return disturbLineCheckedListener = (group, checkedId, isChecked) -> onDisturbLineChecked(group, checkedId, isChecked);
    }

    /**
     * Handles the line row's callback the same way as the point row.
     */
    private void onDisturbLineChecked(ToggleButtonGroup group, int checkedId, boolean isChecked) {
        if (disturbLineCallback != null) {
            var hasChecked = group.getCheckedButtonId() != -1;
            disturbLineCallback.onChecked(hasChecked, group.getCheckedButtonId());
        }
    }

    public ToggleButtonGroup.OnButtonCheckedListener getOnTextConverterCheckedListener() {
        if (textConverterCheckedListener != null) {
            return textConverterCheckedListener;
        }
        return textConverterCheckedListener = (group, checkedId, isChecked) -> onTextConverterChecked(group, checkedId, isChecked);
    }

    /**
     * Handles the conversion callback the same way; the index is the position in
     * text_convert_list.
     */
    private void onTextConverterChecked(ToggleButtonGroup group, int checkedId, boolean isChecked) {
        if (textConverterCallback != null) {
            var hasChecked = group.getCheckedButtonId() != -1;
            textConverterCallback.onChecked(hasChecked, group.getCheckedButtonId());
        }
    }

    /**
     * Keeps 1 and 2 and maps every other value to 0, so -1 (no selection) and any index past 2
     * both give 0; for example, 5 gives 0.
     */
    public static int mapAmountIndex(int index) {
        if (index == 1) {
            return 1;
        }
        if (index == 2) {
            return 2;
        }
        return 0;
    }

    /**
     * Replacing or clearing (null) the callback takes effect on the next check event, because the
     * listener reads this field each time.
     */
    public final void setDisturbPointListener(CheckedCallback l) {
        disturbPointCallback = l;
    }

    public final void setDisturbLineListener(CheckedCallback l) {
        disturbLineCallback = l;
    }

    public final void setTextConverterListener(CheckedCallback l) {
        textConverterCallback = l;
    }

    /**
     * index is the checked button's id, which populateOptions sets to its array position, or -1
     * when hasChecked is false.
     */
    public interface CheckedCallback {
        void onChecked(boolean hasChecked, int index);
    }

}
