/*
 * Fills the app's about page: a header with logo, slogan and a fixed version string, then a list
 * of contact, privacy-policy and open-source license entries. onCreate installs a fresh
 * MultiTypeAdapter, onItemsCreated registers a binder for the contact row on it and adds the items
 * in display order, and the options menu adds a favorite action that opens the app's store
 * listing.
 */
package com.welsavex.texttoimage.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsavex.base.AboutPageActivity;
import com.welsavex.base.ClipboardUtils;
import com.welsavex.base.ContactUsItem;
import com.welsavex.base.ContactWayAdapter;
import com.welsavex.base.DimenUtils;
import com.welsavex.base.HeaderItem;
import com.welsavex.base.ItemList;
import com.welsavex.base.LibraryItem;
import com.welsavex.base.LinkItem;
import com.welsavex.base.LinkOpener;
import com.welsavex.base.MarketUtils;
import com.welsavex.base.MultiTypeAdapter;
import com.welsavex.base.ToastUtils;
import com.welsavex.texttoimage.R;

public class AboutActivity extends AboutPageActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the inherited adapter with a new MultiTypeAdapter; when the inherited
        // refreshOnCreate flag is set, a full rebind is requested at once.
        this.multiTypeAdapter = new MultiTypeAdapter();
        if (refreshOnCreate) {
            multiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onCreateHeader(ImageView logo, TextView slogan, TextView version) {
        logo.setImageResource(R.drawable.ic_about);
        slogan.setPadding(0, DimenUtils.dp2px(16f), 0, 0);
        slogan.setText(R.string.slogan);
        version.setText(getString(R.string.vv_version_name, "1.0.4"));
    }

    @Override
    public final void onItemsCreated(ItemList itemList) {
        // The contact row's copy action puts the item's value on the clipboard and shows a success
        // toast; send hands the same value to LinkOpener from this activity. Both casts require
        // the row item to be a ContactUsItem.
        multiTypeAdapter.register(ContactUsItem.class, new ContactWayAdapter(new ContactWayAdapter.ContactActionListener() {
            @Override
            public final void onCopy(Object item) {
                final ContactUsItem contactUsItem = (ContactUsItem) item;
                ClipboardUtils.copyToClipboard(contactUsItem.value);
                ToastUtils.show(R.string.vv_copy_success);
            }

            @Override
            public final void onSend(Object item) {
                final ContactUsItem contactUsItem = (ContactUsItem) item;
                LinkOpener.open(AboutActivity.this, contactUsItem.value);
            }
        }));
        // Items appear in the order added: contact header and row, privacy header and link, then
        // the license header and one entry per library.
        itemList.add(new HeaderItem(getString(R.string.vv_contact_us)));
        itemList.add(ContactUsItem.INSTANCE);
        itemList.add(new HeaderItem(getString(R.string.vv_privacy_policy)));
        itemList.add(new LinkItem("https://docs.example/privacy-policy.md"));
        itemList.add(new HeaderItem(getString(R.string.vv_open_source_licenses)));
        itemList.add(new LibraryItem("glide", "bumptech", "Apache Software License 2.0", "https://github.com/bumptech/glide"));
        itemList.add(new LibraryItem("uCrop", "Yalantis", "Apache Software License 2.0", "https://github.com/Yalantis/uCrop"));
        itemList.add(new LibraryItem("RxJava", "ReactiveX", "Apache Software License 2.0", "https://github.com/ReactiveX/RxJava"));
        itemList.add(new LibraryItem("RxAndroid", "ReactiveX", "Apache Software License 2.0", "https://github.com/ReactiveX/RxAndroid"));
        itemList.add(new LibraryItem("RxLifecycle", "trello", "Apache Software License 2.0", "https://github.com/trello/RxLifecycle"));
        itemList.add(new LibraryItem("OkHttp", "square", "Apache Software License 2.0", "https://github.com/square/okhttp"));
        itemList.add(new LibraryItem("timber", "JakeWharton", "Apache Software License 2.0", "https://github.com/JakeWharton/timber"));
        itemList.add(new LibraryItem("AndPermission", "yanzhenjie", "Apache Software License 2.0", "https://github.com/yanzhenjie/AndPermission"));
        itemList.add(new LibraryItem("MultiType", "drakeet", "Apache Software License 2.0", "https://github.com/drakeet/MultiType"));
        itemList.add(new LibraryItem("about-page", "drakeet", "Apache Software License 2.0", "https://github.com/drakeet/about-page"));
        itemList.add(new LibraryItem("Web Gradients", "itmeo", "MIT License", "https://webgradients.com"));
        itemList.add(new LibraryItem("Fetch", "tonyofrancis", "Apache Software License 2.0", "https://github.com/tonyofrancis/fetch"));
        itemList.add(new LibraryItem("subsampling-scale-image-view", "davemorrissey", "Apache Software License 2.0", "https://github.com/davemorrissey/subsampling-scale-image-view"));
        itemList.add(new LibraryItem("androidx room", "Google", "Apache Software License 2.0", "https://source.android.com"));
        // The font license entry has empty author and license strings and carries only its link.
        itemList.add(new LibraryItem("Font License", "", "", "https://fonts.example/html/license.html"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated about menu show.
        getMenuInflater().inflate(R.menu.about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The favorite action passes both the package name and a store web address to MarketUtils;
        // any other item goes to the base handler.
        if (item.getItemId() == R.id.favorite) {
            MarketUtils.openAppStore(this, "com.welsavex.texttoimage", "https://play.google.com/store/apps/details?id=com.welsavex.texttoimage");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
