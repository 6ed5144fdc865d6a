/*
 * Shows downloadable fonts as ProCardView rows. A full bind fills in the name in its own typeface,
 * the file size, the action text, the progress and the pro label, then notifies the
 * FontBindListener. The payload overload accepts "UPDATE_TYPEFACE" or "UPDATE_DOWNLOAD_PROGRESS"
 * to refresh only part of a row, and empty or non-string payloads fall back to a full bind. Taps
 * on the action button send the holder's current item to the shared click listener.
 */
package com.welsavex.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welsavex.texttoimage.model.DownloadFontItem;

import java.util.List;

public final class FontListAdapter extends BaseClickAdapter {
	private final FontBindListener bindListener;

	public FontListAdapter(OnItemClickListener<DownloadFontItem> listener, FontBindListener bindListener) {
		super(listener);
		this.bindListener = bindListener;
	}

	private void bindItem(FontViewHolder viewHolder, DownloadFontItem item) {
		Logger.log("onBindViewHolder: %s", item.name);
		viewHolder.item = item;
		// The holder is recycled, so the item and listener are refreshed on every bind so that a
		// click reports the row's current font.
		viewHolder.clickListener = listener;
		ProCardView view = viewHolder.view;

		view.titleView.setText(item.getLocalName());
		view.titleView.setTypeface(item.getTypeface());
		view.subtitleView.setText(item.getTtfFileSize());
		view.actionButton.setText(item.getActionText());
		view.setProgress(item.getDownloadProgress());
		view.proLabel.setVisibility(item.isProFeature ? View.VISIBLE : View.GONE);
		// Fires only on full binds, never on the payload-only refreshes below.
		bindListener.onBind(item);
	}

	@Override
	public final RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
		ProCardView view = new ProCardView(viewGroup.getContext());
		// Rows have a fixed height of 100 dp converted to pixels.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(100.0F)));
		return new FontViewHolder(view);
	}

	@Override
	public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
		bindItem(((FontViewHolder) viewHolder), (DownloadFontItem) item);
	}

	@Override
	public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object data, List payloads) {
		final FontViewHolder holder = (FontViewHolder) viewHolder;
		DownloadFontItem item = (DownloadFontItem) data;
		if (payloads.isEmpty()) {
			Logger.log("payloads empty");
			bindItem(holder, item);
			return;
		}
		// Only the first payload is examined, and any others in the list are ignored.
		Object payload = payloads.get(0);
		Logger.log("payloads: %s", payload);
		if (!(payload instanceof String)) {
			bindItem(holder, item);
			return;
		}
		// Even a partial refresh rebinds the item and listener, so later clicks do not report a
		// stale font.
		holder.item = item;
		holder.clickListener = listener;
		ProCardView view = holder.view;
		if ("UPDATE_TYPEFACE".equals(payload)) {
			view.titleView.setTypeface(item.getTypeface());
		} else if ("UPDATE_DOWNLOAD_PROGRESS".equals(payload)) {
			view.actionButton.setText(item.getActionText());
			view.setProgress(item.getDownloadProgress());
		}
	}

	public interface FontBindListener {
		void onBind(DownloadFontItem item);
	}

	public static final class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private final ProCardView view;
		private BaseClickAdapter.OnItemClickListener<DownloadFontItem> clickListener;
		private DownloadFontItem item;

		FontViewHolder(View view) {
			super(view);
			this.view = (ProCardView) view;
			// Only the action button is clickable; taps elsewhere on the card do nothing.
			this.view.actionButton.setOnClickListener(this);
		}

		@Override
		public final void onClick(View v) {
			// The listener is set in bindItem or the payload path, so a click before the first
			// bind would hit a null listener.
			clickListener.onItemClicked(item);
		}
	}
}
