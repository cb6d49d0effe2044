/*
 * Process-wide singleton that starts the lock service and caches weather for the city set in
 * settings. getWeatherResult returns the cached result at once, and when that result is missing,
 * failed, for another city or older than an hour, it starts one background thread to fetch a new
 * one. That thread stores the result and time under the same lock, so a refresh is seen on a later
 * call. An empty city clears the cache.
 */
package com.fentalix.service;

import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.weather.data.WeatherResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 管理应用的后台服务
 */
public final class ServiceManager {
    private static ServiceManager instance;
    private final Context context;
    /** 设定城市的最新天气，还没有取到时为null */
    private WeatherResult weatherResult;

    /** 天气服务器：GET ?city=城市，回答“天气|最高温|最低温|发布时间” */
    private static final String WEATHER_URL = "http://weather.example/weather?city=";
    /** 设置里的城市（SharedPreferences "settings"） */
    private static final String CITY_KEY = "city";
    /** 取到的天气一小时后重取 */
    private static final long WEATHER_INTERVAL = 3600000;
    /**
     * When the cached result was stored, in milliseconds since the epoch.
     */
    private long weatherTime;
    /**
     * Set while a fetch thread runs, so repeated calls don't start more threads.
     */
    private boolean fetching;

    private ServiceManager(Context context) {
        // The application context is kept, so an Activity passed here is not held by the
        // singleton.
        this.context = context.getApplicationContext();
    }

    public static synchronized ServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceManager(context);
        }
        return instance;
    }

    /**
     * 启动锁屏服务
     */
    public void startService() {
        context.startService(new Intent(context, LockService.class));
        // Starting the service also starts a weather fetch if one is needed.
        getWeatherResult();
    }

    /**
     * 设定城市的最新天气；没有、已过时或城市已改时在后台重取，取到后下次调用返回
     */
    public synchronized WeatherResult getWeatherResult() {
        final String city = SettingsManager.getInstance(context).getString(CITY_KEY);
        if (city.equals("")) {
            weatherResult = null;
        } else if (!fetching && (weatherResult == null || weatherResult.getWeather() == null
                || !city.equals(weatherResult.getCity()) || System.currentTimeMillis() - weatherTime > WEATHER_INTERVAL)) {
            fetching = true;
            new Thread() {
                @Override
                public void run() {
                    WeatherResult result = fetchWeather(city);
                    // Same monitor as getWeatherResult, so readers never see the result and the
                    // time half updated.
                    synchronized (ServiceManager.this) {
                        weatherResult = result;
                        weatherTime = System.currentTimeMillis();
                        fetching = false;
                    }
                }
            }.start();
        }
        // The old value, possibly stale or for the previous city, until the thread finishes.
        return weatherResult;
    }

    /** 取不到时天气为空 */
    private static WeatherResult fetchWeather(String city) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(WEATHER_URL + URLEncoder.encode(city, "UTF-8")).openConnection();
            try {
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Only the first line is used: Sunny|30|22|08:00 splits into weather, high,
                    // low and time; fewer than four fields throws and ends in the empty result.
                    String[] f = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8")).readLine().split("\\|");
                    return new WeatherResult(city, f[0], f[1], f[2], f[3]);
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
        }
        // Any failure, including a response other than 200, gives a result with the city and all
        // other fields null.
        return new WeatherResult(city, null, null, null, null);
    }
}
