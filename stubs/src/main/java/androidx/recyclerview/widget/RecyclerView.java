// Stand-in for androidx.recyclerview's RecyclerView: a small working replacement (stubs/). Every
// item gets a view holder (holders of the same view type are reused on a full change, nothing is
// recycled while scrolling); items are laid out in a line by the LinearLayoutManager's
// orientation, offset by the item decorations, and scroll by drag, fling or scroll calls.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the library, every adapter item stays attached as a child at all times, so
 * getChildCount() equals the item count and every item is measured and laid out on each pass, not
 * only the visible ones.
 */
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;

    /** Marks a pending change without payloads: the item is bound in full. */
    private static final List<Object> FULL_UPDATE = Collections.emptyList();

    private Adapter adapter;
    private LayoutManager layout;
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final ArrayList<Rect> insets = new ArrayList<>();
    private final SparseArray<List<Object>> pendingChanges = new SparseArray<>();
    private boolean dataSetChanged;
    private final State state = new State();

    private int scrollOffset;
    private int contentLength;
    private int pendingScrollPosition = NO_POSITION;
    private final OverScroller scroller;
    private int scrollerLast;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float lastTouch;
    private float downTouch;
    private boolean dragging;

    public RecyclerView(Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerViews.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerViews.add(this);
        }
        removeAllViews();
        holders.clear();
        scrollOffset = 0;
        markDataSetChanged();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (this.layout != null) {
            this.layout.recyclerView = null;
        }
        // A real RecyclerView throws when the layout manager is already attached to another
        // RecyclerView; this stub takes it over without that check.
        this.layout = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        scrollOffset = 0;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
        setWillNotDraw(false);
        requestLayout();
    }

    /** Sizes here always come from the measure specs and the items, so the hint changes nothing. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Items change without animations here, so there is no animator. */
    public ItemAnimator getItemAnimator() {
        // The library returns a DefaultItemAnimator until another one is set, so code that casts
        // or configures the animator always gets null here instead.
        return null;
    }

    /** The adapter position of the item shown by this child view, or NO_POSITION. */
    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return NO_POSITION;
    }

    /** Scrolls just far enough to show the item (at once). */
    public void scrollToPosition(int position) {
        pendingScrollPosition = position;
        scroller.forceFinished(true);
        requestLayout();
    }

    public void smoothScrollToPosition(int position) {
        if (layout != null) {
            layout.smoothScrollToPosition(this, state, position);
        }
    }

    public void smoothScrollBy(int dx, int dy) {
        int delta = horizontal() ? dx : dy;
        if (delta == 0 || layout == null) {
            return;
        }
        scrollerLast = 0;
        if (horizontal()) {
            scroller.startScroll(0, 0, delta, 0);
        } else {
            scroller.startScroll(0, 0, 0, delta);
        }
        postInvalidateOnAnimation();
    }

    /**
     * The library's smooth scroll calls the scroller's onStart, onTargetFound and onStop callbacks
     * and searches for the target while moving; this stub only reads the target position and
     * dtToFit, works out the distance once, and runs it as a plain OverScroller scroll.
     */
    void runSmoothScroller(SmoothScroller smoothScroller) {
        int position = smoothScroller.getTargetPosition();
        if (position < 0 || position >= holders.size() || isLayoutRequested()) {
            // The holders are made on the next layout; aim then.
            post(() -> {
                if (position >= 0 && position < holders.size()) {
                    smoothScrollBy(horizontal() ? -dtToShow(position, smoothScroller) : 0,
                            horizontal() ? 0 : -dtToShow(position, smoothScroller));
                }
            });
            return;
        }
        int dt = dtToShow(position, smoothScroller);
        smoothScrollBy(horizontal() ? -dt : 0, horizontal() ? 0 : -dt);
    }

    /** How far the item must move (towards the end when positive) for the scroller's snap rule. */
    private int dtToShow(int position, SmoothScroller smoothScroller) {
        View view = holders.get(position).itemView;
        Rect inset = insets.get(position);
        MarginLayoutParams margins = margins(view);
        int start = horizontal() ? view.getLeft() - inset.left - margins.leftMargin : view.getTop() - inset.top - margins.topMargin;
        int end = horizontal() ? view.getRight() + inset.right + margins.rightMargin : view.getBottom() + inset.bottom + margins.bottomMargin;
        int boxStart = horizontal() ? getPaddingLeft() : getPaddingTop();
        int boxEnd = horizontal() ? getWidth() - getPaddingRight() : getHeight() - getPaddingBottom();
        return smoothScroller.dtToFit(start, end, boxStart, boxEnd);
    }

    void markDataSetChanged() {
        dataSetChanged = true;
        pendingChanges.clear();
        requestLayout();
    }

    void markItemChanged(int position, Object payload) {
        List<Object> payloads = pendingChanges.get(position);
        if (payload == null) {
            pendingChanges.put(position, FULL_UPDATE);
        } else if (payloads == null) {
            payloads = new ArrayList<>();
            payloads.add(payload);
            pendingChanges.put(position, payloads);
        } else if (payloads != FULL_UPDATE) {
            payloads.add(payload);
        }
        requestLayout();
    }

    /** Brings the holders in line with the adapter, creating and binding as a RecyclerView does. */
    @SuppressWarnings("unchecked")
    private void applyAdapterUpdates() {
        if (adapter == null || layout == null) {
            return;
        }
        int count = adapter.getItemCount();
        state.itemCount = count;
        if (dataSetChanged || count != holders.size()) {
            ArrayList<ViewHolder> scrap = new ArrayList<>(holders);
            holders.clear();
            removeAllViewsInLayout();
            for (int position = 0; position < count; position++) {
                int type = adapter.getItemViewType(position);
                ViewHolder holder = null;
                for (int i = 0; i < scrap.size(); i++) {
                    if (scrap.get(i).itemViewType == type) {
                        holder = scrap.remove(i);
                        break;
                    }
                }
                holders.add(bind(holder, type, position, FULL_UPDATE));
            }
        } else {
            for (int i = 0; i < pendingChanges.size(); i++) {
                int position = pendingChanges.keyAt(i);
                if (position < 0 || position >= count) {
                    continue;
                }
                ViewHolder holder = holders.get(position);
                int type = adapter.getItemViewType(position);
                if (holder.itemViewType != type) {
                    removeViewInLayout(holder.itemView);
                    holder = null;
                }
                // With its default animator, the library binds a change without payloads into a
                // second holder and cross-fades the two; here the same holder is rebound in place
                // whenever its view type still matches.
                holders.set(position, bind(holder, type, position, pendingChanges.valueAt(i)));
            }
        }
        dataSetChanged = false;
        pendingChanges.clear();
    }

    @SuppressWarnings("unchecked")
    private ViewHolder bind(ViewHolder holder, int type, int position, List<Object> payloads) {
        if (holder == null) {
            holder = adapter.onCreateViewHolder(this, type);
            holder.itemViewType = type;
        }
        holder.position = position;
        adapter.onBindViewHolder(holder, position, payloads);
        if (holder.itemView.getParent() == null) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            addViewInLayout(holder.itemView, position, lp == null ? generateDefaultLayoutParams()
                    : checkLayoutParams(lp) ? lp : generateLayoutParams(lp), true);
        }
        return holder;
    }

    private boolean horizontal() {
        return layout != null && layout.canScrollHorizontally();
    }

    private static MarginLayoutParams margins(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp instanceof MarginLayoutParams ? (MarginLayoutParams) lp : new MarginLayoutParams(lp);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        applyAdapterUpdates();
        boolean horizontal = horizontal();
        int mainSpec = horizontal ? widthSpec : heightSpec;
        int crossSpec = horizontal ? heightSpec : widthSpec;
        int mainPadding = horizontal ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int crossPadding = horizontal ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int length = 0;
        int crossMax = 0;
        while (insets.size() < holders.size()) {
            insets.add(new Rect());
        }
        for (int position = 0; position < holders.size(); position++) {
            View child = holders.get(position).itemView;
            Rect inset = insets.get(position);
            inset.setEmpty();
            Rect one = new Rect();
            for (ItemDecoration decoration : decorations) {
                one.setEmpty();
                decoration.getItemOffsets(one, child, this, state);
                inset.left += one.left;
                inset.top += one.top;
                inset.right += one.right;
                inset.bottom += one.bottom;
            }
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = margins(child);
            int mainUsed = horizontal ? inset.left + inset.right + lp.leftMargin + lp.rightMargin
                    : inset.top + inset.bottom + lp.topMargin + lp.bottomMargin;
            int crossUsed = horizontal ? inset.top + inset.bottom + lp.topMargin + lp.bottomMargin
                    : inset.left + inset.right + lp.leftMargin + lp.rightMargin;
            int childMain = scrollingSpec(mainSpec, mainPadding + mainUsed, horizontal ? lp.width : lp.height);
            int childCross = getChildMeasureSpec(crossSpec, crossPadding + crossUsed, horizontal ? lp.height : lp.width);
            child.measure(horizontal ? childMain : childCross, horizontal ? childCross : childMain);
            length += mainUsed + (horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight());
            crossMax = Math.max(crossMax, crossUsed + (horizontal ? child.getMeasuredHeight() : child.getMeasuredWidth()));
        }
        contentLength = length + mainPadding;
        int main = resolveSize(Math.max(contentLength, horizontal ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight()), mainSpec);
        int cross = resolveSize(Math.max(crossMax + crossPadding, horizontal ? getSuggestedMinimumHeight() : getSuggestedMinimumWidth()), crossSpec);
        setMeasuredDimension(horizontal ? main : cross, horizontal ? cross : main);
    }

    /** Along the scrolling axis an item may be as long as it likes; MATCH_PARENT takes the viewport. */
    private static int scrollingSpec(int parentSpec, int used, int childDimension) {
        if (childDimension >= 0) {
            return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
        }
        int mode = MeasureSpec.getMode(parentSpec);
        if (childDimension == LayoutParams.MATCH_PARENT && mode != MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentSpec) - used), mode);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (pendingScrollPosition != NO_POSITION) {
            int position = pendingScrollPosition;
            pendingScrollPosition = NO_POSITION;
            layoutChildren();
            if (position >= 0 && position < holders.size()) {
                scrollOffset -= dtToShow(position, new LinearSmoothScroller(getContext()));
            }
        }
        layoutChildren();
    }

    private void layoutChildren() {
        boolean horizontal = horizontal();
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScrollOffset()));
        int cursor = (horizontal ? getPaddingLeft() : getPaddingTop()) - scrollOffset;
        for (int position = 0; position < holders.size(); position++) {
            View child = holders.get(position).itemView;
            if (child.getVisibility() == GONE) {
                continue;
            }
            Rect inset = insets.get(position);
            MarginLayoutParams lp = margins(child);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (horizontal) {
                int left = cursor + inset.left + lp.leftMargin;
                int top = getPaddingTop() + inset.top + lp.topMargin;
                child.layout(left, top, left + width, top + height);
                cursor = left + width + lp.rightMargin + inset.right;
            } else {
                int left = getPaddingLeft() + inset.left + lp.leftMargin;
                int top = cursor + inset.top + lp.topMargin;
                child.layout(left, top, left + width, top + height);
                cursor = top + height + lp.bottomMargin + inset.bottom;
            }
        }
    }

    private int viewportLength() {
        return horizontal() ? getWidth() : getHeight();
    }

    private int maxScrollOffset() {
        return Math.max(0, contentLength - viewportLength());
    }

    /** Scrolls the content by delta pixels along the list; returns how far it really moved. */
    private int scrollByInternal(int delta) {
        int target = Math.max(0, Math.min(scrollOffset + delta, maxScrollOffset()));
        int moved = target - scrollOffset;
        if (moved != 0) {
            scrollOffset = target;
            layoutChildren();
            invalidate();
        }
        return moved;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int current = horizontal() ? scroller.getCurrX() : scroller.getCurrY();
            int delta = current - scrollerLast;
            scrollerLast = current;
            if (delta != 0 && scrollByInternal(delta) == 0) {
                scroller.forceFinished(true);
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return horizontal() ? contentLength : super.computeHorizontalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return horizontal() ? scrollOffset : 0;
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return horizontal() ? getWidth() : super.computeHorizontalScrollExtent();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return layout != null && !horizontal() ? contentLength : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return layout != null && !horizontal() ? scrollOffset : 0;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return layout != null && !horizontal() ? getHeight() : super.computeVerticalScrollExtent();
    }

    private float along(MotionEvent ev) {
        return horizontal() ? ev.getX() : ev.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (layout == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downTouch = lastTouch = along(ev);
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(along(ev));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    private void startDragIfMoved(float position) {
        float moved = downTouch - position;
        if (!dragging && Math.abs(moved) > touchSlop && (horizontal()
                ? canScrollHorizontally((int) Math.signum(moved)) : canScrollVertically((int) Math.signum(moved)))) {
            dragging = true;
            lastTouch = position;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (layout == null) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downTouch = lastTouch = along(ev);
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float position = along(ev);
                startDragIfMoved(position);
                if (dragging) {
                    scrollByInternal(Math.round(lastTouch - position));
                    lastTouch = position;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = -Math.round(horizontal() ? velocityTracker.getXVelocity() : velocityTracker.getYVelocity());
                    if (Math.abs(velocity) > minFlingVelocity) {
                        scrollerLast = 0;
                        scroller.fling(0, 0, horizontal() ? velocity : 0, horizontal() ? 0 : velocity,
                                Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
                        postInvalidateOnAnimation();
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(c, this, state);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> recyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /** Payloads are empty for a full bind. */
        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : recyclerViews) {
                recyclerView.markDataSetChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemChanged(position, null);
        }

        public final void notifyItemChanged(int position, Object payload) {
            for (RecyclerView recyclerView : recyclerViews) {
                recyclerView.markItemChanged(position, payload);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        /**
         * Empty here; the library's base version only logs an error, so in both cases nothing
         * scrolls unless a subclass overrides it.
         */
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
        }

        public void startSmoothScroll(SmoothScroller smoothScroller) {
            if (recyclerView != null) {
                recyclerView.runSmoothScroller(smoothScroller);
            }
        }
    }

    public abstract static class SmoothScroller {
        private int targetPosition = NO_POSITION;

        public void setTargetPosition(int targetPosition) {
            this.targetPosition = targetPosition;
        }

        public int getTargetPosition() {
            return targetPosition;
        }

        /** How far a view spanning viewStart..viewEnd must move (towards the end when positive). */
        abstract int dtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd);
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }
    }

    public abstract static class ItemAnimator {
    }

    public static class State {
        int itemCount;

        public int getItemCount() {
            return itemCount;
        }
    }
}
