// Stand-in for androidx.recyclerview's LinearSmoothScroller: scrolls the list until the target item
// fits the list's box by its snap rule (stubs/).
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearSmoothScroller extends RecyclerView.SmoothScroller {
    public static final int SNAP_TO_START = -1;
    public static final int SNAP_TO_END = 1;
    public static final int SNAP_TO_ANY = 0;

    /**
     * The context is ignored, while the library reads its display metrics for scroll speed.
     */
    public LinearSmoothScroller(Context context) {
    }

    /** SNAP_TO_ANY moves the view the least distance that shows it whole. */
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        switch (snapPreference) {
            case SNAP_TO_START:
                return boxStart - viewStart;
            case SNAP_TO_END:
                return boxEnd - viewEnd;
            case SNAP_TO_ANY:
                int dtStart = boxStart - viewStart;
                if (dtStart > 0) {
                    return dtStart;
                }
                int dtEnd = boxEnd - viewEnd;
                if (dtEnd < 0) {
                    return dtEnd;
                }
                break;
            default:
                throw new IllegalArgumentException("unknown snap preference " + snapPreference);
        }
        return 0;
    }

    @Override
    int dtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd) {
        // Always SNAP_TO_ANY, while the library picks the snap preference by scroll direction.
        return calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, SNAP_TO_ANY);
    }
}
