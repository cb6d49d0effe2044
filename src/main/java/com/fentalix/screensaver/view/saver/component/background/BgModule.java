/*
 * Image component that shows bg.png from its directory, scaled with CENTER_CROP to fill the view
 * at its own aspect ratio, with the overflow cut off.
 */
package com.fentalix.screensaver.view.saver.component.background;

import android.content.Context;
import android.widget.ImageView;

import com.fentalix.screensaver.view.saver.module.BaseImageModule;

/**
 * 背景图：目录/bg.png，铺满控件
 */
public class BgModule extends BaseImageModule {

	public BgModule(Context context) {
		super(context);
		getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	protected void updateContent() {
		getImageView().setImageDrawable(loadDrawable(getDirectory() + "/bg.png"));
	}
}
