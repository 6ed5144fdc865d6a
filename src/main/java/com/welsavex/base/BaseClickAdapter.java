/*
 * Adds an optional item-click callback to the recycler adapter base; subclasses read the protected
 * listener, which stays null when the no-argument constructor is used.
 */
package com.welsavex.base;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseClickAdapter<DATA, VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<DATA, VH> {

    public BaseClickAdapter() {
    }

    public BaseClickAdapter(OnItemClickListener<DATA> listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener<DATA> {
        void onItemClicked(DATA item);
    }

    protected OnItemClickListener<DATA> listener;
}
