/*
 * Shows SizeOption entries as RatioItemView tiles with an icon, a label and a checked state.
 * Tapping anywhere on a tile passes the option bound to that holder to the shared listener.
 */
package com.welsavex.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class IconItemAdapter extends BaseClickAdapter {
    public IconItemAdapter(OnItemClickListener listener) {
        super(listener);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        RatioItemView view = new RatioItemView(parent.getContext());
        return new IconItemViewHolder(view);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object data) {
        IconItemViewHolder holder = (IconItemViewHolder) viewHolder;
        SizeOption item = (SizeOption) data;
        holder.view.icon.setImageResource(item.iconRes);
        holder.view.label.setText(item.label);
        // The checked look comes only from item.selected, and the adapter never changes it on
        // click, so the listener must update the data and rebind.
        holder.view.setChecked(item.selected);
        // Refreshed on each bind because recycled holders move between options.
        holder.item = item;
        holder.listener = listener;
    }

    public static final class IconItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener<SizeOption> listener;
        private SizeOption item;
        private RatioItemView view;

        IconItemViewHolder(View itemView) {
            super(itemView);
            this.view = (RatioItemView) itemView;
            // The whole tile is the click target.
            this.view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            listener.onItemClicked(item);
        }
    }
}
