/*
 * Shows a web page inside one fragment: the launching intent's URL, page name, title and show-URL
 * flag are read as extras and passed into a new WebViewFragment, which is added to the layout's
 * fragment container under the tag "WebViewFragment".
 */
package com.welsavex.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.welsavex.base.BaseActivity;
import com.welsavex.base.R;
import com.welsavex.base.WebViewFragment;

public class WebViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vv_base_activity);

        final Intent intent = getIntent();
        // Missing string extras arrive as null, while SHOW_URL falls back to true when the extra
        // is absent.
        final WebViewFragment fragment = WebViewFragment.newInstance(
                intent.getStringExtra("URL"),
                intent.getStringExtra("PAGE_NAME"),
                intent.getStringExtra("TITLE"),
                intent.getBooleanExtra("SHOW_URL", true));

        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, "WebViewFragment").commit();
    }
}
