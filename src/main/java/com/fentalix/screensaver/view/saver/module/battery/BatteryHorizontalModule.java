package com.fentalix.screensaver.view.saver.module.battery;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.view.saver.module.BaseImageModule;

/**
 * 横向电量条：目录/battery_bg.png 上按电量从左截取 目录/battery_level.png
 */
public class BatteryHorizontalModule extends BaseImageModule {

	private int gravity;
	private int orientation;

	public BatteryHorizontalModule(Context context) {
		this(context, Gravity.LEFT, ClipDrawable.HORIZONTAL);
	}

	protected BatteryHorizontalModule(Context context, int gravity, int orientation) {
		super(context);
		this.gravity = gravity;
		this.orientation = orientation;
		setConcern(InformationCenter.Concern.BATTERY);
	}

	@Override
	protected void updateContent() {
		getImageView().setBackgroundDrawable(loadDrawable(getDirectory() + "/battery_bg.png"));
		Drawable level = loadDrawable(getDirectory() + "/battery_level.png");
		if (level != null) {
			level = new ClipDrawable(level, gravity, orientation);
			level.setLevel((Integer) InformationCenter.getInstance().getInfo(InformationCenter.Concern.BATTERY) * 100);
		}
		getImageView().setImageDrawable(level);
	}
}
