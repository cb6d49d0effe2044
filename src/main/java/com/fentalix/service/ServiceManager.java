package com.fentalix.service;

import android.content.Context;
import android.content.Intent;

import com.fentalix.weather.data.WeatherResult;

/**
 * 管理应用的后台服务
 */
public final class ServiceManager {
    private static ServiceManager instance;
    private final Context context;
    /** 设定城市的最新天气，还没有取到时为null */
    private WeatherResult weatherResult;

    private ServiceManager(Context context) {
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
    }

    public WeatherResult getWeatherResult() {
        return weatherResult;
    }
}
