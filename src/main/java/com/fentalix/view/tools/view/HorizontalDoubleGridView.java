/*
 * Places a GridView inside a horizontal scroll view and sizes it explicitly, so items fill a fixed
 * number of rows and overflow sideways. setAdapter, updateAdapter and resetAdapter all end in
 * refresh, which derives the column count from the item count and sets the grid's layout size to
 * fit; refresh must run again when the item count changes. Scroll and item-click events go to one
 * listener field, which all three setters replace.
 */
package com.fentalix.view.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;

/**
 * 横向滚动的宫格：GridView 按 rows 行排开，格子宽 itemWidth 高 itemHeight
 */
public class HorizontalDoubleGridView extends HorizontalScrollView implements AdapterView.OnItemClickListener {

	private final GridView grid;
	/** 格子间距，也是两边的留白 */
	private final int spacing;
	private int itemWidth;
	private int itemHeight;
	private int rows = 1;
	private GridScrollListener listener;

	public HorizontalDoubleGridView(Context context) {
		this(context, null);
	}

	public HorizontalDoubleGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Five density-independent pixels, e.g. 15 px on a screen with density 3.
		spacing = (int) (5 * getResources().getDisplayMetrics().density);
		grid = new GridView(context);
		grid.setHorizontalSpacing(spacing);
		grid.setVerticalSpacing(spacing);
		// Padding is applied only at the left and right, which is why the width below counts
		// columns + 1 gaps.
		grid.setPadding(spacing, 0, spacing, 0);
		grid.setStretchMode(GridView.NO_STRETCH);
		grid.setOnItemClickListener(this);
		setHorizontalScrollBarEnabled(false);
		addView(grid);
	}

	public GridView getGridView() {
		return grid;
	}

	public GridView getContent() {
		return grid;
	}

	public int getSpacing() {
		return spacing;
	}

	public int getEdgePadding() {
		return spacing;
	}

	public void setAdapter(ListAdapter adapter, int itemWidth, int itemHeight, int rows) {
		// resetAdapter then finds the same adapter already attached and does not set it again.
		grid.setAdapter(adapter);
		resetAdapter(adapter, itemWidth, itemHeight, rows);
	}

	public void updateAdapter(ListAdapter adapter, int itemWidth, int itemHeight, int rows) {
		resetAdapter(adapter, itemWidth, itemHeight, rows);
	}

	public void resetAdapter(ListAdapter adapter, int itemWidth, int itemHeight, int rows) {
		// Skips setAdapter when this adapter is already attached, so a size update does not reset
		// the grid.
		if (grid.getAdapter() != adapter) {
			grid.setAdapter(adapter);
		}
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.rows = rows;
		refresh();
	}

	/** 按数据条数重排列数与宽度 */
	public void refresh() {
		ListAdapter adapter = grid.getAdapter();
		if (adapter == null) {
			return;
		}
		// Ceiling division, so rows must be at least 1: 7 items in 2 rows give (7+1)/2 = 4
		// columns, and 0 items still give one column.
		int columns = Math.max(1, (adapter.getCount() + rows - 1) / rows);
		grid.setNumColumns(columns);
		grid.setColumnWidth(itemWidth);
		// With 4 columns of 100 px and 15 px spacing the width is 4×100 + 5×15 = 475; the height
		// counts only the gaps between rows.
		grid.setLayoutParams(new FrameLayout.LayoutParams(columns * itemWidth + (columns + 1) * spacing,
				rows * itemHeight + (rows - 1) * spacing));
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}

	public void setListener(GridScrollListener listener) {
		this.listener = listener;
	}

	public void setGridListener(GridScrollListener listener) {
		this.listener = listener;
	}

	public void setOnScrollListener(GridScrollListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			// Only horizontal offsets are passed, current first.
			listener.onScroll(l, oldl);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (listener != null) {
			listener.onItemClick(parent, view, position, id);
		}
	}
}
