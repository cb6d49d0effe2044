/*
 * Shows the current weather as text: city, condition, high and low temperatures with their labels,
 * and publish time, all read from the shared InformationCenter. The constructor inflates a layout,
 * caches its seven text views and fills them. setColor and applyAlpha recolour every view using
 * the module alpha. applySize derives text heights from the module size. When the weather text is
 * null or empty, updateContent hides the module once, shows a toast chosen by whether a city is
 * configured, and resets its x position.
 */
package com.fentalix.screensaver.view.saver.weather;

import android.content.Context;
import android.graphics.Color;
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
public class WeatherDetailsModule extends WeatherModule {

	/**
	 * Cached from the inflated layout; they must be assigned before updateContent, setColor or
	 * applySize touches them.
	 */
	private TextView cityView;
	private TextView weatherView;
	private TextView highTempView;
	private TextView lowTempView;
	private TextView highTempPreView;
	private TextView lowTempPreView;
	private TextView timeView;
	/**
	 * Only the RGB part of these colours is used, because getAlphaValue replaces the alpha byte
	 * whenever a colour is applied. The two temperature values get their own fixed RGB; every
	 * other view uses mainColor.
	 */
	private int mainColor = 0x00FFFFFF;
	private int shadowColor = 0x00000000;
	private int lowTempColor = 0x0023B7FB;
	private int highTempColor = 0x00FB6244;
	
