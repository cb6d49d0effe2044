/*
 * Caches the views of one three-cell DIY row in the row's tag. layout2 and layout3 wrap the second
 * and third cells, and one title view serves the whole row.
 */
package com.fentalix.screensaver.view.content.adapter2;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class DiyViewHolder {
	public ImageView image1;
	public TextView title;
	public RelativeLayout layout2;
	public ImageView image2;
	public RelativeLayout layout3;
	public ImageView image3;
	public ImageView deleteButton1;
	public ImageView deleteButton2;
	public ImageView deleteButton3;

	DiyViewHolder(DiyResourceGridAdapter adapter) {
	}

}
