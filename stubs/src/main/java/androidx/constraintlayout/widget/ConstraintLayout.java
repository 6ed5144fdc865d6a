// Stand-in for androidx.constraintlayout's ConstraintLayout: a small solver for the constraints this
// app sets (left/right/top/bottom anchors to the parent or a sibling, margins, centring with bias,
// 0dp = match constraint, dimension ratio, spread chains with weights) (stubs/).
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ConstraintLayout extends ViewGroup {
    private static final int NONE = Integer.MIN_VALUE;

    private final List<Node> nodes = new ArrayList<>();
    private final SparseArray<Node> byId = new SparseArray<>();
    private final int[] parentSize = new int[2];
    private final boolean[] wrap = new boolean[2];

    /**
     * Only the Context constructor exists, so unlike the library class this stub cannot be
     * inflated from layout XML, since LayoutInflater needs the (Context, AttributeSet)
     * constructor.
     */
    public ConstraintLayout(Context context) {
        super(context);
    }

    private static final class Node {
        final View view;
        final LayoutParams lp;
        final int[] size = new int[2];
        final int[] pos = new int[2];
        final boolean[] done = new boolean[2];
        final boolean[] busy = new boolean[2];

        Node(View view) {
            this.view = view;
            this.lp = (LayoutParams) view.getLayoutParams();
        }

        boolean gone() {
            return view.getVisibility() == GONE;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        nodes.clear();
        byId.clear();
        for (int i = 0; i < getChildCount(); i++) {
            Node node = new Node(getChildAt(i));
            nodes.add(node);
            if (node.view.getId() != NO_ID) {
                byId.put(node.view.getId(), node);
            }
        }
        int[] specs = {widthMeasureSpec, heightMeasureSpec};
        for (int axis = 0; axis < 2; axis++) {
            int mode = MeasureSpec.getMode(specs[axis]);
            parentSize[axis] = MeasureSpec.getSize(specs[axis]);
            wrap[axis] = mode != MeasureSpec.EXACTLY;
        }
        // Horizontal axis first: the heights of wrapping children depend on their widths.
        for (Node node : nodes) {
            node.size[0] = presetSize(node, 0, specs);
        }
        solveAxis(0, specs[0]);
        for (Node node : nodes) {
            node.size[1] = presetSize(node, 1, specs);
        }
        solveAxis(1, specs[1]);
        for (Node node : nodes) {
            if (!node.gone()) {
                node.view.measure(MeasureSpec.makeMeasureSpec(node.size[0], MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(node.size[1], MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(parentSize[0], parentSize[1]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (Node node : nodes) {
            if (!node.gone() && node.view.getParent() == this) {
                node.view.layout(node.pos[0], node.pos[1], node.pos[0] + node.size[0], node.pos[1] + node.size[1]);
            }
        }
    }

    /**
     * A wrapping parent is solved once without its far edge to find the size its children need,
     * then again with that size (capped by an AT_MOST spec).
     */
    private void solveAxis(int axis, int spec) {
        if (wrap[axis]) {
            resolveAll(axis);
            int required = padStart(axis) + padEnd(axis);
            for (Node node : nodes) {
                if (node.gone()) {
                    continue;
                }
                int end = node.pos[axis] + node.size[axis];
                if (dim(node.lp, axis) == LayoutParams.MATCH_PARENT || endTarget(node.lp, axis) == LayoutParams.PARENT_ID) {
                    end += endMargin(node.lp, axis);
                }
                required = Math.max(required, end + padEnd(axis));
            }
            required = Math.max(required, axis == 0 ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight());
            if (MeasureSpec.getMode(spec) == MeasureSpec.AT_MOST) {
                required = Math.min(required, MeasureSpec.getSize(spec));
            }
            parentSize[axis] = required;
            wrap[axis] = false;
        }
        resolveAll(axis);
    }

    private void resolveAll(int axis) {
        for (Node node : nodes) {
            node.done[axis] = false;
            node.busy[axis] = false;
        }
        for (Node node : nodes) {
            resolve(node, axis);
        }
    }

    /** The child's size on this axis before anchors are known (what it takes when not stretched). */
    private int presetSize(Node node, int axis, int[] specs) {
        if (node.gone()) {
            return 0;
        }
        LayoutParams lp = node.lp;
        int d = dim(lp, axis);
        if (d > 0) {
            return d;
        }
        if (ratioAxis(lp) == axis) {
            float ratio = lp.ratio();
            if (axis == 0) {
                int height = lp.height > 0 ? lp.height
                        : lp.height == LayoutParams.MATCH_PARENT && !wrap[1]
                        ? parentSize[1] - padStart(1) - padEnd(1) - lp.topMargin - lp.bottomMargin
                        : measureWrap(node, 0, specs)[1];
                return Math.round(height * ratio);
            }
            return Math.round(node.size[0] / ratio);
        }
        return measureWrap(node, axis, specs)[axis];
    }

    private int[] measureWrap(Node node, int axis, int[] specs) {
        int widthSpec = axis == 1 ? MeasureSpec.makeMeasureSpec(node.size[0], MeasureSpec.EXACTLY)
                : wrapSpec(0, node.lp.width, specs[0]);
        node.view.measure(widthSpec, wrapSpec(1, node.lp.height, specs[1]));
        return new int[]{node.view.getMeasuredWidth(), node.view.getMeasuredHeight()};
    }

    private int wrapSpec(int axis, int d, int parentSpec) {
        if (d > 0) {
            return MeasureSpec.makeMeasureSpec(d, MeasureSpec.EXACTLY);
        }
        int available = Math.max(0, parentSize[axis] - padStart(axis) - padEnd(axis));
        if (!wrap[axis] || MeasureSpec.getMode(parentSpec) == MeasureSpec.AT_MOST) {
            return MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    private void resolve(Node node, int axis) {
        if (node.done[axis] || node.busy[axis]) {
            return;
        }
        node.busy[axis] = true;
        List<Node> chain = chainOf(node, axis);
        if (chain != null) {
            resolveChain(chain, axis);
            return;
        }
        LayoutParams lp = node.lp;
        int ms = node.gone() ? 0 : startMargin(lp, axis);
        int me = node.gone() ? 0 : endMargin(lp, axis);
        int a1;
        int a2;
        if (dim(lp, axis) == LayoutParams.MATCH_PARENT) {
            a1 = padStart(axis);
            a2 = wrap[axis] ? NONE : parentSize[axis] - padEnd(axis);
        } else {
            a1 = anchor(startTarget(lp, axis), startToEnd(lp, axis), axis);
            a2 = anchor(endTarget(lp, axis), endToEnd(lp, axis), axis);
        }
        if (a1 != NONE && a2 != NONE) {
            if (stretches(node, axis)) {
                node.size[axis] = Math.max(0, a2 - me - a1 - ms);
                node.pos[axis] = a1 + ms;
            } else {
                float bias = axis == 0 ? lp.horizontalBias : lp.verticalBias;
                node.pos[axis] = a1 + ms + Math.round((a2 - me - a1 - ms - node.size[axis]) * bias);
            }
        } else if (a1 != NONE) {
            node.pos[axis] = a1 + ms;
        } else if (a2 != NONE) {
            node.pos[axis] = a2 - me - node.size[axis];
        } else {
            node.pos[axis] = padStart(axis);
        }
        node.done[axis] = true;
        node.busy[axis] = false;
    }

    /** MATCH_PARENT and 0dp (without a ratio on this axis) take the space between the anchors. */
    private boolean stretches(Node node, int axis) {
        int d = dim(node.lp, axis);
        return !node.gone() && (d == LayoutParams.MATCH_PARENT
                || d == LayoutParams.MATCH_CONSTRAINT && ratioAxis(node.lp) != axis);
    }

    /** Position of the given edge of the parent or a sibling; NONE when there is no such anchor. */
    private int anchor(int target, boolean toEnd, int axis) {
        if (target == LayoutParams.UNSET) {
            return NONE;
        }
        if (target == LayoutParams.PARENT_ID) {
            if (!toEnd) {
                return padStart(axis);
            }
            return wrap[axis] ? NONE : parentSize[axis] - padEnd(axis);
        }
        Node node = byId.get(target);
        if (node == null) {
            return NONE;
        }
        resolve(node, axis);
        if (!node.done[axis]) {
            return NONE;
        }
        return toEnd ? node.pos[axis] + node.size[axis] : node.pos[axis];
    }

    /** The chain through this node: siblings linked end-to-start both ways; null if none. */
    private List<Node> chainOf(Node node, int axis) {
        Node head = node;
        List<Node> seen = new ArrayList<>();
        Node prev;
        while ((prev = previous(head, axis)) != null && !seen.contains(prev)) {
            seen.add(head);
            head = prev;
        }
        List<Node> chain = new ArrayList<>();
        for (Node n = head; n != null && !chain.contains(n); n = next(n, axis)) {
            chain.add(n);
        }
        return chain.size() > 1 ? chain : null;
    }

    private Node next(Node node, int axis) {
        if (endTarget(node.lp, axis) == LayoutParams.UNSET || endToEnd(node.lp, axis)) {
            return null;
        }
        Node next = byId.get(endTarget(node.lp, axis));
        if (next == null || startTarget(next.lp, axis) != node.view.getId() || !startToEnd(next.lp, axis)) {
            return null;
        }
        return next;
    }

    private Node previous(Node node, int axis) {
        if (startTarget(node.lp, axis) == LayoutParams.UNSET || !startToEnd(node.lp, axis)) {
            return null;
        }
        Node prev = byId.get(startTarget(node.lp, axis));
        return prev != null && next(prev, axis) == node ? prev : null;
    }

    /**
     * Spread chain: stretching members share the free space by weight (equally when no weight is
     * set); without stretching members the free space is spread evenly around the members.
     */
    private void resolveChain(List<Node> chain, int axis) {
        for (Node n : chain) {
            n.busy[axis] = true;
        }
        Node head = chain.get(0);
        Node tail = chain.get(chain.size() - 1);
        int a1 = anchor(startTarget(head.lp, axis), startToEnd(head.lp, axis), axis);
        int a2 = anchor(endTarget(tail.lp, axis), endToEnd(tail.lp, axis), axis);
        if (a1 == NONE) {
            a1 = padStart(axis);
        }
        int free = 0;
        float totalWeight = 0;
        boolean anyWeight = false;
        List<Node> stretching = new ArrayList<>();
        for (Node n : chain) {
            if (!n.gone()) {
                free -= startMargin(n.lp, axis) + endMargin(n.lp, axis);
            }
            if (a2 != NONE && stretches(n, axis)) {
                stretching.add(n);
                anyWeight |= weight(n.lp, axis) >= 0;
            } else {
                free -= n.size[axis];
            }
        }
        for (Node n : stretching) {
            totalWeight += anyWeight ? Math.max(0, weight(n.lp, axis)) : 1;
        }
        free += a2 != NONE ? a2 - a1 : 0;
        int gap = 0;
        int x = a1;
        if (!stretching.isEmpty()) {
            int given = 0;
            float weightSoFar = 0;
            for (Node n : stretching) {
                weightSoFar += anyWeight ? Math.max(0, weight(n.lp, axis)) : 1;
                int upTo = totalWeight > 0 ? Math.round(Math.max(0, free) * weightSoFar / totalWeight) : 0;
                n.size[axis] = upTo - given;
                given = upTo;
            }
        } else if (a2 != NONE) {
            // Always spread: unlike the library, there is no chain style, so spread_inside and
            // packed chains are laid out as spread.
            gap = free / (chain.size() + 1);
            x += gap;
        }
        for (Node n : chain) {
            if (!n.gone()) {
                x += startMargin(n.lp, axis);
            }
            n.pos[axis] = x;
            x += n.size[axis] + gap + (n.gone() ? 0 : endMargin(n.lp, axis));
            n.done[axis] = true;
            n.busy[axis] = false;
        }
    }

    private int padStart(int axis) {
        return axis == 0 ? getPaddingLeft() : getPaddingTop();
    }

    private int padEnd(int axis) {
        return axis == 0 ? getPaddingRight() : getPaddingBottom();
    }

    private static int dim(LayoutParams lp, int axis) {
        return axis == 0 ? lp.width : lp.height;
    }

    private static int startMargin(LayoutParams lp, int axis) {
        return axis == 0 ? lp.leftMargin : lp.topMargin;
    }

    private static int endMargin(LayoutParams lp, int axis) {
        return axis == 0 ? lp.rightMargin : lp.bottomMargin;
    }

    /**
     * Only left/right constraints exist: unlike the library, start/end constraints and
     * right-to-left mirroring are not supported.
     */
    private static int startTarget(LayoutParams lp, int axis) {
        if (axis == 0) {
            return lp.leftToLeft != LayoutParams.UNSET ? lp.leftToLeft : lp.leftToRight;
        }
        return lp.topToTop != LayoutParams.UNSET ? lp.topToTop : lp.topToBottom;
    }

    /** True when the start edge is tied to the target's end edge (leftToRight, topToBottom). */
    private static boolean startToEnd(LayoutParams lp, int axis) {
        return axis == 0 ? lp.leftToLeft == LayoutParams.UNSET : lp.topToTop == LayoutParams.UNSET;
    }

    private static int endTarget(LayoutParams lp, int axis) {
        if (axis == 0) {
            return lp.rightToRight != LayoutParams.UNSET ? lp.rightToRight : lp.rightToLeft;
        }
        return lp.bottomToBottom != LayoutParams.UNSET ? lp.bottomToBottom : lp.bottomToTop;
    }

    /** True when the end edge is tied to the target's end edge (rightToRight, bottomToBottom). */
    private static boolean endToEnd(LayoutParams lp, int axis) {
        return axis == 0 ? lp.rightToRight != LayoutParams.UNSET : lp.bottomToBottom != LayoutParams.UNSET;
    }

    private static float weight(LayoutParams lp, int axis) {
        // The vertical axis always yields UNSET, so stretching members of a vertical chain share
        // the space equally, while the library also honours a vertical weight.
        return axis == 0 ? lp.horizontalWeight : LayoutParams.UNSET;
    }

    /** The axis whose size follows from the other by dimensionRatio, or -1. */
    private static int ratioAxis(LayoutParams lp) {
        if (lp.ratio() <= 0) {
            return -1;
        }
        boolean widthMatch = lp.width == LayoutParams.MATCH_CONSTRAINT;
        boolean heightMatch = lp.height == LayoutParams.MATCH_CONSTRAINT;
        if (widthMatch && heightMatch) {
            return lp.dimensionRatio.trim().toLowerCase().startsWith("w,") ? 0 : 1;
        }
        return widthMatch ? 0 : heightMatch ? 1 : -1;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;
        public static final int MATCH_CONSTRAINT = 0;

        public int leftToLeft = UNSET;
        public int leftToRight = UNSET;
        public int rightToLeft = UNSET;
        public int rightToRight = UNSET;
        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToTop = UNSET;
        public int bottomToBottom = UNSET;
        public float horizontalBias = 0.5f;
        public float verticalBias = 0.5f;
        public float horizontalWeight = UNSET;
        /** "w:h", or "w,w:h" / "h,w:h" naming the side that follows the other; a plain number is w/h. */
        public String dimensionRatio;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            // Only size and margins are read from XML; unlike the library, constraint, bias,
            // weight and ratio attributes keep their defaults here.
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof MarginLayoutParams) {
                MarginLayoutParams margins = (MarginLayoutParams) source;
                setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
        }

        /** dimensionRatio as width / height, or 0 when unset or unreadable. */
        float ratio() {
            if (dimensionRatio == null) {
                return 0;
            }
            String value = dimensionRatio.trim();
            int comma = value.indexOf(',');
            if (comma >= 0) {
                value = value.substring(comma + 1);
            }
            try {
                int colon = value.indexOf(':');
                if (colon < 0) {
                    return Float.parseFloat(value);
                }
                float w = Float.parseFloat(value.substring(0, colon));
                float h = Float.parseFloat(value.substring(colon + 1));
                return w > 0 && h > 0 ? w / h : 0;
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
