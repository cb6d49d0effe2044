/*
 * Turns row clicks into per-cell clicks and asks for the next page when the last row comes into
 * view. dispatchTouchEvent records the x of each press, and onItemClick later uses it to find
 * which child of the clicked row was hit. onScroll remembers the last visible range and calls
 * loadNext only when that range changed and reaches the end of the data.
 */
package com.fentalix.view.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 每行是若干格的列表：点击换算成(第几格, 第几行)，滑到最后一行时通知加载下一页
 */
public class LoadNextListView extends ListView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private OnLoadNextListener loadNextListener;
	private ItemClickListener itemClickListener;
	/** 最近一次按下的横坐标 */
	private float touchX;
	/** 上次滚动回调时的位置；位置没变（只是重新布局，如底部视图换了文字）时不再通知 */
	private int lastFirst = -1;
	private int lastVisible;
	private int lastTotal;

	public LoadNextListView(Context context) {
		this(context, null);
	}

	public LoadNextListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
		setOnItemClickListener(this);
	}

	public void setOnLoadNextListener(OnLoadNextListener listener) {
		loadNextListener = listener;
	}

	public void setItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Only the press position is kept; the click handler uses it rather than the release
			// position.
			touchX = ev.getX();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean moved = firstVisibleItem != lastFirst || visibleItemCount != lastVisible || totalItemCount != lastTotal;
		lastFirst = firstVisibleItem;
		lastVisible = visibleItemCount;
		lastTotal = totalItemCount;
		// Fires when the visible range reaches the last item: first 10, visible 5, total 15 gives
		// 15 >= 15; an empty list never triggers it.
		if (moved && loadNextListener != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadNextListener.loadNext();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemClick(AdapterView parent, View row, int position, long id) {
		if (itemClickListener == null || !(row instanceof ViewGroup)) {
			return;
		}
		ViewGroup cells = (ViewGroup) row;
		// Converts the press to row-local x, since cell bounds are relative to the row.
		float x = touchX - row.getLeft();
		for (int i = 0; i < cells.getChildCount(); i++) {
			View cell = cells.getChildAt(i);
			// Cells are tested left to right; a press in padding or in a gap between cells matches
			// none, and no callback is made.
			if (x >= cell.getLeft() && x < cell.getRight()) {
				// Header rows are subtracted so line counts data rows only; id is passed through
				// unchanged.
				itemClickListener.onItemClick(i, parent, cell, position - getHeaderViewsCount(), id);
				return;
			}
		}
	}
}