	public WeatherDetailsModule(Context context) {
		super(context);
		
		setDirectory("");
		
		// Inflated with a null root, then added so it fills this module.
		LayoutInflater inflater = LayoutInflater.from(getContext());
		int layoutId = ResourceUtil.getLayoutId(context, "layout_module_weather_details");
		View layoutView = inflater.inflate(layoutId, null);
		addView(layoutView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		cityView = (TextView) layoutView.findViewById(ResourceUtil.getViewId(context, "weather_details_txt_city"));
		
		weatherView = (TextView) layoutView.findViewById(ResourceUtil.getViewId(context, "weather_details_txt_weather"));

		highTempView = (TextView) layoutView.findViewById(ResourceUtil.getViewId(context, "weather_details_txt_temp_h"));
		
		lowTempView = (TextView) layoutView.findViewById(ResourceUtil.getViewId(context, "weather_details_txt_temp_l"));
		
		highTempPreView = (TextView) layoutView.findViewById(ResourceUtil.getViewId(context, "weather_details_txt_temp_h_pre"));
		
		lowTempPreView = (TextView) layoutView.findViewById(ResourceUtil.getViewId(context, "weather_details_txt_temp_l_pre"));
		
		timeView = (TextView) layoutView.findViewById(ResourceUtil.getViewId(context, "weather_details_txt_time"));
		
		// Must run after all views are cached, or the non-empty branch would hit null views.
		updateContent();
	}
	
	/**
	 * 修改控件颜色
	 */
	@Override
	public final void setColor(String color) {		
		// 修改文字颜色
		mainColor = Color.parseColor(color);
		// 修改阴影颜色
		if ((mainColor & 0x00FFFFFF) != 0x00FFFFFF) {
			shadowColor = 0x00FFFFFF;
		} else {
			shadowColor = 0x00000000;
		}
		
		int mainColorRed = Color.red(mainColor);
		int mainColorGreen = Color.green(mainColor);
		int mainColorBlue = Color.blue(mainColor);
		
		int shadowColorRed = Color.red(shadowColor);
		int shadowColorGreen = Color.green(shadowColor);
		int shadowColorBlue = Color.blue(shadowColor);
		
		int highTempRed = Color.red(highTempColor);
		int highTempGreen = Color.green(highTempColor);
		int highTempBlue = Color.blue(highTempColor);
		
		int lowTempRed = Color.red(lowTempColor);
		int lowTempGreen = Color.green(lowTempColor);
		int lowTempBlue = Color.blue(lowTempColor);
		
		// Each shown colour keeps its RGB and takes its alpha from getAlphaValue. For example,
		// alpha 128 with mainColor 0xFF102030 gives 0x80102030.
		int mainColorToShow = Color.argb(getAlphaValue(), mainColorRed, mainColorGreen, mainColorBlue);
		
		int shadowColorToShow = Color.argb(getAlphaValue(), shadowColorRed, shadowColorGreen, shadowColorBlue);
		
		int highTempColorToShow = Color.argb(getAlphaValue(), highTempRed, highTempGreen, highTempBlue);
		
		int lowTempColorToShow = Color.argb(getAlphaValue(), lowTempRed, lowTempGreen, lowTempBlue);
		
		// The temperature values use their own colours, while all seven views share one shadow
		// with radius 2 and offset 1,1.
		cityView.setTextColor(mainColorToShow);
		cityView.setShadowLayer(2, 1, 1, shadowColorToShow);
		weatherView.setTextColor(mainColorToShow);
		weatherView.setShadowLayer(2, 1, 1, shadowColorToShow);
		highTempPreView.setTextColor(mainColorToShow);
		highTempPreView.setShadowLayer(2, 1, 1, shadowColorToShow);
		lowTempPreView.setTextColor(mainColorToShow);
		lowTempPreView.setShadowLayer(2, 1, 1, shadowColorToShow);
		timeView.setTextColor(mainColorToShow);
		timeView.setShadowLayer(2, 1, 1, shadowColorToShow);
		highTempView.setTextColor(highTempColorToShow);
		highTempView.setShadowLayer(2, 1, 1, shadowColorToShow);
		lowTempView.setTextColor(lowTempColorToShow);
		lowTempView.setShadowLayer(2, 1, 1, shadowColorToShow);
	}
	
	/**
	 * 应用控件透明度
	 */
	@Override
	public final void applyAlpha() {
		super.applyAlpha();
		
		// Unlike setColor, this test compares the whole int including the alpha bits, and it can
		// only switch the shadow to white, never back.
		if (mainColor != 0x00FFFFFF) {
			shadowColor = 0x00FFFFFF;
		}
		
		int mainColorRed = Color.red(mainColor);
		int mainColorGreen = Color.green(mainColor);
		int mainColorBlue = Color.blue(mainColor);
		
		int shadowColorRed = Color.red(shadowColor);
		int shadowColorGreen = Color.green(shadowColor);
		int shadowColorBlue = Color.blue(shadowColor);
		
		int highTempRed = Color.red(highTempColor);
		int highTempGreen = Color.green(highTempColor);
		int highTempBlue = Color.blue(highTempColor);
		
		int lowTempRed = Color.red(lowTempColor);
		int lowTempGreen = Color.green(lowTempColor);
		int lowTempBlue = Color.blue(lowTempColor);
		
		// Repeats the recolouring from setColor so that a changed alpha reaches every view.
		int mainColorToShow = Color.argb(getAlphaValue(), mainColorRed, mainColorGreen, mainColorBlue);
		
		int shadowColorToShow = Color.argb(getAlphaValue(), shadowColorRed, shadowColorGreen, shadowColorBlue);
		
		int highTempColorToShow = Color.argb(getAlphaValue(), highTempRed, highTempGreen, highTempBlue);
		
		int lowTempColorToShow = Color.argb(getAlphaValue(), lowTempRed, lowTempGreen, lowTempBlue);
		
		cityView.setTextColor(mainColorToShow);
		cityView.setShadowLayer(2, 1, 1, shadowColorToShow);
		weatherView.setTextColor(mainColorToShow);
		weatherView.setShadowLayer(2, 1, 1, shadowColorToShow);
		highTempPreView.setTextColor(mainColorToShow);
		highTempPreView.setShadowLayer(2, 1, 1, shadowColorToShow);
		lowTempPreView.setTextColor(mainColorToShow);
		lowTempPreView.setShadowLayer(2, 1, 1, shadowColorToShow);
		timeView.setTextColor(mainColorToShow);
		timeView.setShadowLayer(2, 1, 1, shadowColorToShow);
		highTempView.setTextColor(highTempColorToShow);
		highTempView.setShadowLayer(2, 1, 1, shadowColorToShow);
		lowTempView.setTextColor(lowTempColorToShow);
		lowTempView.setShadowLayer(2, 1, 1, shadowColorToShow);
		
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
		// The module size is used as the total height that the text rows share.
		int viewHeight = getModuleSize();
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Width follows the content and the height is left as set. This requires layout params to
		// be present already.
		lp.width = LayoutParams.WRAP_CONTENT;
		setLayoutParams(lp);
		
		// Row heights are shares of 21 parts, truncated by integer division. For viewHeight 210
		// they are 20, 30, 40 and 80 px.
		int commonHeight = viewHeight * 2 / 21;
		int middleHeight = viewHeight * 3 / 21;
		int highHeight = viewHeight * 4 / 21;
		int hugeHeight = viewHeight * 8 / 21;

		// City text is half its 80 px row. The other views use their row height minus 2 px, for
		// example 38 px in a 40 px row.
		cityView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hugeHeight / 2);
		cityView.setHeight(hugeHeight);
		weatherView.setTextSize(TypedValue.COMPLEX_UNIT_PX, middleHeight - 2);
		weatherView.setHeight(middleHeight);
		highTempView.setTextSize(TypedValue.COMPLEX_UNIT_PX, highHeight - 2);
		highTempView.setHeight(highHeight);
		lowTempView.setTextSize(TypedValue.COMPLEX_UNIT_PX, highHeight - 2);
		lowTempView.setHeight(highHeight);
		highTempPreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonHeight - 2);
		highTempPreView.setHeight(commonHeight);
		lowTempPreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonHeight - 2);
		lowTempPreView.setHeight(commonHeight);
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonHeight - 2);
		timeView.setHeight(commonHeight);
		
	}
	
	

	/**
	 * 更新控件内容
	 */
	@Override
	protected final void updateContent() {
		// The cast assumes the info center currently returns a WeatherInfo.
		WeatherInfo weatherArgs = (WeatherInfo) InformationCenter.getInstance().getInfo();
		
		String weather = weatherArgs.getWeather();
		if (weather == null || ("").equals(weather)) {
			// Because of the visibility check, the hide, toast and x reset happen once; later
			// calls while hidden do nothing. The x reset casts the layout params, so this module
			// must sit in an AbsoluteLayout.
			if (getVisibility() == View.VISIBLE) {
				setVisibility(View.GONE);
				
				WeatherResult weatherResult = ServiceManager.getInstance(getContext()).getWeatherResult();
				// A weather result with a non-empty city selects the toast about network and
				// settings. A missing result or missing city selects the toast about editing the
				// city.
				if (weatherResult != null && !("").equals(weatherResult.getCity()) && (weatherResult.getCity() != null)) {
					Toast.makeText(getContext(), "天气加载失败，请检查网络和设置或关闭天气！", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getContext(), "天气加载失败，请到设置中编辑城市或关闭天气！", Toast.LENGTH_LONG).show();
				}
				
				((AbsoluteLayout.LayoutParams) getLayoutParams()).x = 0;
			}
		} else {
			
			String city = weatherArgs.getCity();
			cityView.setText(city);
			
			weatherView.setText(weather);

			
			String highTemp = weatherArgs.getHighTemp();
			highTempView.setText(highTemp);
			
			
			String lowTemp = weatherArgs.getLowTemp();
			lowTempView.setText(lowTemp);

			String time = weatherArgs.getPublishTime();
			// The publish time is shown after a fixed label; a null time is appended as the text
			// null.
			timeView.setText("发布时间：" + time);
			
		}
	}
}
