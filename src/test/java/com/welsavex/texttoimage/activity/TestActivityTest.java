package com.welsavex.texttoimage.activity;

import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.welsavex.texttoimage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void seekBarMovesTheSecondRowsProgress() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        ViewGroup rows = activity.findViewById(R.id.f1);
        ((SeekBar) activity.findViewById(R.id.ig)).setProgress(40);
        assertEquals(40, ((ProgressBar) ((ViewGroup) rows.getChildAt(2)).getChildAt(0)).getProgress());
        assertFalse(((ViewGroup) rows.getChildAt(0)).getChildAt(0) instanceof ProgressBar);
    }
}
