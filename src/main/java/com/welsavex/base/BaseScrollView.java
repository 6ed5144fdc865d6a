package com.welsavex.base;

import android.content.Context;
import android.widget.SeekBar;

/**
 * The base of the panels' seek bars. ViewFactory hands it out as a plain SeekBar.
 */
public class BaseScrollView extends SeekBar {

    public BaseScrollView(Context context) {
        super(context);
    }
}
