package com.welsavex.base;

/**
 * Adds no state of its own. Only the fixed type sets it apart from other panel items.
 */
public class ActionItem extends PanelItem {
    // The given type is ignored; action items always use type 3.
    public ActionItem(int type, String title, TextParams model, StyleState styleState) {
        super(3, title, model, styleState);
    }
}
