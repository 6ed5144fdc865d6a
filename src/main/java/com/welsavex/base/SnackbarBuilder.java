package com.welsavex.base;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.lang.ref.WeakReference;

/**
 * The settings of a snackbar about to be shown on a view. -16777217 (0xFEFFFFFF) and -1 mean
 * "not set": the snackbar's own look is kept.
 */
public final class SnackbarBuilder {

    public static WeakReference<Snackbar> lastSnackbar;

    public final View view;
    public CharSequence message = "";
    public int messageColor = -16777217;
    public int duration = Snackbar.LENGTH_SHORT;
    public int backgroundColor = -16777217;
    public int backgroundResource = -1;
    public int bottomMargin;
    public CharSequence actionText = "";
    public int actionTextColor = -16777217;
    public View.OnClickListener actionListener;

    public SnackbarBuilder(View view) {
        this.view = view;
    }
}
