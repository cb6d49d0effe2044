/*
 * Immutable value holder implementing WeatherInfo. All five fields are set only through the full
 * constructor and are read through getters. The no-argument constructor leaves every field null,
 * which means no city and no weather.
 */
package com.fentalix.weather.data;

import com.fentalix.weather.weatherIf.WeatherInfo;

/**
 * 设定城市的天气结果；城市为空表示没有设定城市，天气为空表示没有取到天气
 */
public class WeatherResult implements WeatherInfo {

	private String city;
	private String weather;
	private String highTemp;
	private String lowTemp;
	private String publishTime;

	public WeatherResult() {
	}

	/**
	 * Values are stored as given, with no checks; pass null for a missing value.
	 */
	public WeatherResult(String city, String weather, String highTemp, String lowTemp, String publishTime) {
		this.city = city;
		this.weather = weather;
		this.highTemp = highTemp;
		this.lowTemp = lowTemp;
		this.publishTime = publishTime;
	}

	public String getCity() {
		return city;
	}

	public String getWeather() {
		return weather;
	}

	public String getHighTemp() {
		return highTemp;
	}

	public String getLowTemp() {
		return lowTemp;
	}

	public String getPublishTime() {
		return publishTime;
	}
}
