/*
 * A fragment that lays out a TitleBarLayout above a WebView that fills the rest of the height. All
 * of its input travels in the arguments bundle built by newInstance, which onCreateView reads, so
 * the page can be rebuilt from that bundle alone.
 */
package com.welsavex.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

/**
 * A web page under a title bar showing the page's title, and its address when asked.
 */
public final class WebViewFragment extends Fragment {

    /**
     * The values go into the arguments rather than fields, so they survive when the system
     * re-creates the fragment.
     */
    public static WebViewFragment newInstance(String url, String pageName, String title, boolean showUrl) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("URL", url);
        args.putString("PAGE_NAME", pageName);
        args.putString("TITLE", title);
        args.putBoolean("SHOW_URL", showUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read without a null check, so the fragment has to be created through
        // newInstance.
        Bundle args = getArguments();
        String url = args.getString("URL");
        Logger.log("web page %s: %s", args.getString("PAGE_NAME"), url);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // The title bar is built on the activity's context, so when that activity is an
        // AppCompatActivity the toolbar becomes its action bar once attached.
        TitleBarLayout titleBar = new TitleBarLayout(getActivity());
        titleBar.toolbar.setTitle(args.getString("TITLE"));
        if (args.getBoolean("SHOW_URL")) {
            titleBar.toolbar.setSubtitle(url);
        }
        root.addView(titleBar);

        WebView webView = new WebView(getActivity());
        // Links open inside this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // A height of 0 with a weight of 1 makes the WebView take all the height left below the
        // title bar.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        webView.loadUrl(url);
        return root;
    }
}
