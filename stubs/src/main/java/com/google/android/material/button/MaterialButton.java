// Stand-in for material's MaterialButton: a checkable Button whose icon is drawn as its start
// compound drawable, either at the start edge or right before the text (stubs/).
package com.google.android.material.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.Checkable;

public class MaterialButton extends Button implements Checkable {
    public static final int ICON_GRAVITY_START = 1;
    public static final int ICON_GRAVITY_TEXT_START = 2;
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private Drawable icon;
    private ColorStateList iconTint;
    private int iconGravity = ICON_GRAVITY_START;
    private boolean checked;

    /** The icon sits 8dp from the text unless setIconPadding says otherwise. */
    public MaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // Icon, tint, gravity and padding are not read from XML attributes here, only from the
        // setters; the library reads them.
        super(context, attrs, defStyleAttr);
        setCompoundDrawablePadding(Math.round(8 * getResources().getDisplayMetrics().density));
    }

    public void setIconResource(int iconResourceId) {
        icon = iconResourceId != 0 ? getContext().getDrawable(iconResourceId) : null;
        updateIcon();
    }

    /** A null tint leaves the icon's own colours. */
    public void setIconTint(ColorStateList iconTint) {
        this.iconTint = iconTint;
        updateIcon();
    }

    public void setIconGravity(int iconGravity) {
        this.iconGravity = iconGravity;
        updateIconPosition();
    }

    public void setIconPadding(int iconPadding) {
        setCompoundDrawablePadding(iconPadding);
    }

    private void updateIcon() {
        if (icon != null) {
            icon = icon.mutate();
            icon.setTintList(iconTint);
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        setCompoundDrawablesRelative(icon, null, null, null);
        updateIconPosition();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateIconPosition();
    }

    /**
     * With ICON_GRAVITY_TEXT_START the icon is moved right so that it ends one icon padding before
     * the centred text; the text keeps its place.
     */
    private void updateIconPosition() {
        if (icon == null || getMeasuredWidth() == 0) {
            return;
        }
        int offset = 0;
        if (iconGravity == ICON_GRAVITY_TEXT_START) {
            int available = getMeasuredWidth() - getPaddingStart() - getPaddingEnd() - icon.getIntrinsicWidth()
                    - getCompoundDrawablePadding();
            CharSequence text = getTransformationMethod() != null
                    ? getTransformationMethod().getTransformation(getText(), this) : getText();
            int textWidth = TextUtils.isEmpty(text) ? 0 : (int) Math.ceil(getPaint().measureText(text, 0, text.length()));
            offset = Math.max(0, (available - Math.min(textWidth, available)) / 2);
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                offset = -offset;
            }
        }
        if (icon.getBounds().left != offset) {
            icon.setBounds(offset, 0, offset + icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            invalidate();
        }
    }

    /** Set by a toggle group; a checked button shows its state_checked drawables. */
    @Override
    public void setChecked(boolean checked) {
        // Always checkable here; the library ignores this unless setCheckable(true) was called and
        // the button is enabled.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
