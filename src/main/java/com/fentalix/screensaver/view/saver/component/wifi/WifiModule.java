package com.fentalix.screensaver.view.saver.component.wifi;

import android.content.Context;

import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.view.saver.module.BaseImageModule;

/**
 * Wi-Fi状态：开着显示 目录/wifi_on.png，关着显示 目录/wifi_off.png
 */
public class WifiModule extends BaseImageModule {

	public WifiModule(Context context) {
		super(context);
		setConcern(InformationCenter.Concern.WIFI);
	}

	@Override
	protected void updateContent() {
		boolean on = (Boolean) InformationCenter.getInstance().getInfo(InformationCenter.Concern.WIFI);
		getImageView().setImageDrawable(loadDrawable(getDirectory() + (on ? "/wifi_on.png" : "/wifi_off.png")));
	}
}
