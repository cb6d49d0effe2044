/*
 * Holds the checkbox and icon of one app cell, so recycled cells skip view lookups.
 */
package com.fentalix.screensaver.view.content.adapter2;

import android.widget.CheckBox;
import android.widget.ImageView;

public final class ViewHolder {
	public CheckBox checkBox;
	public ImageView icon;

	public ViewHolder(AppSelectAdapter adapter) {
	}
}
