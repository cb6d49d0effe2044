package com.fentalix.screensaver.view.saver.module.clock;

import android.content.Context;
import android.text.format.DateFormat;

import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.view.saver.text.BaseTextModule;

/**
 * 数字时钟：时:分（按系统的12/24小时制）
 */
public class ClockModule extends BaseTextModule {

	public ClockModule(Context context) {
		super(context);
		setConcern(InformationCenter.Concern.TIME);
		updateContent();
	}

	@Override
	protected void updateContent() {
		getTextView().setText(DateFormat.format(DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "hh:mm", System.currentTimeMillis()));
	}
}
