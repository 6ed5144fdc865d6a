/*
 * Turns JSON raw resources into palette items: loadColorList expects a flat array of color
 * strings, loadGradients an array of arrays, each inner array becoming one gradient.
 */
package com.welsavex.base;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.blankj.utilcode.util.ResourceUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

public final class GradientLoader {

    public static ArrayList<ColorPaletteItem> loadColorList(int rawResId) {
        // A null charset leaves the decoding choice to ResourceUtils.
        String resource = ResourceUtils.readRaw2String(rawResId, null);
        Gson gson = new Gson();
        String[] colors = gson.fromJson(resource, String[].class);
        ArrayList<ColorPaletteItem> items = new ArrayList<>(colors.length);
        for (String colorStr : colors) {
            // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on anything else, aborting the whole load.
            int color = Color.parseColor(colorStr);
            items.add(new ColorPaletteItem(color));
        }
        return items;
    }

    public static ArrayList<GradientPaletteItem> loadGradients(int rawResId) {
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        String resource = ResourceUtils.readRaw2String(rawResId, null);
        Gson gson = new Gson();
        // For [["#000000","#FFFFFF"]] this yields one item with colors black then white; every
        // gradient gets the same TOP_BOTTOM orientation.
        String[][] groups = gson.fromJson(resource, String[][].class);
        ArrayList<GradientPaletteItem> gradients = new ArrayList<>(groups.length);
        for (String[] stringGroup : groups) {
            int[] colors = new int[stringGroup.length];
            for (int i = 0; i < colors.length; i++) {
                int color = Color.parseColor(stringGroup[i]);
                colors[i] = color;
            }
            gradients.add(new GradientPaletteItem(colors, orientation));
        }
        return gradients;
    }

}
