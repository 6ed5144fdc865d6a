/*
 * Receives text shared from another app through EXTRA_TEXT and forwards it to MainActivity under
 * the DATA key. Empty or missing text shows a toast instead, and this activity finishes in both
 * cases.
 */
package com.welsavex.texttoimage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welsavex.base.BaseActivity;
import com.welsavex.base.ToastHelper;
import com.welsavex.texttoimage.R;

public class ImportActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        String text = intent.getStringExtra(Intent.EXTRA_TEXT);

        if (TextUtils.isEmpty(text)) {

            ToastHelper.showToast(R.string.no_text_found);

            finish();

        } else {

            Intent toIntent = new Intent(this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward with the new
            // intent rather than stacking another copy.
            toIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            toIntent.putExtra("DATA", text);

            startActivity(toIntent);

            finish();
        }
    }
}
