package androidx.constraintlayout.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstraintLayoutTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private View add(ConstraintLayout parent, ConstraintLayout.LayoutParams lp) {
        View view = new View(context);
        view.setId(View.generateViewId());
        parent.addView(view, lp);
        return view;
    }

    private static ConstraintLayout.LayoutParams lp(int width, int height) {
        return new ConstraintLayout.LayoutParams(width, height);
    }

    @Test
    public void placesChildrenByTheirConstraints() {
        ConstraintLayout parent = new ConstraintLayout(context);
        // Centred between the parent's edges, 10px margin on the left.
        ConstraintLayout.LayoutParams centred = lp(100, 40);
        centred.leftToLeft = ConstraintSet.PARENT_ID;
        centred.rightToRight = ConstraintSet.PARENT_ID;
        centred.topToTop = ConstraintSet.PARENT_ID;
        centred.leftMargin = 10;
        View a = add(parent, centred);
        // 0dp between a's bottom and the parent's bottom, centred across.
        ConstraintLayout.LayoutParams below = lp(50, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        below.topToBottom = a.getId();
        below.bottomToBottom = ConstraintSet.PARENT_ID;
        below.leftToLeft = ConstraintSet.PARENT_ID;
        below.rightToRight = ConstraintSet.PARENT_ID;
        below.topMargin = 5;
        View b = add(parent, below);
        // A weighted chain of three 0dp widths over the whole row.
        int[] weights = {3, 2, 1};
        View[] chain = new View[3];
        for (int i = 0; i < 3; i++) {
            chain[i] = new View(context);
            chain[i].setId(View.generateViewId());
        }
        for (int i = 0; i < 3; i++) {
            ConstraintLayout.LayoutParams p = lp(0, 20);
            p.bottomToBottom = ConstraintSet.PARENT_ID;
            if (i == 0) p.leftToLeft = ConstraintSet.PARENT_ID; else p.leftToRight = chain[i - 1].getId();
            if (i == 2) p.rightToRight = ConstraintSet.PARENT_ID; else p.rightToLeft = chain[i + 1].getId();
            p.horizontalWeight = weights[i];
            parent.addView(chain[i], p);
        }

        parent.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        parent.layout(0, 0, 300, 200);

        assertEquals(105, a.getLeft());
        assertEquals(0, a.getTop());
        assertEquals(45, b.getTop());
        assertEquals(200, b.getBottom());
        assertEquals(125, b.getLeft());
        assertEquals(150, chain[0].getWidth());
        assertEquals(150, chain[1].getLeft());
        assertEquals(100, chain[1].getWidth());
        assertEquals(300, chain[2].getRight());
        assertEquals(180, chain[2].getTop());
    }

    @Test
    public void wrapsItsHeightAroundAStack() {
        ConstraintLayout parent = new ConstraintLayout(context);
        ConstraintLayout.LayoutParams first = lp(ConstraintLayout.LayoutParams.MATCH_PARENT, 30);
        first.topToTop = ConstraintSet.PARENT_ID;
        View a = add(parent, first);
        ConstraintLayout.LayoutParams second = lp(40, 25);
        second.topToBottom = a.getId();
        second.bottomToBottom = ConstraintSet.PARENT_ID;
        second.rightToRight = ConstraintSet.PARENT_ID;
        second.topMargin = 8;
        second.bottomMargin = 12;
        View b = add(parent, second);

        parent.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        parent.layout(0, 0, 200, parent.getMeasuredHeight());

        assertEquals(75, parent.getMeasuredHeight());
        assertEquals(200, a.getWidth());
        assertEquals(38, b.getTop());
        assertEquals(160, b.getLeft());
    }
}
