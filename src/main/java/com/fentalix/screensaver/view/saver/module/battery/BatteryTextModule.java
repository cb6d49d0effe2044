package com.fentalix.screensaver.view.saver.module.battery;

import android.content.Context;

import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.view.saver.text.BaseTextModule;

/**
 * 电量文字：如“85%”
 */
public class BatteryTextModule extends BaseTextModule {

	public BatteryTextModule(Context context) {
		super(context);
		setConcern(InformationCenter.Concern.BATTERY);
		updateContent();
	}

	@Override
	protected void updateContent() {
		getTextView().setText(InformationCenter.getInstance().getInfo(InformationCenter.Concern.BATTERY) + "%");
	}
}
