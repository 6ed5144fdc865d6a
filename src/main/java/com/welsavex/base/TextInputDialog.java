/*
 * Dialog for editing a piece of text: the starting text comes from the DATA argument, or from
 * saved state after recreation, and fills an EditText that also has a paste button. OK trims the
 * text and hands it to callback, while Cancel only dismisses. The keyboard opens shortly after
 * resume unless the dialog pauses first.
 */
package com.welsavex.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.welsavex.texttoimage.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;

public final class TextInputDialog extends BaseDialogFragment {

    /**
     * One key serves both the arguments and the saved state.
     */
    private static final String DATA = "DATA";

    public interface TextCallback {

        void onCallback(String text);
    }

    @Nullable
    private String text;

    @Nullable
    public TextInputDialog.TextCallback callback;

    private EditText editText;

    public static TextInputDialog newInstance(@Nullable String content) {
        Bundle args = new Bundle();
        args.putString(DATA, content);
        TextInputDialog fragment = new TextInputDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments so edits survive rotation.
        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                text = arguments.getString(DATA);
            }
        } else {
            text = savedInstanceState.getString(DATA);
        }
    }

    @Override public Dialog createDialog() {
        View view = requireActivity()
                .getLayoutInflater()
                .inflate(R.layout.qr_content_dialog, null);
        editText = view.findViewById(R.id.edit_text);
        editText.setText(text);
        // Selecting all on focus lets typing replace the prefilled text in one go.
        editText.setSelectAllOnFocus(true);
        view.findViewById(R.id.paste_btn).setOnClickListener(this::onPasteClick);
        return new AlertDialog.Builder(requireContext())
                .setView(view)
                .setPositiveButton(android.R.string.ok, this::onConfirm)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void onPasteClick(@SuppressWarnings("unused") View v) {
        ClipboardPaster.pasteFromClipboard(editText);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Show the keyboard shortly after the dialog is resumed, unless paused before.
        Completable.timer(180, TimeUnit.MILLISECONDS, MainThreadScheduler.get())
                .compose(bindUntilEvent(LifecycleEvent.PAUSE))
                .subscribe(new CompletableCallback() {
                    @Override public void onComplete() {
                        KeyboardUtils.showSoftInput(editText);
                    }
                });
    }

    @Override public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the current edit rather than the original argument; this needs createDialog to
        // have set editText first.
        savedInstanceState.putString(DATA, editText.getText().toString());
    }

    private void onConfirm(DialogInterface d, @SuppressWarnings("unused") int which) {
        KeyboardUtils.hideSoftInput(editText);
        if (callback != null) {
            Editable editable = editText.getText();
            // Whitespace is trimmed, so "  hi " arrives as "hi" and blank input arrives as an
            // empty string.
            String text = editable.toString().trim();
            callback.onCallback(text);
        }
    }

}
