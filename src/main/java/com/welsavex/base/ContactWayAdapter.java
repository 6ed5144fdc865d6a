/*
 * Shows contact entries as rows with an "Email:" line and copy and send buttons. Both buttons send
 * their clicks through the adapter itself to a ContactActionListener. Each button's tag holds the
 * row's item, so the one click handler knows which entry was tapped.
 */
package com.welsavex.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ContactWayAdapter extends BaseClickAdapter<ContactUsItem, ContactWayAdapter.ContactViewHolder> implements View.OnClickListener {

    public interface ContactActionListener<T> {
        void onCopy(T data);

        void onSend(T data);
    }

    public static final class ContactViewHolder extends RecyclerView.ViewHolder {
        private TextView contentText;
        private Button copyButton;
        private Button sendMailButton;

        public ContactViewHolder(View view) {
            super(view);
            contentText = view.findViewById(R.id.content);
            copyButton = view.findViewById(R.id.copy_btn);
            sendMailButton = view.findViewById(R.id.send_mail_btn);
        }
    }

    /**
     * Receives every copy and send action; the constructor leaves the inherited item-click
     * listener unset.
     */
    private final ContactActionListener<ContactUsItem> actionListener;

    public ContactWayAdapter(ContactActionListener<ContactUsItem> listener) {
        actionListener = listener;
    }

    @Override
    public void bindViewHolder(ContactViewHolder holder, ContactUsItem item) {
        holder.contentText.setText("Email: " + item.value);
        holder.copyButton.setOnClickListener(this);
        // Tags are rewritten on every bind, so a recycled holder reports the item it shows now,
        // not an earlier one.
        holder.copyButton.setTag(item);
        holder.sendMailButton.setOnClickListener(this);
        holder.sendMailButton.setTag(item);
    }

    @Override
    public ContactViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ContactViewHolder(inflater.inflate(R.layout.vv_contact_way_item, parent, false));
    }

    @Override
    public void onClick(View v) {
        ContactUsItem item = (ContactUsItem) v.getTag();
        int id = v.getId();
        if (id == R.id.copy_btn) {
            actionListener.onCopy(item);
        } else {
            actionListener.onSend(item);
        }
    }
}
