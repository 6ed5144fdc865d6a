package com.welsavex.base;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An item animator whose change animations (the cross-fade of a rebound item) can be turned off.
 */
public abstract class ChangeAnimator extends RecyclerView.ItemAnimator {

    public boolean supportsChangeAnimations = true;
}
