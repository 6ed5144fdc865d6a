package com.welsavex.base;

import android.net.Uri;

/**
 * The panels' choices as the tab panels read them back when they are bound again.
 */
public interface StyleState {

    /** Raw resource of the palette holding the text colour or gradient. */
    int getTextPaletteRes();

    int getTextPaletteIndex();

    /** Key of the background colour group, -1 when no background colour is chosen. */
    int getBgPaletteId();

    int getBgPaletteIndex();

    Uri getBgPictureUri();

    int getOpacity();

    int getRotation();

    int getSpacing();

    int getAlignment();

    int getPointAmount();

    int getLineAmount();

    int getTextConvert();
}
