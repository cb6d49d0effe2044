package com.fentalix.screensaver.view.saver.module.battery;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.view.Gravity;

/**
 * 竖向电量条：从下往上截取
 */
public class BatteryVerticalModule extends BatteryHorizontalModule {

	public BatteryVerticalModule(Context context) {
		super(context, Gravity.BOTTOM, ClipDrawable.VERTICAL);
	}
}
