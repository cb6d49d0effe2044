package com.fentalix.screensaver.view.saver.usetime;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 标准尺寸(480×800)到屏幕像素的换算
 */
public final class ScreenScale {

	private static final int STANDARD_WIDTH = 480;
	private static final int STANDARD_HEIGHT = 800;

	public static int scaleX(int x) {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return x * dm.widthPixels / STANDARD_WIDTH;
	}

	public static int scaleY(int y) {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return y * dm.heightPixels / STANDARD_HEIGHT;
	}
}
