/*
 * Renders one activity of the app to a PNG. It starts the font server if that class is present,
 * builds the launch intent from system properties and lets Robolectric create and start the
 * activity. It then idles the main looper and measures, lays out and draws the window's decor view
 * into a bitmap. The screen size in pixels comes from the qualifier config: at xhdpi, density 2,
 * the 360 by 640 dp screen gives a 720 by 1280 image. Each run writes to a file named after the
 * activity class, replacing the last one.
 */
package com.welsavex.texttoimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host, and writes a PNG of the activity's window to
 * target/screens/. Not part of the test run; the README's start command runs it:
 * -Dactivity=NAME picks an activity (default: the manifest's launcher), -Dextras=KEY=VALUE,...
 * adds string extras, -Dwait=MS idles the main looper that long before the picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        startServer();
        Context context = RuntimeEnvironment.getApplication();
        // An empty name falls back to the launcher intent of the app's own package.
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent().setClassName(context, name);
        }
        // Example: "a=1,b=x=y" gives the extras a="1" and b="x=y", because only the first '='
        // splits. An entry with no key is skipped because eq must be above 0, and so is an empty
        // property.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                // The two characters backslash and n become a real newline, so a multi-line extra
                // can be given on one line.
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1).replace("\\n", "\n"));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // By default the main looper is idled for 1000 ms, so posted work can run before the
        // window is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(System.getProperty("wait", "1000"))));

        View root = activity.getWindow().getDecorView();
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out again at the full display size, so the picture covers the whole
        // window.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * The stand-in for the app's font server (stubs/), when there is one.
     */
    private static void startServer() throws Exception {
        try {
            // start is static, hence the null receiver. Only a missing class is ignored, so any
            // failure inside start still fails the run.
            Class.forName("com.welsavex.stubserver.FontServer").getMethod("start").invoke(null);
        } catch (ClassNotFoundException e) {
            // no server stand-in yet
        }
    }
}
