/*
 * Bundles the layouts, images and texts of one item row into package-visible fields; the
 * constructor takes the adapter but stores nothing.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class AllItemHolder {
	LinearLayout contentLayout;
	RelativeLayout topLayout, showLayout;
	ImageView showImage, contentImage;
	TextView contentText, showText, nameText;

	AllItemHolder(AllItemsAdapter adapter) {
	}
}
