/*
 * Holds one panel entry: a fixed type code, a title, the TextParams and StyleState it edits, and a
 * mutable selected flag.
 */
package com.welsavex.base;

public class PanelItem {
    public final int type;
    public final String title;
    public final TextParams model;
    public final StyleState styleState;
    public boolean selected;

    /**
     * The constructor is package-private; subclasses here pass their own fixed type code.
     */
    PanelItem(int type, String title, TextParams model, StyleState styleState) {
        this.type = type;
        this.title = title;
        this.model = model;
        this.styleState = styleState;
    }
}
