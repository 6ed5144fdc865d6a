/*
 * A horizontal or vertical row whose children must implement Checkable, because every click and
 * every check casts them to it. Adding a child replaces its click listener with one that checks or
 * unchecks it according to the two flags. checkedId tracks the button checked most recently.
 * setChecked is the single place that changes a button, updates checkedId and notifies the
 * listeners.
 */
package com.welsavex.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of checkable buttons. A tap checks a button; with single selection the button checked
 * before is then unchecked, and with a selection required a checked button can't be tapped off. Every
 * change is reported to the listeners, with the button's id.
 */
public class ToggleButtonGroup extends LinearLayout {

    public interface OnButtonCheckedListener {
        void onButtonChecked(ToggleButtonGroup group, int checkedId, boolean isChecked);
    }

    /**
     * This list is copied before each notification, so a listener can add or remove listeners
     * while it is being called.
     */
    private final List<OnButtonCheckedListener> listeners = new ArrayList<>();
    private boolean singleSelection;
    private boolean selectionRequired;
    /**
     * This is the id of the button checked last. With multiple selection, other buttons can also
     * be checked.
     */
    private int checkedId = View.NO_ID;

    public ToggleButtonGroup(Context context) {
        super(context);
    }

    public void setSingleSelection(boolean singleSelection) {
        this.singleSelection = singleSelection;
    }

    public void setSelectionRequired(boolean selectionRequired) {
        this.selectionRequired = selectionRequired;
    }

    public void addOnButtonCheckedListener(OnButtonCheckedListener listener) {
        listeners.add(listener);
    }

    public void removeOnButtonCheckedListener(OnButtonCheckedListener listener) {
        listeners.remove(listener);
    }

    /**
     * The other addView forms in ViewGroup pass through this one, so every child receives the
     * toggle listener, and any click listener the child had before is replaced.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setOnClickListener(v -> {
            // Tapping an unchecked button goes through check. Tapping a checked button unchecks it
            // only when a selection is not required; otherwise the tap does nothing.
            if (!((Checkable) v).isChecked()) {
                check(v.getId());
            } else if (!selectionRequired) {
                setChecked(v, false);
            }
        });
    }

    /**
     * Checks the button with this id; an id no button has changes nothing.
     */
    public void check(int id) {
        View button = findButton(id);
        if (button == null || ((Checkable) button).isChecked()) {
            return;
        }
        // The previous button is looked up before setChecked, because setChecked overwrites
        // checkedId. For example, with A (id 1) checked and single selection on, check(2) checks B
        // so checkedId becomes 2, then unchecks A. Listeners hear (2, true) and then (1, false).
        View previous = findButton(checkedId);
        setChecked(button, true);
        if (singleSelection && previous != null) {
            setChecked(previous, false);
        }
    }

    /**
     * The id of the button checked last, or View.NO_ID (-1) when none is checked.
     */
    public int getCheckedButtonId() {
        return checkedId;
    }

    private void setChecked(View button, boolean checked) {
        ((Checkable) button).setChecked(checked);
        if (checked) {
            checkedId = button.getId();
        } else if (checkedId == button.getId()) {
            checkedId = View.NO_ID;
        }
        for (OnButtonCheckedListener listener : new ArrayList<>(listeners)) {
            listener.onButtonChecked(this, button.getId(), checked);
        }
    }

    /**
     * Children are scanned in order and the first child with a matching id is returned, so if two
     * children share an id, only the first is found.
     */
    private View findButton(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                return getChildAt(i);
            }
        }
        return null;
    }
}
