/*
 * Runs InputActivity under Robolectric. The text arrives in the "DATA" extra, the paste button
 * appends clipboard text at the cursor, an autosave writes the text to TextDataStore's file once
 * looper time has passed, and the done menu item returns the text as a RESULT_OK "DATA" extra.
 */
package com.welsavex.texttoimage.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.welsavex.base.TextDataStore;
import com.welsavex.texttoimage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InputActivityTest {

    /**
     * The intent carries no component; `buildActivity` adds the InputActivity component itself.
     */
    private ActivityController<InputActivity> start(String text) {
        Intent intent = new Intent().putExtra("DATA", text);
        return Robolectric.buildActivity(InputActivity.class, intent).setup();
    }

    @Test
    public void pasteThenDoneReturnsTheTextAndAutosaveKeepsIt() throws Exception {
        // The store is a process-wide singleton: its file may sit in an earlier test's folder.
        File saved = TextDataStore.TextDataStoreHolder.getInstance().dataFile;
        // Deleting the file first means the later existence check can only pass if this run wrote
        // it.
        saved.delete();
        InputActivity activity = start("Hello").get();
        EditText editText = activity.binding.editText;
        assertEquals("Hello", editText.getText().toString());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", " World"));
        // Moving the cursor to the end makes the paste append, turning "Hello" into "Hello World".
        editText.setSelection(editText.length());
        activity.binding.pasteButton.performClick();
        assertEquals("Hello World", editText.getText().toString());

        // Advances the main looper's clock by 11 seconds so the delayed autosave runs. The file
        // write may complete off the main thread, so the loop below polls for up to 5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("text_data.txt", saved.getName());
        for (int i = 0; i < 50 && !saved.exists(); i++) {
            Thread.sleep(100);
        }
        assertEquals("Hello World", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        // Done finishes the activity with RESULT_OK and returns the current text in "DATA".
        shadowOf(activity).clickMenuItem(R.id.done);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Hello World", shadowOf(activity).getResultIntent().getStringExtra("DATA"));
    }

    @Test
    public void pasteWithEmptyClipboardShowsToastAndKeepsText() {
        // No primary clip is set, so paste leaves the text unchanged and shows the empty-clipboard
        // toast.
        InputActivity activity = start("Hello").get();
        activity.binding.pasteButton.performClick();
        assertEquals("Hello", activity.binding.editText.getText().toString());
        assertEquals(activity.getString(R.string.vv_clipboard_is_empty), ShadowToast.getTextOfLatestToast());
    }
}
