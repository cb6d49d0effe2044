/*
 * Caches the views of one three-cell theme row. image1 and title1 form the first cell, and layout1
 * and layout2 wrap the second and third cells.
 */
package com.fentalix.screensaver.view.content.adapter2;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ThemeViewHolder {
	public ImageView image1;
	public TextView title1;
	public RelativeLayout layout1;
	public ImageView image2;
	public TextView title2;
	public RelativeLayout layout2;
	public ImageView image3;
	public TextView title3;

	ThemeViewHolder(ThemeGridAdapter adapter) {
	}

}
