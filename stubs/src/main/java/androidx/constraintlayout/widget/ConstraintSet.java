// Stand-in for androidx.constraintlayout's ConstraintSet: only the parent id the layouts use (stubs/).
package androidx.constraintlayout.widget;

public class ConstraintSet {
    public static final int PARENT_ID = ConstraintLayout.LayoutParams.PARENT_ID;
}
