// Stand-in for material's Snackbar: a message bar with an optional action, shown at the bottom of
// the window's content for its duration; a newer snackbar replaces the one showing (stubs/).
package com.google.android.material.snackbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static WeakReference<Snackbar> showing = new WeakReference<>(null);

    private final ViewGroup parent;
    private final SnackbarLayout view;
    private final int duration;
    private final Runnable dismissRunnable = this::dismiss;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new SnackbarLayout(parent.getContext());
        view.messageView.setText(text);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** The bar goes into the window's content frame above the given view (or the nearest frame). */
    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup fallback = null;
        for (ViewParent p = view instanceof ViewGroup ? (ViewGroup) view : view.getParent(); p instanceof View; p = p.getParent()) {
            View candidate = (View) p;
            // CoordinatorLayout is not looked for; the library would use the nearest one and allow
            // swipe-to-dismiss.
            if (candidate instanceof FrameLayout) {
                if (candidate.getId() == android.R.id.content) {
                    return new Snackbar((ViewGroup) candidate, text, duration);
                }
                if (fallback == null) {
                    fallback = (ViewGroup) candidate;
                }
            }
        }
        if (fallback == null) {
            throw new IllegalArgumentException("No FrameLayout above the view to show the snackbar in");
        }
        return new Snackbar(fallback, text, duration);
    }

    public View getView() {
        return view;
    }

    /** The action hides the bar after calling the listener; no text or no listener removes it. */
    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        if (TextUtils.isEmpty(text) || listener == null) {
            view.actionView.setVisibility(View.GONE);
            view.actionView.setOnClickListener(null);
        } else {
            view.actionView.setVisibility(View.VISIBLE);
            view.actionView.setText(text);
            view.actionView.setOnClickListener(v -> {
                listener.onClick(v);
                dismiss();
            });
        }
        return this;
    }

    public Snackbar setActionTextColor(int color) {
        view.actionView.setTextColor(color);
        return this;
    }

    public void show() {
        Snackbar previous = showing.get();
        if (previous != null && previous != this) {
            previous.dismiss();
        }
        showing = new WeakReference<>(this);
        if (view.getParent() == null) {
            // Added without the library's slide-in animation; dismiss likewise removes the bar at
            // once.
            parent.addView(view);
        }
        view.removeCallbacks(dismissRunnable);
        if (duration != LENGTH_INDEFINITE) {
            view.postDelayed(dismissRunnable, duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
        }
    }

    public void dismiss() {
        view.removeCallbacks(dismissRunnable);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (showing.get() == this) {
            showing = new WeakReference<>(null);
        }
    }

    /** The bar: message on the left, action button on the right. */
    public static class SnackbarLayout extends LinearLayout {
        final TextView messageView;
        final Button actionView;

        SnackbarLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            setBackgroundColor(0xFF323232);
            setElevation(dp(6));
            setClickable(true);
            messageView = new TextView(context);
            messageView.setTextColor(Color.WHITE);
            messageView.setTextSize(14);
            messageView.setMaxLines(2);
            messageView.setEllipsize(TextUtils.TruncateAt.END);
            messageView.setPadding(dp(16), dp(14), dp(16), dp(14));
            addView(messageView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            actionView = new Button(context, null, android.R.attr.borderlessButtonStyle);
            TypedValue accent = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
            actionView.setTextColor(accent.data);
            actionView.setVisibility(GONE);
            addView(actionView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        private int dp(float value) {
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
        }
    }
}
