package com.fentalix.screensaver.view.saver.module.call;

import android.content.Context;

import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.view.saver.text.BaseTextModule;

/**
 * 未接来电数
 */
public class CallModule extends BaseTextModule {

	public CallModule(Context context) {
		super(context);
		setConcern(InformationCenter.Concern.CALL);
		updateContent();
	}

	@Override
	protected void updateContent() {
		getTextView().setText(String.valueOf(InformationCenter.getInstance().getInfo(InformationCenter.Concern.CALL)));
	}
}
