/*
 * Lets a nested list keep vertical drags while it can still scroll, and hands them to the parent
 * once it reaches an edge. Touch-down asks the parent not to intercept, moves update that request,
 * and up or cancel release it.
 */
package com.welsavex.base;

import android.content.Context;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollInterceptRecyclerView extends RecyclerView {
    /**
     * Touch-down coordinates, kept so each move is measured from where the gesture started.
     */
    private int downX;
    private int downY;

    public ScrollInterceptRecyclerView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                // On mostly vertical moves the parent may intercept once this view can't scroll further
                if (Math.abs(moveX - downX) <= Math.abs(moveY - downY)) {
                    // Example: down at y 500 and a move to y 450 give direction 50, so the parent
                    // is blocked only while the list can still scroll toward its end. Mostly
                    // horizontal moves leave the earlier request in place.
                    int direction = downY - moveY;
                    getParent().requestDisallowInterceptTouchEvent(canScrollVertically(direction));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
