/*
 * Holds the image view of one gallery page built by ThemeGalleryAdapter.getView.
 */
package com.fentalix.screensaver.view.content.adapter2;

import android.widget.ImageView;

final class GalleryViewHolder {
	public ImageView image;

	GalleryViewHolder(ThemeGalleryAdapter owner) {
	}
}
