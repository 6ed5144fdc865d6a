/*
 * A FrameLayout filled with the theme's colorPrimary that holds a single Toolbar at the theme's
 * action bar height. Once it is attached to an AppCompatActivity, it installs the toolbar as the
 * support action bar and sends navigation clicks to onBackPressed. In any other context the
 * toolbar stays a plain view with no back handling.
 */
package com.welsavex.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * A screen's title bar. Its toolbar becomes the activity's action bar, so the screen's menu shows in
 * it; the navigation arrow goes back.
 */
public final class TitleBarLayout extends FrameLayout {

    public final Toolbar toolbar;

    public TitleBarLayout(Context context) {
        super(context);
        TypedValue value = new TypedValue();
        // resolveRefs is true, so value.data holds the final colour even when colorPrimary points
        // to a resource.
        context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true);
        setBackgroundColor(value.data);

        // A dark overlay keeps the title, menu and arrow readable on the primary colour.
        toolbar = new Toolbar(new ContextThemeWrapper(context, android.R.style.ThemeOverlay_Material_Dark_ActionBar));
        // If the theme has no actionBarSize, resolveAttribute returns false and the toolbar falls
        // back to WRAP_CONTENT.
        int height = context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)
                ? TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics())
                : LayoutParams.WRAP_CONTENT;
        addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, height));

    }

    /**
     * The toolbar becomes the action bar once the screen is shown, so it keeps the title the
     * screen gave it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        // The toolbar only becomes the action bar, and the arrow only does anything, when the
        // view's context is an AppCompatActivity.
        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            activity.setSupportActionBar(toolbar);
            // getSupportActionBar is not null here, because setSupportActionBar has just installed
            // the toolbar.
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
        }
    }
}
