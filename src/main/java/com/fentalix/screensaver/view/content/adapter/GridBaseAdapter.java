/*
 * Base for adapters that place several ScreenAssembly items in each row. It keeps the column
 * count, an optional recommend item, the item size, and a scrolling flag that pauses image
 * loading. The whole list is supplied at once, so loading is always reported as complete.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;

import java.util.List;

/**
 * 多列显示组件（ScreenAssembly）的列表适配器：每一行放 columnCount 个项目
 */
public abstract class GridBaseAdapter extends ArrayAdapter {
	private ScreenAssembly recommendAssembly;
	private int columnCount;
	/**
	 * Both sizes stay 0 until setItemWidth or setItemHeight is called.
	 */
	private int itemWidth;
	private int itemHeight;
	private boolean scrolling;

	public GridBaseAdapter(Context context, ScreenAssembly recommend, List list, int columnCount) {
		super(context, 0, list);
		this.recommendAssembly = recommend;
		this.columnCount = columnCount;
	}

	public int getColumnCount() {
		return columnCount;
	}

	// 屏幕宽度
	public int getScreenWidth() {
		return getContext().getResources().getDisplayMetrics().widthPixels;
	}

	public int getItemWidth() {
		return itemWidth;
	}

	public int getItemHeight() {
		return itemHeight;
	}

	public void setItemWidth(int width) {
		itemWidth = width;
	}

	public void setItemHeight(int height) {
		itemHeight = height;
	}

	// 推荐项目（没有则为null）
	public ScreenAssembly getRecommendAssembly() {
		return recommendAssembly;
	}

	// 滑动中不装载图片
	public boolean isBusy() {
		return scrolling;
	}

	public void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
	}

	// 列表一次取全，没有待装载的下一页
	public boolean isLoadComplete() {
		return true;
	}

	// 重新装载可见项目的图片
	public void refreshVisibleImages() {
	}

	// 最后一行不满时也显示
	public boolean showIncompleteRow() {
		return true;
	}

	// 数据变了：重新显示
	public void resetData() {
		notifyDataSetChanged();
	}

	// 停下后装载可见项目的图片
	public void loadVisibleImages() {
		// While scrolling, this does nothing. Call setScrolling(false) first and then call this
		// again once scrolling stops.
		if (!scrolling) {
			refreshVisibleImages();
			notifyDataSetChanged();
		}
	}
}
