package com.welsavex.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The base of the panels' image buttons.
 */
public class BaseImageButton extends ImageButton {

    public BaseImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
