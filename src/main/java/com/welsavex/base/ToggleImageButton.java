/*
 * An image button that keeps a checked state, shows it as the checked drawable state, flips it on
 * each click and saves and restores it with the instance state. Every change goes through
 * setChecked, which refreshes the drawable state and notifies the one safe listener.
 * setCheckedQuietly can change the state without that notification.
 */
package com.welsavex.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageButton;

public final class ToggleImageButton extends ImageButton implements Checkable {

    public interface OnCheckedChangedListener {
        void onCheckedChanged(ToggleImageButton buttonView, boolean isChecked);
    }

    /**
     * Drawable state added while the button is checked
     */
    private static final int[] STATE_CHECKED_ARRAY = {
            android.R.attr.state_checked
    };

    /**
     * Current checked value; it changes only through setChecked.
     */
    private boolean checked;
    private OnCheckedChangedListener safeCheckedListener;

    public ToggleImageButton(Context context) {
        this(context, null);
    }

    private ToggleImageButton(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    private ToggleImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        // This runs before any listener can be set, so a value read here never triggers a
        // callback.
        readCheckedAttribute(attrs);
        setClickable(true);
    }

    private void readCheckedAttribute(AttributeSet attrs) {
        // Reads android:checked from the given attributes, defaulting to false, and applies it
        // through setChecked.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ToggleImageButton);
        boolean checked = array.getBoolean(R.styleable.ToggleImageButton_android_checked, false);
        setChecked(checked);
        array.recycle();
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again returns early, so the listener fires only on a real
        // change.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        refreshDrawableState();
        if (safeCheckedListener != null) {
            safeCheckedListener.onCheckedChanged(this, this.checked);
        }
    }

    /**
     * With isSafe true, the listener is detached for the call and put back after it, so the state
     * changes silently. With false, this is the same as setChecked.
     */
    public void setCheckedQuietly(boolean checked, boolean isSafe) {
        if (isSafe) {
            OnCheckedChangedListener listener = safeCheckedListener;
            safeCheckedListener = null;
            setChecked(checked);
            safeCheckedListener = listener;
        } else {
            setChecked(checked);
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

    public OnCheckedChangedListener getOnSafeCheckedListener() {
        return safeCheckedListener;
    }

    public void setOnSafeCheckedListener(OnCheckedChangedListener listener) {
        safeCheckedListener = listener;
    }

    @Override
    public boolean performClick() {
        // Toggle first so click listeners already see the new state
        toggle();
        return super.performClick();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved because mergeDrawableStates writes state_checked into free
        // space in the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) {
            mergeDrawableStates(drawableState, STATE_CHECKED_ARRAY);
        }

        return drawableState;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.checked = checked;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Restoring goes through setChecked, so the safe listener fires when the restored value
        // differs from the current one.
        setChecked(ss.checked);
    }

    public static final class SavedState extends View.BaseSavedState {
        protected boolean checked;

        SavedState(Parcelable state) {
            super(state);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Stored as an int, 1 for checked and 0 otherwise; the Parcel constructor reads it
            // back from the same position after the superclass state.
            out.writeInt(checked ? 1 : 0);
        }

        public static final Creator<SavedState> CREATOR = new Creator() {
            public ToggleImageButton.SavedState createFromParcel(Parcel in) {
                return new ToggleImageButton.SavedState(in);
            }

            public ToggleImageButton.SavedState[] newArray(int size) {
                return new ToggleImageButton.SavedState[size];
            }
        };

        private SavedState(Parcel in) {
            super(in);
            checked = (in.readInt() == 1);
        }
    }
}
