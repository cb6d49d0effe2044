/*
 * Per-cell click callback; LoadNextListView passes the cell index, cell view and row position
 * excluding headers.
 */
package com.fentalix.view.tools.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 宫格列表的点击：x 为行内第几格，line 为第几行
 */
public interface ItemClickListener {
	void onItemClick(int x, AdapterView gridView, View view, int line, long id);
}
