package com.fentalix.screensaver.view.saver.module.battery;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.view.saver.text.BaseTextModule;

/**
 * 电量摘要：电池图标（目录/battery.png）加“85%”
 */
public class BatteryModule extends BaseTextModule {

	public BatteryModule(Context context) {
		super(context);
		setConcern(InformationCenter.Concern.BATTERY);
		updateContent();
	}

	@Override
	public void applySize() {
		super.applySize();
		updateContent();
	}

	@Override
	protected void updateContent() {
		Drawable drawable = loadDrawable(getDirectory() + "/battery.png");
		if (drawable != null) {
			drawable.setBounds(0, 0, getModuleSize(), getModuleSize());
		}
		getTextView().setCompoundDrawables(drawable, null, null, null);
		getTextView().setText(InformationCenter.getInstance().getInfo(InformationCenter.Concern.BATTERY) + "%");
	}
}
