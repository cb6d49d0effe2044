/*
 * Read-only contract for one city's weather, with every value, temperatures included, exposed as a
 * display string.
 */
package com.fentalix.weather.weatherIf;

/**
 * 一个城市当天的天气
 */
public interface WeatherInfo {

	/** 天气情况，如“多云转晴”；没有天气时为null */
	String getWeather();

	String getCity();

	/** 最高温度，如“25°C” */
	String getHighTemp();

	/** 最低温度，如“16°C” */
	String getLowTemp();

	String getPublishTime();
}
