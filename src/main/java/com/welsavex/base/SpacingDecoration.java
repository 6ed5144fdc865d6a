package com.welsavex.base;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the items of a horizontal list: edge before the first and after the last item, inner
 * between items, vertical above and below each item.
 */
public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int edge;
    private final int inner;
    private final int vertical;

    public SpacingDecoration(int edge, int inner, int vertical) {
        this.edge = edge;
        this.inner = inner;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.left = position == 0 ? edge : inner;
        outRect.right = position == count - 1 ? edge : 0;
        outRect.top = vertical;
        outRect.bottom = vertical;
    }
}
