package com.fentalix.screensaver.view.saver.module.clock;

import android.content.Context;
import android.icu.util.ChineseCalendar;

import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.view.saver.text.BaseTextModule;

import java.util.Calendar;

/**
 * 农历日期：如“冬月初十”
 */
public class LunarNumberModule extends BaseTextModule {

	private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
	private static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

	public LunarNumberModule(Context context) {
		super(context);
		setConcern(InformationCenter.Concern.TIME);
		updateContent();
	}

	@Override
	protected void updateContent() {
		ChineseCalendar lunar = new ChineseCalendar();
		int day = lunar.get(Calendar.DAY_OF_MONTH);
		String dayText;
		if (day <= 10) {
			dayText = "初" + NUMBERS[day - 1];
		} else if (day < 20) {
			dayText = "十" + NUMBERS[day - 11];
		} else if (day == 20 || day == 30) {
			dayText = NUMBERS[day / 10 - 1] + "十";
		} else {
			dayText = "廿" + NUMBERS[day - 21];
		}
		getTextView().setText((lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "")
				+ MONTHS[lunar.get(Calendar.MONTH)] + "月" + dayText);
	}
}
