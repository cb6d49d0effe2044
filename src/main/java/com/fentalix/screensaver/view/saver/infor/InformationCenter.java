package com.fentalix.screensaver.view.saver.infor;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;

import com.fentalix.service.ServiceManager;
import com.fentalix.weather.data.WeatherResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Date;

/**
 * 信息中心：保存最新的时间、电量、Wi-Fi、短信、来电、闹钟和天气，变化时通知关心它的模块
 */
public final class InformationCenter {

	/**
	 * 模块关心的信息
	 */
	public enum Concern {
		TIME, BATTERY, WIFI, SMS, CALL, ALARM, WEATHER
	}

	private static final Uri SMS_URI = Uri.parse("content://sms");

	private static InformationCenter instance;

	private Context context;
	private EnumMap<Concern, Object> infos = new EnumMap<Concern, Object>(Concern.class);
	private EnumMap<Concern, ArrayList<Runnable>> listeners = new EnumMap<Concern, ArrayList<Runnable>>(Concern.class);

	private InformationCenter(Context context) {
		this.context = context.getApplicationContext();
		for (Concern concern : Concern.values()) {
			listeners.put(concern, new ArrayList<Runnable>());
		}
		Handler handler = new Handler(Looper.getMainLooper());
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED);
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				String action = intent.getAction();
				if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
					update(Concern.BATTERY, intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
							/ intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
				} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
					update(Concern.WIFI, intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0) == WifiManager.WIFI_STATE_ENABLED);
				} else if (AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED.equals(action)) {
					update(Concern.ALARM, readAlarm());
				} else {
					update(Concern.TIME, System.currentTimeMillis());
					update(Concern.WEATHER, getInfo());
				}
			}
		};
		infos.put(Concern.BATTERY, 0);
		Intent battery = this.context.registerReceiver(receiver, filter);
		if (battery != null) {
			receiver.onReceive(this.context, battery);
		}
		infos.put(Concern.TIME, System.currentTimeMillis());
		infos.put(Concern.WIFI, ((WifiManager) this.context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		infos.put(Concern.ALARM, readAlarm());
		infos.put(Concern.SMS, count(SMS_URI, "type = 1 AND read = 0"));
		infos.put(Concern.CALL, count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + " = " + CallLog.Calls.MISSED_TYPE + " AND " + CallLog.Calls.NEW + " = 1"));
		this.context.getContentResolver().registerContentObserver(SMS_URI, true, new ContentObserver(handler) {
			@Override
			public void onChange(boolean selfChange) {
				update(Concern.SMS, count(SMS_URI, "type = 1 AND read = 0"));
			}
		});
		this.context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, new ContentObserver(handler) {
			@Override
			public void onChange(boolean selfChange) {
				update(Concern.CALL, count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + " = " + CallLog.Calls.MISSED_TYPE + " AND " + CallLog.Calls.NEW + " = 1"));
			}
		});
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new InformationCenter(context);
		}
	}

	public static InformationCenter getInstance() {
		return instance;
	}

	/**
	 * 天气信息（没有天气时各项为空）
	 */
	public Object getInfo() {
		WeatherResult result = ServiceManager.getInstance(context).getWeatherResult();
		return result != null ? result : new WeatherResult();
	}

	public Object getInfo(Concern concern) {
		return concern == Concern.WEATHER ? getInfo() : infos.get(concern);
	}

	public void register(Concern concern, Runnable listener) {
		listeners.get(concern).add(listener);
	}

	public void unregister(Concern concern, Runnable listener) {
		listeners.get(concern).remove(listener);
	}

	private void update(Concern concern, Object info) {
		infos.put(concern, info);
		for (Runnable listener : new ArrayList<Runnable>(listeners.get(concern))) {
			listener.run();
		}
	}

	private int count(Uri uri, String selection) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, null, selection, null, null);
			return cursor != null ? cursor.getCount() : 0;
		} catch (Exception e) {
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private String readAlarm() {
		AlarmManager.AlarmClockInfo alarm = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextAlarmClock();
		return alarm != null ? new SimpleDateFormat("HH:mm").format(new Date(alarm.getTriggerTime())) : "";
	}
}
