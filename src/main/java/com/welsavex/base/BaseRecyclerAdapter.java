/*
 * Per-type binder contract that MultiTypeAdapter uses: make a holder for a parent, then fill it
 * with one item.
 */
package com.welsavex.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Binds one item type of a {@link MultiTypeAdapter}: makes its view holders and fills them.
 */
public abstract class BaseRecyclerAdapter<DATA, VH extends RecyclerView.ViewHolder> {

    /**
     * Must return a new holder each call; the inflater is offered but binders may build views in
     * code.
     */
    public abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract void bindViewHolder(VH holder, DATA item);

    /**
     * Payload-aware bind. By default the payloads are ignored and the row is bound in full.
     */
    public void bindViewHolder(VH holder, DATA item, List<Object> payloads) {
        // Override this to apply partial updates; the default does a full rebind.
        bindViewHolder(holder, item);
    }
}
