/*
 * ScreenUseTimer is a process-wide singleton that records, per lock-screen id, the wall-clock
 * milliseconds at which recordUnlock was called. It keeps these in the "ScreenUseTime" preferences
 * and reads back the entry for the id that LockScreenConfig reports as current. Static helpers
 * turn day, hour and minute counts into milliseconds. They also format the gap between now and a
 * "yy/MM/dd HH:mm:ss" string as days, hours, minutes and seconds, clamped to zero in the wrong
 * direction.
 */
package com.fentalix.screensaver.view.saver.usetime;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fentalix.screensaver.controler.content.LockScreenConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 负责处理系统的锁屏使用时间
 */
public final class ScreenUseTimer {

    /**
     * Created by the first getInstance call; later calls return it and ignore their context.
     */
    private static ScreenUseTimer instance;
    private Context appContext;

    private ScreenUseTimer(Context context) {
        // Only the application context is kept, so the singleton does not hold on to whichever
        // Context created it.
        appContext = context.getApplicationContext();
    }

    /**
     * 根据输入转换成毫秒
     *
     * @return time
     */
    public static long toTotalMillis(long milliSeconds, long leftDays, long leftHours, long leftMinutes) {
        // The operands are long, so the products do not overflow int: (0, 1, 2, 3) gives 86400000
        // + 7200000 + 180000 = 93780000.
        return milliSeconds + (leftDays * 24 * 3600 * 1000) + (leftHours * 3600 * 1000) + (leftMinutes * 60 * 1000);
    }

    public static ScreenUseTimer getInstance(Context context) {
        if (instance == null)
            instance = new ScreenUseTimer(context);
        return instance;
    }

    /**
     * 将毫秒长度转换成天时分秒
     */
    private static String formatDuration(long times) {
        // Each unit is taken from what the larger units leave over: 90061000 ms gives 1 day, 1
        // hour, 1 minute and 1 second, and leftover milliseconds are dropped.
        int days = (int) Math.floor(times / (24 * 3600 * 1000));
        int hours = (int) Math.floor((times - days * 24L * 3600 * 1000) / (3600 * 1000));
        int minutes = (int) Math.floor((times - days * 24L * 3600 * 1000 - hours * 3600 * 1000) / (60 * 1000));
        int secondes = (int) Math.floor((times - days * 24L * 3600 * 1000 - hours * 3600 * 1000 - minutes * 60 * 1000) / 1000);
        return days + "天" + hours + "时" + minutes + "分" + secondes + "秒";
    }

    /**
     * 计算从现在到输入时间的时长，用天时分秒的形式表示出来
     *
     * @param dateStr 形如“2011/05/05 11:32:40”这样的日期格式
     * @throws ParseException
     */
    public static String formatTimeUntil(String dateStr) throws ParseException {
        // A new SimpleDateFormat is made on each call; it parses in the default time zone, and
        // parse failures propagate as ParseException.
        SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
        Date date = format.parse(dateStr);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        Date currentDate = new Date(System.currentTimeMillis());
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(currentDate);

        long milliSecondes = calendar.getTimeInMillis() - currentCalendar.getTimeInMillis();
        // A target in the past or equal to now yields the all-zero string instead of negative
        // parts.
        return milliSecondes <= 0 ? "0天0时0分0秒" : formatDuration(milliSecondes);
    }

    /**
     * 计算从输入时间到现在的时长，用天时分秒的形式表示出来
     *
     * @param dateStr 形如“2011/05/05 11:32:40”这样的日期格式
     * @throws ParseException
     */
    public static String formatTimeSince(String dateStr) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
        Date date = format.parse(dateStr);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        Date currentDate = new Date(System.currentTimeMillis());
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(currentDate);

        long milliSecondes = currentCalendar.getTimeInMillis() - calendar.getTimeInMillis();
        // The mirror of formatTimeUntil: a date in the future yields the all-zero string.
        return milliSecondes >= 0 ? formatDuration(milliSecondes) : "0天0时0分0秒";
    }


    /**
     * 记录当前锁屏对象被使用的时间
     */
    public final void recordUnlock(String id) {
        long current = System.currentTimeMillis();
        // Both methods open the same "ScreenUseTime" file in multi-process mode; commit writes
        // synchronously before returning.
        SharedPreferences prefs = appContext.getSharedPreferences("ScreenUseTime", Context.MODE_MULTI_PROCESS);
        Log.d("ceshi", "当前使用的锁屏对象id是--->" + id);
        // Each call overwrites the previous timestamp for that id, so only the latest one is kept.
        prefs.edit().putLong(id, current).commit();
    }


    /**
     * 获取当前锁屏对象被记录的使用时间（毫秒）
     */
    public final long getUseTime() {
        LockScreenConfig config = LockScreenConfig.getInstance(appContext);
        String id = config.getCurrentId();
        SharedPreferences prefs = appContext.getSharedPreferences("ScreenUseTime", Context.MODE_MULTI_PROCESS);
        // Returns the timestamp stored by recordUnlock for the current id, or 0 when nothing was
        // recorded for it.
        return prefs.getLong(id, 0);
    }
}
