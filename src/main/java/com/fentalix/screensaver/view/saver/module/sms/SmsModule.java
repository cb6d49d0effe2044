package com.fentalix.screensaver.view.saver.module.sms;

import android.content.Context;

import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.view.saver.text.BaseTextModule;

/**
 * 未读短信数
 */
public class SmsModule extends BaseTextModule {

	public SmsModule(Context context) {
		super(context);
		setConcern(InformationCenter.Concern.SMS);
		updateContent();
	}

	@Override
	protected void updateContent() {
		getTextView().setText(String.valueOf(InformationCenter.getInstance().getInfo(InformationCenter.Concern.SMS)));
	}
}
