/*
 * Lets the user edit the text passed in under DATA, and hands the edited text back as an OK result
 * under the same key on done, back or toolbar navigation. While resumed, it shows the keyboard
 * shortly after resuming and autosaves the text to TextDataStore every ten seconds. It saves once
 * more on stop, and the edited text also survives recreation through the instance state.
 */
package com.welsavex.texttoimage.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.welsavex.base.BaseActivity;
import com.welsavex.base.BaseCompletableObserver;
import com.welsavex.base.BaseObserver;
import com.welsavex.base.ClipboardPaster;
import com.welsavex.base.KeyboardUtils;
import com.welsavex.base.LifecycleEvent;
import com.welsavex.base.MainThreadScheduler;
import com.welsavex.base.TextDataStore;
import com.welsavex.base.TextPasteLayout;
import com.welsavex.texttoimage.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Observable;

public class InputActivity extends BaseActivity {

    private String text;

    TextPasteLayout binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Saved state takes priority over the intent, so edits made before recreation are not
        // replaced by the original text.
        if (savedInstanceState != null) {
            text = savedInstanceState.getString("DATA");
        } else {
            text = getIntent().getStringExtra("DATA");
        }

        binding = new TextPasteLayout(this);
        binding.toolbar.toolbar.setNavigationOnClickListener(this::onNavigationClick);
        binding.editText.setText(text);
        // With select-all on focus, the first keystroke or paste replaces the whole existing text.
        binding.editText.setSelectAllOnFocus(true);
        binding.pasteButton.setOnClickListener(this::onPasteClick);

        setContentView(binding);
    }

    private void onNavigationClick(View view) {
        finishWithResult();
    }

    private void onPasteClick(View view) {
        ClipboardPaster.pasteFromClipboard(binding.editText);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.input, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if (itemId == R.id.done) {

            finishWithResult();

            return true;

        } else if (itemId == R.id.clear_text) {

            // Clearing asks for confirmation first; only OK empties the field.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.clear_text_confirm)
                    .setPositiveButton(android.R.string.ok, this::clearText)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();

            return true;

        } else {

            return super.onOptionsItemSelected(item);
        }
    }

    private void clearText(DialogInterface dialog, int which) {

        binding.editText.setText(null);
    }

    /**
     * Every exit path returns RESULT_OK, even for unchanged or empty text; DATA holds null if the
     * editable is null.
     */
    private void finishWithResult() {

        Intent data = new Intent();
        data.putExtra("DATA", getInputText());
        setResult(RESULT_OK, data);

        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The keyboard opens 180 ms after resume; the timer is disposed on PAUSE so it cannot fire
        // for a paused screen.
        Completable.timer(180, TimeUnit.MILLISECONDS, MainThreadScheduler.get())
                .compose(bindUntilEvent(LifecycleEvent.PAUSE))
                .subscribe(new BaseCompletableObserver() {
                    @Override
                    public final void onComplete() {
                        KeyboardUtils.showSoftInput(binding.editText);
                    }
                });

        // save input text on interval
        Observable.interval(10, 10, TimeUnit.SECONDS, MainThreadScheduler.get())
                .compose(bindUntilEvent(LifecycleEvent.PAUSE))
                .subscribe(new BaseObserver() {
                    // The first save happens 10 s after resume, then every 10 s; the subscription
                    // ends on PAUSE and restarts with the next resume.
                    @Override
                    public final void onNext(Object value) {
                        TextDataStore.TextDataStoreHolder.getInstance().saveTextAsync(getInputText());
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("DATA", binding.editText.getText().toString());
    }

    final String getInputText() {

        Editable editable = binding.editText.getText();
        if (editable != null) {
            return editable.toString();
        } else {
            return null;
        }
    }

    /**
     * Back returns the text as a result instead of cancelling.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Saves once more here, covering edits made since the last ten-second tick.
     */
    @Override
    public void onStop() {
        // save the current text
        TextDataStore.TextDataStoreHolder.getInstance().saveTextAsync(getInputText());

        super.onStop();
    }
}
