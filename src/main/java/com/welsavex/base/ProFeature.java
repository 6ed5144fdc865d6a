package com.welsavex.base;

public final class ProFeature {
    public final int iconRes;
    public final String title;
    public final String description;

    public ProFeature(int iconRes, String title, String description) {
        this.iconRes = iconRes;
        this.title = title;
        this.description = description;
    }
}
