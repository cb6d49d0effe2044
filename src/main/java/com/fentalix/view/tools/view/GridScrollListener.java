/*
 * Callback pair for HorizontalDoubleGridView: horizontal scroll offsets, new then previous, and
 * item clicks.
 */
package com.fentalix.view.tools.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * HorizontalDoubleGridView 的滑动与点击：onScroll(当前横向位置, 上次横向位置)
 */
public interface GridScrollListener {
	void onScroll(int first, int last);

	void onItemClick(AdapterView parent, View view, int position, long id);
}
