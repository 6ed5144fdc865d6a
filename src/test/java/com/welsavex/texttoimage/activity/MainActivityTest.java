/*
 * Runs the MainActivity editor under Robolectric. `start` seeds TextDataStore's file with text and
 * builds the activity, and `page` selects one of the pager's tabs (0 colour, 1 style, 2 watermark,
 * 3 advanced) and returns its visible page. Tests then click panel controls, tap palette cells
 * with synthetic touches or deliver activity results, and check `activity.params`,
 * `activity.settings` and the preview views. The `controller` field keeps the last started
 * activity so tests can recreate it or send it a new intent.
 */
package com.welsavex.texttoimage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welsavex.base.FileEntry;
import com.welsavex.base.FontManager;
import com.welsavex.base.PaletteView;
import com.welsavex.base.ScreenUtils;
import com.welsavex.base.StylePanel;
import com.welsavex.base.TextConvertOptionsView;
import com.welsavex.base.TextDataStore;
import com.welsavex.base.TextParams;
import com.welsavex.texttoimage.R;
import com.welsavex.texttoimage.db.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by `start` and null before it runs. `recreate` and `newIntent` go through it, and after
     * recreation `controller.get()` is the new instance.
     */
    private ActivityController<MainActivity> controller;

    /** Starts the editor as the launcher does, after the input screen saved the given text. */
    private MainActivity start(String saved) throws Exception {
        // The editor loads this file when it starts, so the text must be written first. `mkdirs`
        // is needed because the store's folder may not exist yet.
        File file = TextDataStore.TextDataStoreHolder.getInstance().dataFile;
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), saved.getBytes());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        // Runs everything due within 500 ms of looper time, which covers posted and short-delayed
        // UI work such as tab switches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Picks a tab; its page is the visible child of the pager. */
    private static View page(MainActivity activity, int tab) {
        // Selecting the tab and idling lets the pager show its page, which is then found as the
        // pager's visible child. Returns null when no child is visible.
        activity.editor.tabLayout.getTabAt(tab).select();
        idle();
        ViewGroup pager = activity.editor.viewPager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps cell index of a palette's first row, where the palette lays it out. */
    private static void tap(PaletteView<?> p, int index) {
        // Repeats the palette's layout math. The cell is the rounded diameter. Columns are how
        // many cell-plus-minimum-gap units fit after a leading gap, and the leftover width is
        // shared equally by the columns + 1 gaps. For width 1000, cell 100 and min 20: columns =
        // 980 / 120 = 8, gap = 20 + (1000 - 800 - 180) / 9 = 22, so index 1 is tapped at x = 22 +
        // 122 + 50 = 194.
        int cell = Math.round(2 * p.getRadius());
        int min = p.getResources().getDimensionPixelSize(R.dimen.cp_cell_min_horizontal_space);
        int columns = (p.getWidth() - min) / (cell + min);
        int gap = min + (p.getWidth() - cell * columns - min * (columns + 1)) / (columns + 1);
        float x = gap + index * (cell + gap) + cell / 2F;
        // The first row's centre lies one vertical spacing down, plus the difference between the
        // cell radius and the drawn radius, plus half a cell.
        float y = p.getResources().getDimensionPixelSize(R.dimen.cp_cell_vertical_space)
                + p.getCellRadius() - p.getRadius() + cell / 2F;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 20 ms apart, make a single tap. Idling afterwards
        // lets the selection take effect.
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static Uri picture(int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg");
        // ImageIO writes a black JPEG of the given size on the JVM. Every call reuses the same
        // picture.jpg in the cache dir.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return Uri.fromFile(file);
    }

    private static int background(MainActivity activity) {
        // Only valid while the background is a plain colour. Once a picture is set the background
        // is a BitmapDrawable and this cast throws.
        return ((ColorDrawable) activity.editor.scrollView.getBackground()).getColor();
    }

    @Test
    public void startShowsTheSavedTextInTheFirstColours() throws Exception {
        MainActivity activity = start("Saved");

        assertEquals("Saved", activity.editor.contentView.getText().toString());
        // On a fresh start the text colour is entry 2 of `settings.colors` and the background is
        // entry 0 of the colour list. The badge reads "Fit text" while the height follows the
        // text.
        assertEquals(activity.settings.colors.get(2).color, activity.editor.contentView.getCurrentTextColor());
        assertEquals(activity.settings.getColorList().get(0).color, background(activity));
        assertEquals("Fit text", activity.editor.roleBadge.getText().toString());
    }

    @Test
    public void tappedTextGoesToInputAndSharedTextArrives() throws Exception {
        MainActivity activity = start("");
        assertEquals("", activity.editor.contentView.getText().toString());
        assertEquals("Tap to start writing", activity.editor.contentView.getHint().toString());

        // An empty text shows the hint, and tapping it opens InputActivity for a result. The
        // returned "DATA" then replaces the preview text.
        activity.editor.contentView.performClick();
        ShadowActivity.IntentForResult input = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(InputActivity.class.getName(), input.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(input.intent, Activity.RESULT_OK, new Intent().putExtra("DATA", "Typed"));
        assertEquals("Typed", activity.editor.contentView.getText().toString());

        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "Shared");
        // ImportActivity turns a shared ACTION_SEND text into an intent, which is delivered to the
        // existing editor as a new intent and updates it in place.
        ImportActivity importActivity = Robolectric.buildActivity(ImportActivity.class, share).setup().get();
        controller.newIntent(shadowOf(importActivity).getNextStartedActivity());
        assertEquals("Shared", activity.editor.contentView.getText().toString());
    }

    @Test
    public void styleTabSetsFontAlignmentTogglesAndSizes() throws Exception {
        MainActivity activity = start("Hi");
        StylePanel panel = (StylePanel) page(activity, 1);
        TextView content = activity.editor.contentView;

        // Font row 1 sets `params.font` to that font's source, and align child 0 sets left gravity
        // on the preview.
        panel.fontList.getChildAt(1).performClick();
        assertEquals(activity.settings.fonts.get(1).source, activity.params.font);
        panel.alignGroup.getChildAt(0).performClick();
        assertEquals(Gravity.LEFT, content.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        panel.boldButton.performClick();
        panel.strikeButton.performClick();
        assertEquals(Typeface.BOLD, content.getTypeface().getStyle());
        assertTrue((content.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Slider value 40 shows "40" and sets the preview to 40sp. Converted through
        // scaledDensity, that size is allowed 0.5 px tolerance.
        panel.textSizeSeek.setProgress(40);
        assertEquals("40", panel.textSizeValue.getText().toString());
        assertEquals(40 * content.getResources().getDisplayMetrics().scaledDensity, content.getTextSize(), 0.5F);

        panel.downloadIcon.performClick();
        assertEquals(DownloadFontActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Stores a font entry in the database and notifies every FontManager listener, as a
        // finished download would. After idling, the entry appears last in `settings.fonts`.
        FileEntry entry = new FileEntry();
        entry.type = 7;
        entry.name = "Stored";
        entry.thumbnail = "stored.ttf";
        AppDatabase.getInstance().getFontDao().insert(entry);
        for (FontManager.Listener listener : FontManager.getInstance().listeners) {
            listener.onFontAdded();
        }
        idle();
        assertEquals("Stored", activity.settings.fonts.get(activity.settings.fonts.size() - 1).name);
    }

    @Test
    public void colourTabSetsBackgroundColourAndPicture() throws Exception {
        MainActivity activity = start("");
        com.welsavex.base.ColorPanel panel = (com.welsavex.base.ColorPanel) page(activity, 0);

        // Tapping cell 1 of the background palette applies entry 1 of the colour list.
        tap(panel.bgColorPalette, 1);
        assertEquals(activity.settings.getColorList().get(1).color, background(activity));

        // Add picture opens an ACTION_GET_CONTENT picker. Returning a 30 x 20 picture sets
        // `params.imageUri` and turns the preview background into a bitmap.
        panel.addPictureView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture(30, 20)));
        assertNotNull(activity.params.imageUri);
        assertTrue(activity.editor.scrollView.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void watermarkTabTakesTheTextFromTheDialog() throws Exception {
        MainActivity activity = start("");
        ViewGroup page = (ViewGroup) page(activity, 2);
        ((ViewGroup) page.getChildAt(0)).getChildAt(0).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Mark");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Mark", activity.params.sampleText.text);

        ((ViewGroup) page.getChildAt(0)).getChildAt(0).performClick();
        idle();
        controller.recreate();
        idle();
        activity = controller.get();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Turned");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Turned", activity.params.sampleText.text);
        page = (ViewGroup) page(activity, 2);
        assertEquals("Turned", ((TextView) ((ViewGroup) page.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void advancedTabConvertsTheTextAndAddsNoise() throws Exception {
        MainActivity activity = start("ab");
        TextConvertOptionsView panel = (TextConvertOptionsView) page(activity, 3);

        // Convert option 1 replaces the preview text with `settings.convertText("ab")`, which must
        // differ from the input. Point amount option 2 turns the noise effect on.
        panel.textConvertGroup.getChildAt(1).performClick();
        panel.pointAmountGroup.getChildAt(2).performClick();
        assertEquals(activity.settings.convertText("ab"), activity.editor.contentView.getText().toString());
        assertNotEquals("ab", activity.editor.contentView.getText().toString());
        assertTrue(activity.params.effect.pointsEnabled);
    }

    @Test
    public void exportSendsTextAndParamsAndSettingOpensAbout() throws Exception {
        MainActivity activity = start("Hi");
        // Export starts ExportActivity with "TEXT" and a TextParams "TEXT_ATTRIBUTE" whose width
        // defaults to the screen width.
        activity.editor.exportButton.performClick();
        Intent export = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExportActivity.class.getName(), export.getComponent().getClassName());
        assertEquals("Hi", export.getStringExtra("TEXT"));
        TextParams params = export.getParcelableExtra("TEXT_ATTRIBUTE");
        assertEquals(ScreenUtils.getScreenWidth(), params.canvasWidth);

        activity.editor.settingButton.performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void presetsSetCanvasBadgeAndVerticalAlign() throws Exception {
        MainActivity activity = start("");
        StylePanel panel = (StylePanel) page(activity, 1);
        int width = ScreenUtils.getScreenWidth();
        // Vertical alignment stays disabled while the height fits the text (heightMode 0).
        assertFalse(panel.verticalAlignSeek.isEnabled());

        // Preset 1 gives a square canvas of screen width, switches to fixed height (heightMode 1),
        // shows "w x w" on the badge and enables vertical alignment.
        panel.canvasList.getChildAt(1).performClick();
        assertEquals(width, activity.params.canvasWidth);
        assertEquals(width, activity.params.canvasHeight);
        assertEquals(1, activity.params.heightMode);
        assertEquals(width + " x " + width, activity.editor.roleBadge.getText().toString());
        assertTrue(panel.verticalAlignSeek.isEnabled());

        // The picture preset needs a picture: without one it asks for it and keeps the canvas.
        panel.canvasList.getChildAt(3).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(width, activity.params.canvasHeight);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture(30, 20)));
        // With a picture now chosen, a second click on preset 3 takes the picture's 30 x 20 size.
        panel.canvasList.getChildAt(3).performClick();
        assertEquals(30, activity.params.canvasWidth);
        assertEquals(20, activity.params.canvasHeight);
        assertEquals("30 x 20", activity.editor.roleBadge.getText().toString());

        // Preset 0 restores the screen width and fit-text mode, and vertical alignment is disabled
        // again.
        panel.canvasList.getChildAt(0).performClick();
        assertEquals(width, activity.params.canvasWidth);
        assertEquals(0, activity.params.heightMode);
        assertEquals("Fit text", activity.editor.roleBadge.getText().toString());
        assertFalse(panel.verticalAlignSeek.isEnabled());
    }

    @Test
    public void paramsAndSettingsSurviveRecreation() throws Exception {
        MainActivity activity = start("Kept");
        StylePanel panel = (StylePanel) page(activity, 1);
        // A square canvas, bold and font 2 must all survive recreation, both in params and
        // settings and in the restored panel's controls.
        panel.canvasList.getChildAt(1).performClick();
        panel.boldButton.performClick();
        panel.fontList.getChildAt(2).performClick();

        controller.recreate();
        idle();
        MainActivity again = controller.get();
        assertEquals("Kept", again.editor.contentView.getText().toString());
        assertEquals(ScreenUtils.getScreenWidth(), again.params.canvasHeight);
        assertTrue(again.params.isBold());
        assertTrue(again.settings.fonts.get(2).selected);
        StylePanel restored = (StylePanel) page(again, 1);
        assertTrue(restored.boldButton.isChecked());
        assertTrue(restored.verticalAlignSeek.isEnabled());
    }
}
