package com.welsavex.base;

/**
 * Adds expanded and visible flags. Both start false until a caller sets them.
 */
public class ToggleItem extends PanelItem {
    public boolean expanded;
    public boolean visible;

    // The given type is ignored; toggle items always use type 1.
    public ToggleItem(int type, String title, TextParams model, StyleState styleState) {
        super(1, title, model, styleState);
    }
}
