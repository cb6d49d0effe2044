/*
 * Picks a weather-specific set of background modules from the current weather text held by the
 * shared InformationCenter and loads it. It then hands over to the inherited updateBackground. The
 * constructor registers the weather concern before the first update runs.
 */
package com.fentalix.screensaver.view.saver.weather;

import android.content.Context;

import com.fentalix.screensaver.view.saver.module.ComponentGroup;
import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.weather.weatherIf.WeatherInfo;

/**
 * 天气背景组合模块
 */
public class WeatherBackgroundModule extends ComponentGroup {

	/**
	 * 构造方法
	 * @param context
	 */
	public WeatherBackgroundModule(Context context) {
		super(context);
		setConcern(InformationCenter.Concern.WEATHER);
		
		updateBackground();
	}
	
	/**
	 * 修改资源，并更新背景图
	 */
	@Override
	public final void updateBackground() {
		// The cast assumes the info center currently returns a WeatherInfo; any other type throws
		// a ClassCastException here.
		WeatherInfo weatherArgs = (WeatherInfo) InformationCenter.getInstance().getInfo();
		String weather = weatherArgs.getWeather();
		// Keywords are tested in a fixed order and the first match wins, so text containing both 雷
		// and 雨 loads the thunderstorm set. Null text, or text with no keyword (including an empty
		// string), loads the null set.
		if (weather != null) {
			if (weather.contains("雾")) {
				loadModules("weather_bg/fog/modules.xml");
			} else if (weather.contains("雷")) {
				loadModules("weather_bg/thunderstorm/modules.xml");
			} else if (weather.contains("雪")) {
				loadModules("weather_bg/snow/modules.xml");
			} else if (weather.contains("雨")) {
				loadModules("weather_bg/rain/modules.xml");
			} else if (weather.contains("云")) {
				loadModules("weather_bg/cloud/modules.xml");
			} else if (weather.contains("晴")) {
				loadModules("weather_bg/sunny/modules.xml");
			} else if (weather.contains("阴")) {
				loadModules("weather_bg/overcast/modules.xml");
			} else {
				loadModules("weather_bg/null/modules.xml");
			}
		} else {
			loadModules("weather_bg/null/modules.xml");
		}
		
		super.updateBackground();
	}
}
