/*
 * Robolectric tests of TestActivity. The first checks that setting the seek bar moves a progress
 * bar nested in the rows container, and that this bar has horizontal-style sizing. The second
 * steps the main looper's clock across two taps to check when the loading dialog exists.
 */
package com.welsavex.texttoimage.activity;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.welsavex.texttoimage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void seekBarMovesTheSecondRowsProgress() {
        // setup() drives the activity through create, start and resume, so its views exist.
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        ViewGroup rows = activity.findViewById(R.id.f1);
        ((SeekBar) activity.findViewById(R.id.ig)).setProgress(40);
        ProgressBar bar = (ProgressBar) ((ViewGroup) rows.getChildAt(2)).getChildAt(0);
        assertEquals(40, bar.getProgress());
        // Sized as a horizontal bar, not as the unstyled default.
        assertEquals(new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal).getMaxHeight(), bar.getMaxHeight());
        assertFalse(((ViewGroup) rows.getChildAt(0)).getChildAt(0) instanceof ProgressBar);
    }

    @Test
    public void eachLoadingTapClosesItsOwnDialog() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        activity.findViewById(R.id.bt).performClick();
        // idleFor advances the paused main looper's clock and runs the tasks due by then, so the
        // second tap comes 1 s after the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.bt).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // At 6 s after the first tap, a fragment with this tag must still exist.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // At 12 s, none may remain.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment"));
    }
}
