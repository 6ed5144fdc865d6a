/*
 * A panel item for the colour tab, built on PanelItem with id 0, with an enabled flag of its own.
 */
package com.welsavex.base;

public class ColorTab extends PanelItem {
    public boolean enabled;

    public ColorTab(int tabId, String title, TextParams params, StyleState initialState) {
        super(0, title, params, initialState);
    }
}
