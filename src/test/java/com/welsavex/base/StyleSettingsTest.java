/*
 * Exercises StyleSettings with its colour and advanced tabs: the text conversion modes, how
 * choosing a gradient or a plain text colour clears the other, and how every choice survives a
 * Parcel round trip and is shown again when the panels are bound. Panels are inflated under the
 * app theme and laid out at 1080 by 1920, so palette widths are real. tap then works out touch
 * points from each palette's cell fields. The changes counter is bumped by the colour handler's
 * listener and counts style changes across taps.
 */
package com.welsavex.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.welsavex.texttoimage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StyleSettingsTest {

    /**
     * Wrapping in AppTheme lets views inflated here resolve theme attributes.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private int changes;

    /**
     * Binds the first style tab, which the cast expects to be the colour tab. It then measures and
     * lays out at an exact size, so palette widths are known before tap reads them.
     */
    private ColorTabHandler.ColorPanelHolder bindColorPanel(ColorTabHandler handler, StyleSettings settings) {
        FrameLayout parent = new FrameLayout(context);
        ColorTabHandler.ColorPanelHolder holder = handler.createViewHolder(LayoutInflater.from(context), parent);
        handler.bindViewHolder(holder, (ColorTab) settings.styleTabs.get(0));
        holder.panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        holder.panel.layout(0, 0, 1080, 1920);
        return holder;
    }

    /** Taps cell index of a palette, where PaletteView's own layout puts it. */
    private static void tap(PaletteView<?> p, int index) {
        int cell = p.cellSize;
        int min = p.minHorizontalSpace;
        // Worked example: width 1000, cellSize 100 and minHorizontalSpace 20 give columns = 980 /
        // 120 = 8 and gap = 20 + (1000 - 800 - 180) / 9 = 22, so index 9 is row 1, column 1, at x
        // = 22 + 122 + 50 = 194.
        int columns = (p.getWidth() - min) / (cell + min);
        int gap = min + (p.getWidth() - cell * columns - min * (columns + 1)) / (columns + 1);
        int row = index / columns;
        float x = gap + (index % columns) * (cell + gap) + cell / 2F;
        // Each row is preceded by one verticalSpace plus cellMargin, so the centre of row r lies r
        // + 1 of those plus r whole cells down, plus half a cell.
        float y = (row + 1) * (p.verticalSpace + p.cellMargin) + row * cell + cell / 2F;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 20 ms apart make a tap.
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void textConversionUsesMartianMapOrSplitWords() {
        // Mode 0 is the default and leaves the text unchanged; in modes 1 and 2 the punctuation
        // still passes through unchanged.
        StyleSettings settings = new StyleSettings(new TextParams());
        assertEquals("ab好!", settings.convertText("ab好!"));
        settings.selectTextConvert(1);
        assertEquals("αв好!", settings.convertText("ab好!"));
        settings.selectTextConvert(2);
        assertEquals("ab女子!", settings.convertText("ab好!"));
    }

    @Test
    public void gradientAndTextColourReplaceEachOther() {
        TextParams params = new TextParams();
        StyleSettings settings = new StyleSettings(params);
        ColorTabHandler handler = new ColorTabHandler(new ColorTabHandler.Listener() {
            @Override
            public void onStyleChanged() {
                changes++;
            }

            @Override
            public void onPickBgPicture() {
            }
        });
        ColorPanel panel = bindColorPanel(handler, settings).panel;
        // Index 2 of the common colours is selected before any tap.
        assertEquals(2, panel.commonColors.getSelectedIndex());

        // Picking gradient 1 copies its colours into params, starts at 90 degrees and clears the
        // common colour selection; the text palette now points at the gradient resource.
        tap(panel.gradientPalette, 1);
        assertArrayEquals(settings.gradients.get(1).colors, params.gradientColors);
        assertEquals(90, params.gradientAngle);
        assertEquals(-1, panel.commonColors.getSelectedIndex());
        assertEquals(R.raw.web_gradients_3, settings.getTextPaletteRes());
        assertEquals(1, settings.getTextPaletteIndex());

        // Tapping the chosen gradient again turns it by 45 degrees.
        tap(panel.gradientPalette, 1);
        assertEquals(135, params.gradientAngle);

        // A plain colour clears gradientColors and the gradient selection, and switches the text
        // palette back to the common colours.
        tap(panel.commonColors, 0);
        assertNull(params.gradientColors);
        assertEquals(settings.colors.get(0).color, params.textColor);
        assertEquals(-1, panel.gradientPalette.getSelectedIndex());
        assertEquals(R.raw.common_colors, settings.getTextPaletteRes());
        assertEquals(0, settings.getTextPaletteIndex());
        // One change per tap, three taps in all.
        assertEquals(3, changes);
    }

    @Test
    public void choicesSurviveParcelAndAreBoundAgain() {
        TextParams params = new TextParams();
        StyleSettings settings = new StyleSettings(params);
        // Set directly, without the panel, so that gradient 1 counts as chosen when the settings
        // are parcelled.
        settings.colorResId = R.raw.web_gradients_3;
        settings.selectedRawIndex = 1;
        settings.selectColor(0, settings.getColorList().get(3));
        // Point amount 2 turns points on with the density at index 2 of POINT_DENSITIES, while
        // line amount 0 turns lines off.
        settings.selectPointAmount(params, 2);
        settings.selectLineAmount(params, 0);
        settings.selectTextConvert(2);
        assertTrue(params.effect.pointsEnabled);
        assertEquals(StyleSettings.POINT_DENSITIES[2], params.effect.pointDensity, 0F);
        assertFalse(params.effect.linesEnabled);

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(settings, 0);
        parcel.writeParcelable(params, 0);
        // Rewinds so the reads start at the settings and follow the order in which things were
        // written.
        parcel.setDataPosition(0);
        StyleSettings restored = parcel.readParcelable(StyleSettings.class.getClassLoader());
        TextParams restoredParams = parcel.readParcelable(TextParams.class.getClassLoader());
        parcel.recycle();
        // initTabs must run after unparcelling, to rebuild styleTabs against the restored params
        // before any tab is bound.
        restored.initTabs(restoredParams);
        assertEquals(2, restored.getTextConvert());
        assertTrue(restoredParams.effect.pointsEnabled);

        // A null listener is enough here because nothing is tapped; only the selections are read.
        ColorPanel again = bindColorPanel(new ColorTabHandler(null), restored).panel;
        assertEquals(1, again.gradientPalette.getSelectedIndex());
        assertEquals(-1, again.commonColors.getSelectedIndex());
        assertEquals(3, again.bgColorPalette.getSelectedIndex());

        AdvancedPanelAdapter advanced = new AdvancedPanelAdapter(TextConvertOptionsView::new);
        AdvancedPanelAdapter.AdvancedPanelViewHolder holder = (AdvancedPanelAdapter.AdvancedPanelViewHolder)
                advanced.createViewHolder(LayoutInflater.from(context), new FrameLayout(context));
        // Tab 3 is the advanced tab holding the point, line and conversion groups.
        advanced.bindViewHolder(holder, restored.styleTabs.get(3));
        TextConvertOptionsView options = (TextConvertOptionsView) holder.itemView;
        // The checked button ids equal the chosen option indices.
        assertEquals(2, options.pointAmountGroup.getCheckedButtonId());
        assertEquals(0, options.lineAmountGroup.getCheckedButtonId());
        assertEquals(2, options.textConvertGroup.getCheckedButtonId());
    }
}
