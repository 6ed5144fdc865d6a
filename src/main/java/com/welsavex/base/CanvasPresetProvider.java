/*
 * Builds the list of canvas size choices, pairing each entry of canvasIcons with the same-index
 * name from the canvas_name_list string array and a size taken from the current screen. The icon
 * also picks the size rule, and the loop index becomes the option's id, so array order decides the
 * list order and the ids.
 */
package com.welsavex.base;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Size;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;

import com.welsavex.texttoimage.R;

import java.util.ArrayList;
import java.util.List;

public final class CanvasPresetProvider {

    /**
     * Order here is the order of presets; canvas_name_list needs at least as many entries, or
     * list[i] throws ArrayIndexOutOfBoundsException.
     */
    private static final @DrawableRes
    int[] canvasIcons = {
            R.drawable.ic_subject_24px,
            R.drawable.ic_crop_square,
            R.drawable.ic_cellphone_line,
            R.drawable.ic_image_line,
    };

    public static List<SizeOption> getCanvasPresets(Context context) {
        List<SizeOption> sizes = new ArrayList<>(canvasIcons.length);
        String[] list = context.getResources().getStringArray(R.array.canvas_name_list);
        for (int i = 0; i < canvasIcons.length; i++) {
            String name = list[i];
            @DrawableRes
            int icon = canvasIcons[i];
            Size size = null;
            //noinspection SwitchIntDef
            switch (canvasIcons[i]) {
                case R.drawable.ic_cellphone_line:
                    int screenWidth = ScreenUtils.getScreenWidth();
                    int screenHeight;
                    WindowManager windowManager = (WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE);
                    if (windowManager == null) {
                        // Without a WindowManager the height falls back to -1, so the phone preset
                        // becomes screen width by -1.
                        screenHeight = -1;
                    } else {
                        Point point = new Point();
                        // getRealSize includes system bars on API 17 and later; older devices use
                        // getSize, which leaves them out.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            windowManager.getDefaultDisplay().getRealSize(point);
                        } else {
                            windowManager.getDefaultDisplay().getSize(point);
                        }
                        screenHeight = point.y;
                    }
                    size = new Size(screenWidth, screenHeight);
                    break;
                case R.drawable.ic_crop_square:
                    size = new Size(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth());
                    break;
                case R.drawable.ic_subject_24px:
                    // Zero height here, and 0×0 for the default image preset; on a 1080-px-wide
                    // screen the square preset gives 1080×1080 and this one 1080×0.
                    size = new Size(ScreenUtils.getScreenWidth(), 0);
                    break;
                default:
                    size = new Size(0, 0);
                    break;
            }
            sizes.add(new SizeOption(i, name, icon, size));
        }
        return sizes;
    }

}
