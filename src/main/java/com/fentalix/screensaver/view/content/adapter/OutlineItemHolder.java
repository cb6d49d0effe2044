/*
 * Holds the views of one outline row: three cells, each with a layout, an image and a choose sign.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

final class OutlineItemHolder {
	RelativeLayout firstLayout, secondLayout, thirdLayout;
	ImageView firstImage, secondImage, thirdImage;
	ImageView firstChooseSign, secondChooseSign, thirdChooseSign;

	OutlineItemHolder(OutlineAdapter adapter) {
	}
}
