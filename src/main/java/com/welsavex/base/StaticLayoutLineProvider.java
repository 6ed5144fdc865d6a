/*
 * Adapts a StaticLayout to TextLayoutUtils.LineProvider, so drawing code such as
 * TextRenderer.drawUnderlines can walk its lines without depending on the layout type.
 */
package com.welsavex.base;

import android.graphics.Rect;
import android.text.StaticLayout;

public final class StaticLayoutLineProvider implements TextLayoutUtils.LineProvider {

    final StaticLayout layout;

    public StaticLayoutLineProvider(StaticLayout layout) {
        this.layout = layout;
    }

    @Override
    public final int getLineBounds(int line, Rect rect) {
        return layout.getLineBounds(line, rect);
    }

    @Override
    public final int getLineCount() {
        return layout.getLineCount();
    }
}
