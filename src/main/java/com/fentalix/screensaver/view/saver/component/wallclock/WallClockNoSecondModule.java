/*
 * Analog clock component without a second hand. It stacks full-size image views in a FrameLayout:
 * the dial, then the hour and minute hands, plus a second hand when hasSecond is true.
 * setDirectory loads dial.png, hour.png and so on by child index. updateContent rotates each hand
 * about the view's center from the current time, which assumes each hand image points to 12.
 */
package com.fentalix.screensaver.view.saver.component.wallclock;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.view.saver.module.BaseModule;

import java.util.Calendar;

/**
 * 指针时钟（无秒针）：目录/dial.png 表盘，hour.png、minute.png、second.png 指针（绕中心旋转，图片朝12点）
 */
public class WallClockNoSecondModule extends BaseModule {

	/**
	 * Child i shows IMAGES[i]; with three children, second is never loaded.
	 */
	private static final String[] IMAGES = {"dial", "hour", "minute", "second"};

	/**
	 * 表盘、时针、分针、秒针
	 */
	private FrameLayout clock;

	public WallClockNoSecondModule(Context context) {
		super(context);
		clock = new FrameLayout(context);
		addView(clock, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// hasSecond is called inside the constructor, so an override must not depend on its own
		// subclass's fields, which are not yet set.
		for (int i = 0; i < (hasSecond() ? 4 : 3); i++) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			clock.addView(image, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
		setConcern(InformationCenter.Concern.TIME);
		// Sets the hands right away instead of waiting for the first update.
		updateContent();
	}

	protected boolean hasSecond() {
		return false;
	}

	@Override
	public void setDirectory(String directory) {
		super.setDirectory(directory);
		for (int i = 0; i < clock.getChildCount(); i++) {
			((ImageView) clock.getChildAt(i)).setImageDrawable(loadDrawable(directory + "/" + IMAGES[i] + ".png"));
		}
	}

	@Override
	protected void updateContent() {
		Calendar now = Calendar.getInstance();
		int minute = now.get(Calendar.MINUTE);
		// Calendar.HOUR runs 0 to 11; at 3:30 the hour hand turns 3*30 + 30/2 = 105 degrees.
		clock.getChildAt(1).setRotation(now.get(Calendar.HOUR) * 30 + minute / 2f);
		// Six degrees per minute: 30 minutes gives 180.
		clock.getChildAt(2).setRotation(minute * 6);
		if (hasSecond()) {
			clock.getChildAt(3).setRotation(now.get(Calendar.SECOND) * 6);
		}
	}

	@Override
	public void applyAlpha() {
		super.applyAlpha();
		// The alpha is set on each hand and the dial as well, on top of the base alpha.
		for (int i = 0; i < clock.getChildCount(); i++) {
			((ImageView) clock.getChildAt(i)).setImageAlpha(getAlphaValue());
		}
	}

	@Override
	public void clear() {
		for (int i = 0; i < clock.getChildCount(); i++) {
			((ImageView) clock.getChildAt(i)).setImageDrawable(null);
		}
	}
}
