/*
 * Holds the single icon image of one HomeIconAdapter cell, kept in the cell's tag.
 */
package com.fentalix.screensaver.view.content.adapter2;

import android.widget.ImageView;

public final class HomeIconViewHolder {
	public ImageView image;

	public HomeIconViewHolder(HomeIconAdapter adapter) {
	}

}
