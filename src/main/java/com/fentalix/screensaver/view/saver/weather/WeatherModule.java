package com.fentalix.screensaver.view.saver.weather;

import android.content.Context;

import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.view.saver.module.BaseModule;

/**
 * 天气模块基类：天气变化时更新内容
 */
public abstract class WeatherModule extends BaseModule {

	public WeatherModule(Context context) {
		super(context);
		setConcern(InformationCenter.Concern.WEATHER);
	}

	@Override
	protected abstract void updateContent();
}
