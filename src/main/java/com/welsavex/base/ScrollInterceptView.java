/*
 * Makes a SeekBar keep horizontal drags against a scrolling parent. Mostly vertical drags pass to
 * the parent once the bar cannot scroll that way. The touch-down position is stored so each move
 * is compared with where the gesture began, and up or cancel lift the request.
 */
package com.welsavex.base;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.SeekBar;

public final class ScrollInterceptView extends SeekBar {
    private int downX;
    private int downY;

    public ScrollInterceptView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int direction;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                // Horizontal moves stay here; vertical ones go to the parent once this view can't scroll further
                if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    // A positive direction means the finger moved up, so canScrollVertically is
                    // asked about scrolling toward the end.
                    direction = downY - moveY;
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

        // The super call runs for every event, so the bar still handles the touch whatever the
        // parent request.
        return super.dispatchTouchEvent(ev);
    }
}
