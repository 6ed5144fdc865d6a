/*
 * Lays out palette items in a grid of equal square cells, draws a highlight ring and a check mark
 * on checked items, and turns single taps into selection changes. onMeasure fixes the column
 * count, spreads spare width into the horizontal gaps and derives the height. onDraw and
 * handleTouch repeat the same cell arithmetic on those values, so the three must change together.
 * Selection is kept both as selectedIndex and as each item's checked flag, and the selection
 * methods update both; subclasses only draw a cell.
 */
package com.welsavex.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class PaletteView<T extends PaletteItem> extends View {
	protected final Paint paint;
	protected final GestureDetector gestureDetector;
	protected List<T> items;
	protected int selectedIndex;
	protected int cellSize;

	// 当前行数和列数
	private int rows;
	private int columns;
	// 单元格横向之间的间隔
	private int cellHorizontalSpace;
	// 单元格最小横向间隔
	protected int minHorizontalSpace;

	protected Bitmap checkBitmap;

	protected boolean circle;
	// 单元格的圆角
	protected int cellCorner;
	// 单元格间隔
	protected int cellMargin;
	// 单元格边框宽度
	protected int strokeWidth;
	// 单元格边框颜色
	protected int highlightColor;

	// 项目之间的竖直间隔
	protected int verticalSpace;

	protected OnCheckedItemListener<T> onCheckedItemListener;
	protected OnClickSameItemListener<T> onClickSameItemListener;

	public PaletteView(Context context) {
		this(context, null);
	}

	public PaletteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();
		// Sizes come from dimension resources in pixels; the setters below override them but
		// neither remeasure nor redraw.
		verticalSpace = res.getDimensionPixelSize(R.dimen.cp_cell_vertical_space);
		minHorizontalSpace = res.getDimensionPixelSize(R.dimen.cp_cell_min_horizontal_space);
		cellSize = res.getDimensionPixelSize(R.dimen.cp_cell_size);
		cellCorner = res.getDimensionPixelSize(R.dimen.cp_cell_corner);
		cellMargin = res.getDimensionPixelSize(R.dimen.cp_cell_margin);
		strokeWidth = res.getDimensionPixelSize(R.dimen.cp_cell_stroke_width);
		highlightColor = ResourceColors.getColor(context, R.color.cp_cell_stroke_highlight_color);

		paint = new Paint();
		items = Collections.emptyList();
		gestureDetector = new GestureDetector(context, getSimpleOnGestureListener());
		selectedIndex = -1;
	}

	public void setCellSize(int cellSize) {
		this.cellSize = cellSize;
	}

	public void setVerticalSpace(int verticalSpace) {
		this.verticalSpace = verticalSpace;
	}

	public void setMinHorizontalSpace(int minHorizontalSpace) {
		this.minHorizontalSpace = minHorizontalSpace;
	}

	private GestureDetector.SimpleOnGestureListener getSimpleOnGestureListener() {
		return new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				handleTouch(e);
				return true;
			}
		};
	}

	public List<T> getItems() {
		return items;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// columns stays 0 until the first onMeasure with items, so nothing is drawn before layout.
		if (columns == 0) {
			return;
		}
		int left = 0;
		int top = 0;

		for (int i = 0; i < items.size(); i++) {
			// first cell of a row
			if (i % columns == 0) {
				left = cellHorizontalSpace;
				if (i < columns) {
					top = verticalSpace + cellMargin;
				} else {
					top += verticalSpace + cellMargin + cellSize;
				}
			} else {
				left += cellSize + cellHorizontalSpace;
			}

			int right = left + cellSize;
			int bottom = top + cellSize;
			T item = items.get(i);

			// The ring is drawn before the cell, so the cell covers its inner part; the ring
			// reaches cellMargin beyond the cell on every side.
			if (item.checked) {
				int hl = left - cellMargin;
				int ht = top - cellMargin;
				int hr = right + cellMargin;
				int hb = bottom + cellMargin;
				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(strokeWidth);
				paint.setColor(highlightColor);
				if (circle) {
					// hl + getCellRadius() equals left + cellSize / 2, so the circle is centred on
					// the cell with radius cellSize / 2 + cellMargin.
					float cx = hl + getCellRadius();
					float cy = ht + getCellRadius();
					canvas.drawCircle(cx, cy, getCellRadius(), paint);
				} else {
					canvas.drawRoundRect(hl, ht, hr, hb, cellCorner, cellCorner, paint);
				}
			}

			drawCell(canvas, item, left, top, right, bottom);

			// The check mark is drawn last so it sits on top of the cell, centred in it.
			if (item.checked) {
				Bitmap checkBitmap = getCheckBitmap(item);
				float l = left + (cellSize - checkBitmap.getWidth()) / 2F;
				float t = top + (cellSize - checkBitmap.getHeight()) / 2F;
				paint.reset();
				paint.setFlags(Paint.FILTER_BITMAP_FLAG);
				canvas.drawBitmap(checkBitmap, l, t, paint);
			}
		}
	}

	protected abstract void drawCell(Canvas canvas, T t, int left, int top, int right, int bottom);

	/**
	 * Loaded once and reused for every item until recycleCheckBitmap clears it; the item argument
	 * lets subclasses choose per item.
	 */
	protected Bitmap getCheckBitmap(T item) {
		if (checkBitmap != null) {
			return checkBitmap;
		}
		return checkBitmap = BitmapRotator.getBitmap(R.drawable.cp_ic_check_light_item);
	}

	protected void recycleCheckBitmap() {
		if (checkBitmap != null && !checkBitmap.isRecycled()) {
			checkBitmap.recycle();
		}
		// Nulling the field makes the next getCheckBitmap load a new bitmap instead of returning a
		// recycled one.
		checkBitmap = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With no items the view takes no space, and columns and rows keep their previous values.
		if (items.isEmpty()) {
			setMeasuredDimension(0, 0);
			return;
		}
		int width = getMeasuredWidth();

		// Each cell needs one minimum gap before it, plus one extra gap after the last cell.
		// Example: width 500, cellSize 40 and gap 10 give columns = 490 / 50 = 9. The spare width
		// is 500 − 360 − 100 = 40, so each of the 10 gaps becomes 10 + 40 / 10 = 14, and 9 × 40 +
		// 10 × 14 = 500.
		columns = (width - minHorizontalSpace) / (cellSize + minHorizontalSpace);
		cellHorizontalSpace = minHorizontalSpace + (width - cellSize * columns - minHorizontalSpace * (columns + 1)) / (columns + 1);
		// For 20 items and 9 columns this gives ceil(2.22) = 3 rows. The height adds one
		// verticalSpace + cellMargin above each row and one below the last, e.g. 3 × 40 + 4 × 12 =
		// 168.
		rows = (int) Math.ceil((float) items.size() / columns);

		int height = rows * cellSize + (rows + 1) * (verticalSpace + cellMargin);
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	protected final void handleTouch(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		int action = e.getAction();

		Logger.log("x: %f, y: %f, action: %d", x, y, action);

		float leftStart = 0;
		int col = -1;
		// 确定列号
		for (int i = 0; i < columns; i++) {
			float cl = leftStart + cellHorizontalSpace;
			if (x >= cl && x <= cl + cellSize) {
				col = i;
				break;
			}
			leftStart = cl + cellSize;
		}
		Logger.log("col: %d", col);
		if (col == -1) {
			return;
		}

		float topStart = 0;
		int row = -1;
		// 确定行号
		for (int i = 0; i < rows; i++) {
			float ct = topStart + (verticalSpace + cellMargin);
			if (y >= ct && y <= ct + cellSize) {
				row = i;
				break;
			}
			topStart = ct + cellSize;
		}
		Logger.log("row: %d", row);
		if (row == -1) {
			return;
		}

		// Indices run row by row, so a tap on an empty spot in a partial last row gives an index
		// past the end and is ignored.
		int index = row * columns + col;
		if (index >= items.size()) {
			return;
		}

		T t = items.get(index);
		// Tapping the selected item only reports it; the selection and checked flags stay as they
		// are.
		if (selectedIndex == index) {
			notifyClickSameItem(t);
			return;
		}

		// The range check covers a selectedIndex of -1, or one stored by setSelectedIndex outside
		// the list.
		if (selectedIndex >= 0 && selectedIndex < items.size()) {
			items.get(selectedIndex).setChecked(false);
		}
		selectedIndex = index;
		t.checked = true;
		invalidate();
		notifyCheckedItem(t);
	}

	protected void notifyClickSameItem(T t) {
		if (onClickSameItemListener != null) {
			onClickSameItemListener.onClickSameItem(t);
		}
	}

	protected final void notifyCheckedItem(T t) {
		if (onCheckedItemListener != null) {
			onCheckedItemListener.onCheckedItem(t);
		}
	}

	public final void clearSelection() {
		if (selectedIndex >= 0 && selectedIndex < items.size()) {
			items.get(selectedIndex).checked = false;
			selectedIndex = -1;
			invalidate();
		}
	}

	/**
	 * Any index is stored, but only an in-range one marks an item checked; -1 clears the
	 * selection.
	 */
	public void setSelectedIndex(int index) {
		if (index == selectedIndex) {
			return;
		}
		if (selectedIndex >= 0 && selectedIndex < items.size()) {
			items.get(selectedIndex).setChecked(false);
		}
		if (index >= 0 && index < items.size()) {
			items.get(index).setChecked(true);
		}
		selectedIndex = index;
		invalidate();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public float getRadius() {
		return cellSize / 2F;
	}

	public void setCircle(boolean circle) {
		this.circle = circle;
	}

	public float getCellRadius() {
		return getRadius() + cellMargin;
	}

	public void setOnChangedListener(OnCheckedItemListener<T> onCheckedItemListener) {
		this.onCheckedItemListener = onCheckedItemListener;
	}

	public void setOnClickSameItemListener(OnClickSameItemListener<T> onClickSameItemListener) {
		this.onClickSameItemListener = onClickSameItemListener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		recycleCheckBitmap();
	}

	/**
	 * Copies the saved index and layout values into the view without touching the items' checked
	 * flags and without requesting layout or a redraw.
	 */
	public static void restoreState(PaletteView<?> view, SavedState state) {
		view.selectedIndex = state.selectedIndex;
		view.cellSize = state.cellSize;
		view.circle = state.circle;
		view.minHorizontalSpace = state.minHorizontalSpace;
	}

	public void setItems(List<T> items) {
		// null becomes an empty list; columns and rows change only at the next onMeasure.
		this.items = items == null ? Collections.emptyList() : items;
	}

	public interface OnCheckedItemListener<T extends PaletteItem> {
		void onCheckedItem(T t);
	}

	public interface OnClickSameItemListener<T extends PaletteItem> {
		void onClickSameItem(T t);
	}

	public static class SavedState extends BaseSavedState {
		final int selectedIndex;
		final int cellSize;
		final boolean circle;
		final int cellCorner;
		final int minHorizontalSpace;

		protected SavedState(Parcelable superState, int selectedIndex, int cellSize, boolean circle, int cellCorner, int minHorizontalSpace) {
			super(superState);
			this.selectedIndex = selectedIndex;
			this.cellSize = cellSize;
			this.circle = circle;
			this.cellCorner = cellCorner;
			this.minHorizontalSpace = minHorizontalSpace;
		}

		protected SavedState(Parcel in) {
			super(in);
			// Reads must follow the order that writeToParcel uses, after the parent state: index,
			// cell size, circle byte, corner, minimum gap.
			this.selectedIndex = in.readInt();
			this.cellSize = in.readInt();
			this.circle = in.readByte() != 0;
			this.cellCorner = in.readInt();
			this.minHorizontalSpace = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(this.selectedIndex);
			out.writeInt(this.cellSize);
			out.writeByte(this.circle ? (byte) 1 : 0);
			out.writeInt(this.cellCorner);
			out.writeInt(this.minHorizontalSpace);
		}
	}

}
