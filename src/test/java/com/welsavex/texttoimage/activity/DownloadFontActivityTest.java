/*
 * Runs DownloadFontActivity against the local font server and checks four things: the list, a
 * completed download stored in the database, recovery from a failed load through pull-to-refresh,
 * and pausing and resuming a download. Files are compared with the DejaVu fonts in the system font
 * directory. Loading and downloading run off the main thread, so each test polls through waitFor,
 * which idles the main looper between short sleeps. The memory cache is cleared before every test,
 * so the list is always fetched from the server rather than reused from an earlier test.
 */
package com.welsavex.texttoimage.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsavex.base.FileEntry;
import com.welsavex.base.FontItem;
import com.welsavex.base.FontManager;
import com.welsavex.base.ListContainer;
import com.welsavex.base.Md5Utils;
import com.welsavex.base.MemoryCache;
import com.welsavex.base.ProCardView;
import com.welsavex.base.SnackbarBuilder;
import com.welsavex.stubserver.FontServer;
import com.welsavex.texttoimage.R;
import com.welsavex.texttoimage.db.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadFontActivityTest {

    /**
     * Holds the reference copies that downloaded files must match by MD5.
     */
    private static final String FONTS = "/usr/share/fonts/truetype/dejavu/";

    private DownloadFontActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        FontServer.start();
        // Without this, the list an earlier test cached under download_font_list would be reused.
        MemoryCache.getDefaultCache().lruCache.evictAll();
    }

    private void startActivity() {
        activity = Robolectric.buildActivity(DownloadFontActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
    }

    /**
     * Up to 500 rounds of idling plus a 20 ms sleep, about 10 seconds. A final check then fails
     * the test if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Valid only while every card is attached, which holds with five rows.
     */
    private ProCardView card(int i) {
        return (ProCardView) list.getChildAt(i);
    }

    private String action(int i) {
        return card(i).actionButton.getText().toString();
    }

    @Test
    public void listsServedFontsSortedAndMarksDownloadedOnes() throws Exception {
        File fonts = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "fonts");
        fonts.mkdirs();
        // The byte-for-byte copy has the right MD5, so row 0 shows Downloaded. The three junk
        // bytes under the Mono name do not match, so row 2 still offers Download.
        Files.copy(Paths.get(FONTS + "DejaVuSans.ttf"), new File(fonts, "DejaVuSans.ttf").toPath());
        Files.write(new File(fonts, "DejaVuSansMono.ttf").toPath(), new byte[]{1, 2, 3});
        startActivity();
        waitFor(() -> list.getChildCount() == 5);

        // The order follows the font ids, not the alphabet, which is why Serif Bold comes before
        // Serif.
        String[] names = {"DejaVu Sans", "DejaVu Sans Bold", "DejaVu Sans Mono", "DejaVu Serif Bold", "DejaVu Serif"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], card(i).titleView.getText().toString());
        }
        assertEquals(Formatter.formatFileSize(activity, new File(FONTS + "DejaVuSans.ttf").length()),
                card(0).subtitleView.getText().toString());
        assertEquals("Downloaded", action(0));
        assertEquals("Download", action(1));
        assertEquals("Download", action(2));
        assertEquals(View.VISIBLE, card(4).proLabel.getVisibility());
        // The fetched list is kept in memory under this key, one entry per font.
        assertEquals(5, ((List<?>) MemoryCache.get("download_font_list")).size());
    }

    @Test
    public void completedDownloadIsStoredByFontManager() throws Exception {
        AtomicInteger added = new AtomicInteger();
        // The listener counts fonts added, so the wait below ends once the download has been
        // stored.
        FontManager.getInstance().listeners.add(added::incrementAndGet);
        startActivity();
        waitFor(() -> list.getChildCount() == 5);

        card(0).actionButton.performClick();
        waitFor(() -> added.get() == 1);
        assertEquals("Downloaded", action(0));
        File file = new File(activity.getFilesDir(), "fonts/DejaVuSans.ttf");
        assertEquals(Md5Utils.getFileMd5(FONTS + "DejaVuSans.ttf"), Md5Utils.getFileMd5(file));
        // Font id 1 is stored as the row's type, and convertRecords turns the row back into a font
        // with that id and name.
        assertTrue(AppDatabase.getInstance().getFontDao().exists(1));
        List<FileEntry> rows = AppDatabase.getInstance().getFontDao().getAll();
        List<FontItem> fonts = FontManager.convertRecords(rows);
        assertEquals(1, fonts.size());
        assertEquals("DejaVu Sans", fonts.get(0).name);
        assertEquals(1, fonts.get(0).id);
    }

    @Test
    public void failedLoadShowsSnackbarAndRefreshLoadsAgain() throws Exception {
        FontServer.stop();
        SnackbarBuilder.lastSnackbar = null;
        startActivity();
        ListContainer container = (ListContainer) list.getParent();
        // With the server down the load fails and a snackbar appears; the test waits until it is
        // on screen.
        waitFor(() -> SnackbarBuilder.lastSnackbar != null && SnackbarBuilder.lastSnackbar.get().getView().isShown());
        TextView message = (TextView) ((ViewGroup) SnackbarBuilder.lastSnackbar.get().getView()).getChildAt(0);
        assertEquals(activity.getString(R.string.vv_something_went_wrong), message.getText().toString());
        assertFalse(container.isRefreshing());
        assertEquals(0, list.getChildCount());

        FontServer.start();
        long t = SystemClock.uptimeMillis();
        // Down near the top, a move 390 pixels lower, then up: a pull gesture that triggers the
        // container's refresh.
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        waitFor(() -> list.getChildCount() == 5);
        assertFalse(container.isRefreshing());
    }

    @Test
    public void downloadPausesAndResumes() throws Exception {
        startActivity();
        waitFor(() -> list.getChildCount() == 5);
        File file = new File(activity.getFilesDir(), "fonts/DejaVuSans-Bold.ttf");

        card(1).actionButton.performClick();
        // Pause appears once the download is running and some bytes are on disk.
        waitFor(() -> "Pause".equals(action(1)) && file.length() > 0);
        card(1).actionButton.performClick();
        waitFor(() -> "Resume".equals(action(1)));
        long length = file.length();
        // The length is unchanged after 200 ms, so the download really stopped, and the file is
        // still shorter than the full font.
        Thread.sleep(200);
        assertEquals(length, file.length());
        assertTrue(length < new File(FONTS + "DejaVuSans-Bold.ttf").length());

        card(1).actionButton.performClick();
        // Resuming finishes the same file, whose MD5 then matches the reference.
        waitFor(() -> "Downloaded".equals(action(1)));
        assertEquals(Md5Utils.getFileMd5(FONTS + "DejaVuSans-Bold.ttf"), Md5Utils.getFileMd5(file));
    }
}
