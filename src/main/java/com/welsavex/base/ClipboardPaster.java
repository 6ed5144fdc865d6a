/*
 * Pastes the first clipboard item's text into an EditText at the cursor. It shows a
 * clipboard-empty toast when there is no clipboard service, no clip, or no text.
 */
package com.welsavex.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

public final class ClipboardPaster {

    public static void pasteFromClipboard(EditText editText) {
        Context context = editText.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            ToastUtils.show(R.string.vv_clipboard_is_empty);
            return;
        }

        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            ToastUtils.show(R.string.vv_clipboard_is_empty);
            return;
        }

        ClipData.Item item = clip.getItemAt(0);
        // A null first item ends the paste silently, without the toast.
        if (item == null) {
            return;
        }
        CharSequence content = item.getText();
        if (content == null || content.length() == 0) {
            ToastUtils.show(R.string.vv_clipboard_is_empty);
            return;
        }

        int start = editText.getSelectionStart();
        Editable text = editText.getText();

        // A start of -1 (no cursor) or a start at the end appends. Otherwise the text goes in
        // before the cursor, and any selected text is kept rather than replaced.
        if (start < 0 || start >= text.length()) {
            text.append(content);
        } else {
            text.insert(start, content);
        }
    }
}
