/*
 * Starts WebViewActivity with its intent extras and checks that the web view loads the given URL
 * and that the toolbar shows the title, with the URL as the subtitle because SHOW_URL is true.
 */
package com.welsavex.base.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * A depth-first search that returns the first view of the given type in child order, or null
     * when there is none; the root itself counts.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void loadsTheUrlUnderItsTitle() {
        Intent intent = new Intent().putExtra("URL", "https://docs.example/privacy-policy.md")
                .putExtra("PAGE_NAME", "privacy").putExtra("TITLE", "Privacy policy").putExtra("SHOW_URL", true);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The Robolectric shadow records the last URL loaded into the web view, so the test can
        // read it back.
        assertEquals("https://docs.example/privacy-policy.md", shadowOf(find(root, WebView.class)).getLastLoadedUrl());
        Toolbar toolbar = find(root, Toolbar.class);
        assertEquals("Privacy policy", toolbar.getTitle().toString());
        assertEquals("https://docs.example/privacy-policy.md", toolbar.getSubtitle().toString());
    }
}
