/*
 * Shows a single weather icon image, chosen from the current weather text in the shared
 * InformationCenter and loaded from the weather_icon directory. The constructor inflates a
 * one-image layout, stretches the image to fill it and sets the first icon. clear removes the
 * drawable from the view.
 */
package com.fentalix.screensaver.view.saver.weather;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.weather.weatherIf.WeatherInfo;

/**
 * 天气图标模块
 *
 */
public class WeatherIconModule extends WeatherModule {

	/**
	 * 图标控件
	 */
	private ImageView iconView;
	
	/**
	 * 构造函数
	 * @param context 
	 */
	public WeatherIconModule(Context context) {
		super(context);
		// This directory is the prefix of every icon path built in updateContent.
		setDirectory("weather_icon");
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		int layoutId = ResourceUtil.getLayoutId(context, "layout_module_base_image");
		View layoutView = inflater.inflate(layoutId, null);
		addView(layoutView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		// Searched through this module, which by now contains the inflated layout.
		iconView = (ImageView) findViewById(ResourceUtil.getViewId(context, "module_base_image_img"));
		// FIT_XY stretches the icon to the view's bounds without keeping its aspect ratio.
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// Runs after iconView is assigned, so the first icon can be set.
		updateContent();
	}
	
	/**
	 * 重写清空资源函数
	 */
	@Override
	public final void clear() {
		// Removes the image from the view; updateContent sets a new one.
		iconView.setImageDrawable(null);
	}

	/**
	 * 更新控件内容
	 */
	@Override
	protected final void updateContent() {
		Drawable drawable = null;
		
		WeatherInfo weatherArgs = (WeatherInfo) InformationCenter.getInstance().getInfo();
		String weather = weatherArgs.getWeather();
		
		// Only null text selects null.png directly. An empty string matches no keyword and also
		// ends at null.png. The first matching keyword wins, so text with both 雷 and 雨 shows
		// thunderstorm.png.
		if (weather == null) {
			drawable = loadDrawable(getDirectory() + "/" + "null.png");
		} else {
			if (weather.contains("雾")) {
				drawable = loadDrawable(getDirectory() + "/" + "fog_day.png");
			} else if (weather.contains("雷")) {
				drawable = loadDrawable(getDirectory() + "/" + "thunderstorm.png");
			} else if (weather.contains("雪")) {
				drawable = loadDrawable(getDirectory() + "/" + "snow_day.png");
			} else if (weather.contains("雨")) {
				drawable = loadDrawable(getDirectory() + "/" + "rain_day.png");
			} else if (weather.contains("云")) {
				drawable = loadDrawable(getDirectory() + "/" + "cloudy_day.png");
			} else if (weather.contains("晴")) {
				drawable = loadDrawable(getDirectory() + "/" + "sun_day.png");
			} else if (weather.contains("阴")) {
				drawable = loadDrawable(getDirectory() + "/" + "overcast_day.png");
			} else {
				drawable = loadDrawable(getDirectory() + "/" + "null.png");
			}
		}
		iconView.setImageDrawable(drawable);
	}
}
