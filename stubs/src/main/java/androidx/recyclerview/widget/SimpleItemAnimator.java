// Stand-in for androidx.recyclerview's SimpleItemAnimator: an item animator whose change
// animations (the cross-fade of a rebound item) can be turned off (stubs/).
package androidx.recyclerview.widget;

/**
 * Stores the flag; nothing in these stubs reads it.
 */
public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    boolean supportsChangeAnimations = true;

    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        this.supportsChangeAnimations = supportsChangeAnimations;
    }
}
