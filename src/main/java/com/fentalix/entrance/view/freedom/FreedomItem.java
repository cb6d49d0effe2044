/*
 * Wraps one blank View created from the given context and hands it out unchanged.
 */
package com.fentalix.entrance.view.freedom;

import android.content.Context;
import android.view.View;

/**
 * 推广入口的格子（列表中显示推广的那一格）
 */
public class FreedomItem {
	private final View view;

	public FreedomItem(Context context) {
		this.view = new View(context);
	}

	public View getView() {
		return view;
	}
}
