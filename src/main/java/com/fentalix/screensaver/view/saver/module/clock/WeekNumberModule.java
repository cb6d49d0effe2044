package com.fentalix.screensaver.view.saver.module.clock;

import android.content.Context;

import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.view.saver.text.BaseTextModule;

import java.util.Calendar;

/**
 * 星期
 */
public class WeekNumberModule extends BaseTextModule {

	private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	public WeekNumberModule(Context context) {
		super(context);
		setConcern(InformationCenter.Concern.TIME);
		updateContent();
	}

	@Override
	protected void updateContent() {
		getTextView().setText(WEEKS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]);
	}
}
