/*
 * Builds an about screen entirely in code: a title bar, a centred header, and a list that fills
 * the rest of the height. onCreate lays out the views and then lets the subclass fill the logo,
 * slogan and version. onPostCreate runs after the subclass's onCreate, so it keeps any adapter the
 * subclass set there. It then registers binders for the three row types, lets the subclass add
 * rows, and only then attaches the adapter. Each binder turns its item into a padded TextView row.
 */
package com.welsavex.base;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An about page: a header with logo, slogan and version over a list of items. Subclasses fill the
 * header in onCreateHeader and add the items in onItemsCreated.
 */
public abstract class AboutPageActivity extends BaseActivity {

    /**
     * The list's adapter. A subclass may set its own in onCreate; the items are built after
     * onCreate, in onPostCreate.
     */
    protected MultiTypeAdapter multiTypeAdapter;
    protected boolean refreshOnCreate;
    private RecyclerView recyclerView;

    public abstract void onCreateHeader(ImageView logo, TextView slogan, TextView version);

    public abstract void onItemsCreated(ItemList itemList);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(new TitleBarLayout(this));

        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DimenUtils.dp2px(24);
        header.setPadding(padding, padding, padding, padding);
        ImageView logo = new ImageView(this);
        header.addView(logo, new LinearLayout.LayoutParams(DimenUtils.dp2px(72), DimenUtils.dp2px(72)));
        TextView slogan = new TextView(this);
        slogan.setTextSize(18);
        slogan.setGravity(Gravity.CENTER);
        header.addView(slogan);
        TextView version = new TextView(this);
        version.setGravity(Gravity.CENTER);
        header.addView(version);
        root.addView(header);

        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Height 0 with weight 1 gives the list whatever height is left below the title bar and
        // header.
        root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Called only after the content view is set, so the subclass receives views that are
        // already in the layout.
        onCreateHeader(logo, slogan, version);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A null check rather than a fresh adapter, so an adapter the subclass assigned in
        // onCreate is kept and receives the built-in binders.
        if (multiTypeAdapter == null) {
            multiTypeAdapter = new MultiTypeAdapter();
        }
        multiTypeAdapter.register(HeaderItem.class, new HeaderBinder());
        multiTypeAdapter.register(LinkItem.class, new LinkBinder());
        multiTypeAdapter.register(LibraryItem.class, new LibraryBinder());
        ItemList itemList = new ItemList();
        // The subclass fills the list completely before setItems, so the adapter gets every row at
        // once.
        onItemsCreated(itemList);
        multiTypeAdapter.setItems(itemList);
        recyclerView.setAdapter(multiTypeAdapter);
    }

    /**
     * Shared row style for the three binders: the given text size with 16dp side and 8dp top and
     * bottom padding.
     */
    private static TextView rowText(ViewGroup parent, int size) {
        TextView view = new TextView(parent.getContext());
        view.setTextSize(size);
        int horizontal = DimenUtils.dp2px(16);
        int vertical = DimenUtils.dp2px(8);
        view.setPadding(horizontal, vertical, horizontal, vertical);
        return view;
    }

    /**
     * One holder class serves all three row types, since each row is a single TextView.
     */
    static final class TextHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TextHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    static final class HeaderBinder extends BaseRecyclerAdapter<HeaderItem, TextHolder> {
        @Override
        public TextHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            TextView view = rowText(parent, 14);
            // Bold is the only thing that sets a section title apart from the other 14sp rows.
            view.setTypeface(Typeface.DEFAULT_BOLD);
            return new TextHolder(view);
        }

        @Override
        public void bindViewHolder(TextHolder holder, HeaderItem item) {
            holder.text.setText(item.title);
        }
    }

    static final class LinkBinder extends BaseRecyclerAdapter<LinkItem, TextHolder> {
        @Override
        public TextHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new TextHolder(rowText(parent, 14));
        }

        @Override
        public void bindViewHolder(TextHolder holder, LinkItem item) {
            holder.text.setText(item.url);
            // The listener is set on every bind, so a recycled row always opens the url of the
            // item it now shows.
            holder.text.setOnClickListener(v -> LinkOpener.open(v.getContext(), item.url));
        }
    }

    static final class LibraryBinder extends BaseRecyclerAdapter<LibraryItem, TextHolder> {
        @Override
        public TextHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new TextHolder(rowText(parent, 14));
        }

        /**
         * The name on the first line, the author and the licence under it.
         */
        @Override
        public void bindViewHolder(TextHolder holder, LibraryItem item) {
            holder.text.setText(item.name + "\n" + item.author + "\n" + item.license);
            // Tapping a library row opens its url, even though the url is not part of the shown
            // text.
            holder.text.setOnClickListener(v -> LinkOpener.open(v.getContext(), item.url));
        }
    }
}
