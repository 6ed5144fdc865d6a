/*
 * Runs ExportActivity under Robolectric and checks the JPEG it renders, along with the save, share
 * and wallpaper actions built on that JPEG. Each test starts the activity with a text and a
 * TextParams extra and waits until `state.file` is set, which means the render has finished. It
 * then decodes that file and counts pixels by colour in chosen regions, or clicks a button and
 * checks what reached the content resolver, the chooser intent or the wallpaper shadow. Every
 * check that reads or clicks relies on that wait having finished first.
 */
package com.welsavex.texttoimage.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welsavex.base.DimenUtils;
import com.welsavex.base.TextParams;
import com.welsavex.texttoimage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Bitmap and Canvas really draw pixels, and every pixel count below
 * depends on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportActivityTest {

    /**
     * A pixel is dark only when all three channels are below 128. Black text (0,0,0) passes, while
     * pure red (255,0,0) and the near-white noise that JPEG leaves around white fail.
     */
    private static final IntPredicate DARK = c -> Color.red(c) < 128 && Color.green(c) < 128 && Color.blue(c) < 128;
    /**
     * The tests treat this 32dp band, converted to pixels, as the blank margin above and below the
     * rendered text.
     */
    private static final int PAD = DimenUtils.dp2px(32);

    /** As the editor sends the "text" canvas: 1080 wide, auto height, black text on white. */
    private static TextParams textCanvas() {
        TextParams params = new TextParams();
        params.canvasWidth = 1080;
        params.setTextColor(Color.BLACK);
        params.backgroundColor = Color.WHITE;
        return params;
    }

    /**
     * Polls up to 200 times, draining the paused main looper and then sleeping 50 ms each time, so
     * work finished off the main thread and posted back gets to run within about 10 seconds. The
     * final assert makes a timeout fail the test instead of returning quietly.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * `setup()` drives the activity to the resumed state, and the render continues asynchronously.
     * Waiting for `state.file` guarantees the JPEG exists before any caller reads it or clicks a
     * button that uses it.
     */
    private static ActivityController<ExportActivity> start(String text, TextParams params) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportActivity.class)
                .putExtra("TEXT", text).putExtra("TEXT_ATTRIBUTE", params);
        ActivityController<ExportActivity> controller = Robolectric.buildActivity(ExportActivity.class, intent).setup();
        waitUntil(() -> controller.get().state.file != null);
        return controller;
    }

    /**
     * Decodes the cached file from disk rather than the preview, so the checks see exactly the
     * bytes that save and share use.
     */
    private static Bitmap cached(ExportActivity activity) throws Exception {
        byte[] jpeg = Files.readAllBytes(activity.state.file.toPath());
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /**
     * Both ranges are half-open: x runs from x0 to x1 - 1 and y from y0 to y1 - 1, so an empty
     * range counts 0. For example, `count(image, 0, 0, 1080, PAD - 2, DARK)` scans the rows above
     * the top margin less two pixels.
     */
    private static int count(Bitmap bitmap, int x0, int y0, int x1, int y1, IntPredicate colour) {
        int count = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                if (colour.test(bitmap.getPixel(x, y))) count++;
            }
        }
        return count;
    }

    /**
     * Button extends TextView, so buttons have to be excluded to reach the size label. Returns the
     * first plain TextView child, or null when there is none.
     */
    private static String sizeText(ExportActivity activity) {
        for (int i = 0; i < activity.layout.getChildCount(); i++) {
            if (activity.layout.getChildAt(i) instanceof TextView && !(activity.layout.getChildAt(i) instanceof Button)) {
                return ((TextView) activity.layout.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void rendersHelloWorldAndReusesTheFileOnRotation() throws Exception {
        ActivityController<ExportActivity> controller = start("Hello\nWorld", textCanvas());
        ExportActivity activity = controller.get();
        Bitmap image = cached(activity);
        int h = image.getHeight();
        // The render is cached under the external cache dir at TextToImage/text_to_image.jpg, at
        // the requested width of 1080.
        assertEquals(new File(activity.getExternalCacheDir(), "TextToImage/text_to_image.jpg"), activity.state.file);
        assertEquals(1080, image.getWidth());
        // The label reads "width x height" using the decoded height, because in auto-height mode
        // the height depends on the text.
        assertEquals("1080 x " + h, sizeText(activity));
        View view = activity.layout.imageView;
        // Draws the preview view into a bitmap to prove it shows the light image: more than 1000
        // pixels with blue above 240 are expected.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        assertTrue(count(shown, 0, 0, shown.getWidth(), shown.getHeight(), c -> Color.blue(c) > 240) > 1000);
        // Both corners should stay white background, checked through red at the top left and blue
        // at the bottom right.
        assertTrue(Color.red(image.getPixel(0, 0)) > 240 && Color.blue(image.getPixel(1079, h - 1)) > 240);
        assertTrue(count(image, 0, PAD, 1080, h - PAD, DARK) > 50);
        // The 2-pixel slack below PAD leaves room for antialiasing and JPEG bleed at the text's
        // top edge.
        assertEquals(0, count(image, 0, 0, 1080, PAD - 2, DARK));
        assertNull(ShadowToast.getTextOfLatestToast());

        // After recreation the new instance shows the same size and refers to the same cached
        // file.
        controller.recreate();
        assertEquals("1080 x " + h, sizeText(controller.get()));
        assertEquals(activity.state.file, controller.get().state.file);
    }

    @Test
    public void fixedHeightPlacesTheTextAndWarnsWhenTooShort() throws Exception {
        TextParams params = textCanvas();
        // With heightMode 1 the canvas is fixed at 1920 pixels tall. The text is expected inside
        // rows 800 to 1119, around the middle row 960, with nothing dark above row 800.
        params.heightMode = 1;
        params.canvasHeight = 1920;
        Bitmap image = cached(start("Hello\nWorld", params).get());
        assertEquals(1920, image.getHeight());
        assertEquals(0, count(image, 0, 0, 1080, 800, DARK));
        assertTrue(count(image, 0, 800, 1080, 1120, DARK) > 50);
        assertNull(ShadowToast.getTextOfLatestToast());

        // Forty pixels cannot hold three lines of text. The image keeps the requested height
        // anyway, and the activity shows the too-short toast.
        params.canvasHeight = 40;
        assertEquals(40, cached(start("Hello\nWorld\nagain", params).get()).getHeight());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.canvas_size_too_short), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backgroundPictureReplacesTheColour() throws Exception {
        // Writes a 300 x 200 red PNG. As a background picture it overrides the 1080 canvas width:
        // the output takes the picture's size and stays red to its last pixel (299,199).
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg.png");
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TextParams params = textCanvas();
        params.imageUri = Uri.fromFile(picture);
        Bitmap image = cached(start("Hi", params).get());
        assertEquals(300, image.getWidth());
        assertEquals(200, image.getHeight());
        assertTrue(Color.red(image.getPixel(299, 199)) > 240 && Color.green(image.getPixel(299, 199)) < 20);
    }

    @Test
    public void underlinesTakeTheTextColourAndGradientColoursTheText() throws Exception {
        TextParams params = textCanvas();
        params.underline = true;
        Bitmap image = cached(start("Hello", params).get());
        // The text is centred, so near the left margin only the underline is dark.
        int x = DimenUtils.dp2px(16) + 10;
        assertTrue(count(image, x, 0, x + 1, image.getHeight(), DARK) > 0);

        params.underline = false;
        params.textSize = 60;
        // A gradient from red to red, with second argument 0, has to replace the black text
        // colour. No dark pixels should remain between the margins, and more than 50 red ones
        // should appear.
        params.setGradient(new int[]{Color.RED, Color.RED}, 0);
        image = cached(start("Hello\nWorld", params).get());
        int h = image.getHeight();
        assertEquals(0, count(image, 0, PAD, 1080, h - PAD, DARK));
        assertTrue(count(image, 0, PAD, 1080, h - PAD, c -> Color.red(c) > 200 && Color.green(c) < 120) > 50);
    }

    /** Clicks save and answers the system's permission screen, as Android returns its result. */
    private static void answerStoragePermission(ExportActivity activity, int answer) {
        // The save click triggers a permission request, which Robolectric records as an activity
        // started for result carrying the permission names. Every name receives the same answer,
        // and `receiveResult` hands the results back the way the system does.
        activity.layout.saveButton.performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertTrue(Arrays.asList(names).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        int[] results = new int[names.length];
        Arrays.fill(results, answer);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /**
     * Denial shows a toast and inserts nothing into MediaStore.
     */
    @Test
    public void saveWarnsWhenDeniedAndInsertsTheImageIntoTheGalleryWhenGranted() throws Exception {
        ExportActivity activity = start("Hello\nWorld", textCanvas()).get();
        answerStoragePermission(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.vv_need_read_write_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());

        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Registers a stream for the first row URI the shadow resolver returns after an insert, so
        // the image the activity writes there lands in `gallery`.
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        answerStoragePermission(activity, PackageManager.PERMISSION_GRANTED);
        String saved = activity.getString(R.string.vv_saved_to_gallery);
        // The gallery write finishes off the main thread, so the test waits for the saved toast
        // before inspecting the insert.
        waitUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("Pictures/TextToImage", insert.getContentValues().getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        // The display name must look like IMG_, then 4, 2 and 2 digits, then 6 digits, followed by
        // .jpg.
        assertTrue(insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches("IMG_\\d{4}_\\d{2}_\\d{2}_\\d{6}\\.jpg"));
        // The gallery receives the cached JPEG byte for byte, with no re-encoding.
        assertArrayEquals(Files.readAllBytes(activity.state.file.toPath()), gallery.toByteArray());
    }

    @Test
    public void shareStartsAChooserWithTheImageUri() throws Exception {
        ExportActivity activity = start("Hello", textCanvas()).get();
        activity.layout.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI resolves through the app's resolver, and its OpenableColumns name and
        // size match the cached file.
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("text_to_image.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(activity.state.file.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /**
     * Robolectric 4.18.1's own WallpaperManager shadow names an API 36 class, so WallpaperManager
     * can't load at SDK 35; this one keeps what setStream was given, per flag.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Static, so it outlives the activity. The test reads it by flag after the wallpaper has
         * been set.
         */
        static final SparseArray<Bitmap> WALLPAPERS = new SparseArray<>();

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
            WALLPAPERS.put(which, BitmapFactory.decodeStream(data));
            return 1;
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void wallpaperIsSetWithTheChosenFlag() throws Exception {
        // The wallpaper dialog offers three choices. Choosing index 1 and confirming should store
        // exactly one 1080-wide bitmap under FLAG_SYSTEM, once the asynchronous set has shown its
        // toast.
        ExportActivity activity = start("Hello", textCanvas()).get();
        activity.layout.wallpaperButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, shadowOf(dialog).getItems().length);
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String set = activity.getString(R.string.wallpaper_has_been_set);
        waitUntil(() -> set.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, WallpaperShadow.WALLPAPERS.size());
        assertEquals(1080, WallpaperShadow.WALLPAPERS.get(WallpaperManager.FLAG_SYSTEM).getWidth());
    }
}
