/*
 * A panel item for the advanced tab, built on PanelItem with id 2.
 */
package com.welsavex.base;

public class AdvancedTab extends PanelItem {
    public AdvancedTab(int tabId, String title, TextParams params, StyleState initialState) {
        super(2, title, params, initialState);
    }
}
