/*
 * Opens AboutActivity and checks its single list. It checks the row count and the text of the
 * contact header, the privacy row and the first library row. It also checks the contact row's two
 * buttons, which copy to the clipboard with a toast and compose a mail, and that the privacy row
 * opens its link. Child indices equal adapter positions only because the list is laid out tall
 * enough to hold every row.
 */
package com.welsavex.texttoimage.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsavex.base.ContactUsItem;
import com.welsavex.texttoimage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * A depth-first search for the first RecyclerView in child order; it returns null if the
     * window has none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listShowsRowsAndContactRowCopiesAndSends() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        RecyclerView list = findList(activity.getWindow().getDecorView());
        // 4000 pixels of height keeps all 20 rows attached as children, so getChildAt(i) is the
        // row at position i.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // 3 headers, the contact row, the privacy link and 15 libraries.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.vv_contact_us), ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("https://docs.example/privacy-policy.md", ((TextView) list.getChildAt(3)).getText().toString());
        // Row 5 is the first library row, which holds its name and its author separated by a
        // newline.
        assertTrue(((TextView) list.getChildAt(5)).getText().toString().startsWith("glide\nbumptech"));

        View contact = list.getChildAt(1);
        contact.findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text, read back from the primary clip, is exactly the contact value.
        assertEquals(ContactUsItem.INSTANCE.value, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.vv_copy_success), ShadowToast.getTextOfLatestToast());

        contact.findViewById(R.id.send_mail_btn).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // ACTION_SENDTO with a mailto URI of the same value; Robolectric records the started
        // intent so the test can read it.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + ContactUsItem.INSTANCE.value, mail.getDataString());

        list.getChildAt(3).performClick();
        assertEquals("https://docs.example/privacy-policy.md", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
