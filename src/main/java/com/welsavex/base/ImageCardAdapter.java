/*
 * Shows ProFeature entries as fixed square cards holding an image, a title and a description. The
 * holder registers no click handling, so the cards are display-only.
 */
package com.welsavex.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public final class ImageCardAdapter extends BaseClickAdapter {

    @Override
    public final RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        ProFeatureItemView view = new ProFeatureItemView(context);
        // Each card is 200 dp square, converted to pixels once per created holder.
        int side = DimenUtils.dp2px(200.0F);
        view.setLayoutParams(new LinearLayout.LayoutParams(side, side));
        return new ImageCardViewHolder(view);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object data) {
        ImageCardViewHolder holder = (ImageCardViewHolder) viewHolder;
        ProFeature item = (ProFeature) data;

        ProFeatureItemView view = holder.view;
        // Glide binds the request to the view's lifecycle, and into replaces any earlier load on a
        // recycled view, so old images don't flash in.
        Glide.with(view.icon)
                .load(item.iconRes)
                .into(view.icon);
        view.titleText.setText(item.title);
        view.descriptionText.setText(item.description);
    }

    public static final class ImageCardViewHolder extends RecyclerView.ViewHolder {
        private final ProFeatureItemView view;

        ImageCardViewHolder(View view) {
            super(view);
            this.view = (ProFeatureItemView) view;
        }
    }
}
