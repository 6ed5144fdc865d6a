/*
 * Lists FontItem entries as FontItemView rows with the name drawn in bold in the font's own
 * typeface, plus a checked state. Built-in items show an icon chosen by ProManager.getLockIcon
 * from the downloading flag, and other items hide it. One click handler serves both the row and
 * the icon: a view with id R.id.unlock_iv triggers UnlockListener, and any other view reports the
 * item.
 */
package com.welsavex.base;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welsavex.texttoimage.R;

public final class UnlockAdapter extends BaseClickAdapter {
    private final UnlockListener unlockListener;

    public UnlockAdapter(OnItemClickListener<FontItem> listener, UnlockListener unlockListener) {
        super(listener);
        this.unlockListener = unlockListener;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        Context context = parent.getContext();
        FontItemView view = new FontItemView(context);

        return new UnlockViewHolder(view);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object data) {
        UnlockViewHolder holder = (UnlockViewHolder) viewHolder;
        FontItem item = (FontItem) data;

        holder.view.titleView.setText(item.name);
        // Passing Typeface.BOLD asks Android to use or synthesize a bold style of that typeface.
        holder.view.titleView.setTypeface(item.source.getTypeface(), Typeface.BOLD);
        holder.view.setChecked(item.selected);

        boolean builtIn = item.builtIn;
        boolean downloading = item.downloading;
        if (builtIn) {
            // The downloading flag picks which icon is shown, so the icon changes only when the
            // row is rebound.
            holder.view.iconView.setImageResource(ProManager.getLockIcon(downloading));
            holder.view.iconView.setVisibility(View.VISIBLE);
        } else {
            // GONE, not INVISIBLE, so non-built-in rows leave no empty gap for the icon.
            holder.view.iconView.setVisibility(View.GONE);
        }

        holder.item = item;
        holder.clickListener = listener;
        holder.unlockListener = unlockListener;
    }

    public interface UnlockListener {
        void onClickUnlock();
    }

    public static final class UnlockViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final FontItemView view;
        private OnItemClickListener<FontItem> clickListener;
        private UnlockListener unlockListener;
        private FontItem item;

        UnlockViewHolder(View view) {
            super(view);
            this.view = (FontItemView) view;
            this.view.setOnClickListener(this);
            // The icon has its own listener, so its taps are handled by the icon and do not also
            // count as a row click.
            this.view.iconView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // If iconView's id were not R.id.unlock_iv, its taps would fall through to the item
            // listener.
            if (v.getId() == R.id.unlock_iv) {
                unlockListener.onClickUnlock();
            } else {
                clickListener.onItemClicked(item);
            }
        }
    }
}
