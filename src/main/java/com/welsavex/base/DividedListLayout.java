/*
 * Builds, entirely in code, a white screen with a title bar across the top and a ListContainer
 * filling the rest, which holds a vertically scrolling RecyclerView with divider lines. The
 * constructor creates and wires every child, so the public fields are ready as soon as it returns.
 * No adapter is set here. Only the RecyclerView gets a fixed resource id; the toolbar and
 * container get generated ids that serve to link their constraints.
 */
package com.welsavex.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.welsavex.texttoimage.R;

import java.util.Objects;

public final class DividedListLayout extends ConstraintLayout {

    public final TitleBarLayout toolbar;
    public final ListContainer container;
    public final RecyclerView recyclerView;

    public DividedListLayout(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);

        toolbar = new TitleBarLayout(context);
        toolbar.setId(generateViewId());
        toolbar.toolbar.setTitle(R.string.input);
        // Width spans the parent and height follows the title bar's own content. With no vertical
        // constraint, the toolbar sits at the top of the layout.
        ConstraintLayout.LayoutParams toolbarLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        addView(toolbar, toolbarLayoutParams);

        container = new ListContainer(context);
        container.setId(generateViewId());
        // A MATCH_CONSTRAINT height, with the top tied to the toolbar's bottom and the bottom to
        // the parent, makes the container fill exactly the space under the title bar. The toolbar
        // id must be set before these params refer to it.
        ConstraintLayout.LayoutParams containerLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        containerLayoutParams.topToBottom = toolbar.getId();
        containerLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        addView(container, containerLayoutParams);

        // Decoration for a vertical list; its divider is replaced below with the divider_font
        // drawable resolved against the context theme.
        final DividerDecoration itemDecoration = new DividerDecoration(context, LinearLayout.VERTICAL);
        // requireNonNull throws NullPointerException when no drawable comes back, so construction
        // fails instead of producing a list without dividers.
        Drawable drawable = Objects.requireNonNull(ResourceColors.getDrawable(getResources(), R.drawable.divider_font, context.getTheme()));
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        itemDecoration.divider = drawable;

        recyclerView = new RecyclerView(context);
        recyclerView.setId(R.id.recycler_view);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Fixed size lets RecyclerView skip re-measuring itself when item contents change. The
        // list is sized by MATCH_PARENT inside its container, not by its items.
        recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Change animations are turned off only when the current animator is a SimpleItemAnimator.
        // Any other animator is left as it is.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // The RecyclerView fills the whole container.
        ViewGroup.LayoutParams recyclerViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(recyclerView, recyclerViewLayoutParams);
    }
}
