package com.fentalix.screensaver.view.saver.module.alarm;

import android.content.Context;

import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.view.saver.text.BaseTextModule;

/**
 * 下一个闹钟的时间（没有闹钟时为空）
 */
public class AlarmModule extends BaseTextModule {

	public AlarmModule(Context context) {
		super(context);
		setConcern(InformationCenter.Concern.ALARM);
		updateContent();
	}

	@Override
	protected void updateContent() {
		getTextView().setText((String) InformationCenter.getInstance().getInfo(InformationCenter.Concern.ALARM));
	}
}
