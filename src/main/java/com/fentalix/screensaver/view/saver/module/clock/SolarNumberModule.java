package com.fentalix.screensaver.view.saver.module.clock;

import android.content.Context;
import android.text.format.DateFormat;

import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.view.saver.text.BaseTextModule;

/**
 * 公历日期：M月d日
 */
public class SolarNumberModule extends BaseTextModule {

	public SolarNumberModule(Context context) {
		super(context);
		setConcern(InformationCenter.Concern.TIME);
		updateContent();
	}

	@Override
	protected void updateContent() {
		getTextView().setText(DateFormat.format("M月d日", System.currentTimeMillis()));
	}
}
