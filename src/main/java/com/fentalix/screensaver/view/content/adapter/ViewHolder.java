/*
 * Holds one thumbnail row: three cells of layout and image, plus a description text and a
 * recommend text.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder {
	RelativeLayout relative1, relative2, relative3;
	ImageView image1, image2, image3;
	TextView description1, recommend;

	ViewHolder(ScreenGridAdapter adapter) {
	}
}
