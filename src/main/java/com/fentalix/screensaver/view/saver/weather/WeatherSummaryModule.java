/*
 * Shows the weather as one line of text, the low and high temperature, with a weather icon as the
 * left compound drawable. Content comes from the shared InformationCenter and icons from the
 * weather_summary directory. applySize sizes both text and icon to the module height, and setColor
 * and applyAlpha recolour them with the module alpha. Null or empty weather text hides the module
 * once, shows a toast chosen by whether a city is configured, and resets its x position.
 */
package com.fentalix.screensaver.view.saver.weather;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.service.ServiceManager;
import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.weather.data.WeatherResult;
import com.fentalix.weather.weatherIf.WeatherInfo;

/**
 * 天气显示模块
 *
 */
public class WeatherSummaryModule extends WeatherModule {

	private TextView textView;
	/**
	 * Only the RGB part is used, because the alpha always comes from getAlphaValue when the colour
	 * is applied.
	 */
	private int textColor = 0x00FFFFFF;
	
	/**
	 * @param context 
	 */
	public WeatherSummaryModule(Context context) {
		super(context);
		
		setDirectory("weather_summary");
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		int layoutId = ResourceUtil.getLayoutId(context, "layout_module_base_text");
		View layoutView = inflater.inflate(layoutId, null);
		addView(layoutView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		// Searched through this module after the layout has been added.
		textView = (TextView) findViewById(ResourceUtil.getViewId(context, "module_base_text_txt"));
		
		updateContent();
	}
	
	/**
	 * 修改控件颜色
	 */
	@Override
	public final void setColor(String color) {
		// 修改文字颜色
		textColor = Color.parseColor(color);
		int textRed = Color.red(textColor);
		int textGreen = Color.green(textColor);
		int textBlue = Color.blue(textColor);
		
		// For example, "#FF3366" at alpha 200 gives 0xC8FF3366.
		int textColorToShow = Color.argb(getAlphaValue(), textRed, textGreen, textBlue);
		
		textView.setTextColor(textColorToShow);
	}
	
	/**
	 * 应用控件透明度
	 */
	@Override
	public final void applyAlpha() {
		super.applyAlpha();
		
		int textRed = Color.red(textColor);
		int textGreen = Color.green(textColor);
		int textBlue = Color.blue(textColor);
		
		int textColorToShow = Color.argb(getAlphaValue(), textRed, textGreen, textBlue);
		
		textView.setTextColor(textColorToShow);
		
		// Index 0 is the left drawable, which stays null until updateContent sets an icon; the
		// null check covers that case.
		Drawable drawable = textView.getCompoundDrawables()[0];
		if (drawable != null) {
			drawable.setAlpha(getAlphaValue());
		}
	}
	
	/**
	 * 重写清空资源函数
	 */
	@Override
	public final void clear() {
		
	}

	/**
	 * 更新控件大小
	 */
	@Override
	public final void applySize() {
		super.applySize();
		
		int viewHeight = getModuleSize();
		
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = LayoutParams.WRAP_CONTENT;
		
		setLayoutParams(lp);
		
		// The text size equals the whole module height in pixels, for example 48 px text in a 48
		// px module.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHeight);
		textView.setHeight(viewHeight);
		
		Drawable drawable = textView.getCompoundDrawables()[0];
		if (drawable != null) {
			// Makes the icon a square as tall as the text. Setting the compound drawables again
			// makes the TextView use the new bounds.
			drawable.setBounds(0, 0, viewHeight, viewHeight);
			textView.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * 更新控件内容
	 */
	@Override
	protected final void updateContent() {
		WeatherInfo weatherArgs = (WeatherInfo) InformationCenter.getInstance().getInfo();
		
		String weather = weatherArgs.getWeather();
		if (weather == null || ("").equals(weather)) {
			// The hide, toast and x reset happen once because of the visibility check. The x reset
			// casts the layout params, so this module must sit in an AbsoluteLayout.
			if (getVisibility() == View.VISIBLE) {
				setVisibility(View.GONE);
				
				WeatherResult weatherResult = ServiceManager.getInstance(getContext()).getWeatherResult();
				if (weatherResult != null && !("").equals(weatherResult.getCity()) && (weatherResult.getCity() != null)) {
					Toast.makeText(getContext(), "天气加载失败，请检查网络和设置或关闭天气！", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getContext(), "天气加载失败，请到设置中编辑城市或关闭天气！", Toast.LENGTH_LONG).show();
				}
				
				((AbsoluteLayout.LayoutParams) getLayoutParams()).x = 0;
			}
		} else {
			Drawable drawable = null;
			// The first matching keyword wins. Text with no keyword uses null.png.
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
				drawable = loadDrawable(getDirectory() + "/" + "sunny_day.png");
			} else if (weather.contains("阴")) {
				drawable = loadDrawable(getDirectory() + "/" + "overcast_day.png");
			} else {
				drawable = loadDrawable(getDirectory() + "/" + "null.png");
			}
			
			// Bounds are set here only when the size is positive; otherwise the drawable keeps the
			// bounds it was loaded with until applySize sets them.
			if (getModuleSize() > 0) {
				drawable.setBounds(0, 0, getModuleSize(), getModuleSize());
			}
			
			textView.setCompoundDrawables(drawable, null, null, null);
			
			String highTemp = weatherArgs.getHighTemp();
			
			String lowTemp = weatherArgs.getLowTemp();
			if (lowTemp != null) {
				// Only the low value loses its unit, so the unit appears once. For example, low
				// "12°C" and high "20°C" show "12~20°C".
				lowTemp = lowTemp.replace("°C", "");
			}
			// A null value is concatenated as the text null.
			textView.setText(lowTemp + "~" + highTemp);
			
		}
	}
}
