/*
 * Panel adapters are ordinary per-type binders, restricted to PanelItem data, with a shared holder
 * base for panel views.
 */
package com.welsavex.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds one tab's panel: a page of the editor's panel pager.
 */
public abstract class BasePanelAdapter<T extends PanelItem, VH extends RecyclerView.ViewHolder>
        extends BaseRecyclerAdapter<T, VH> {

    public static class ViewHolder<T> extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
