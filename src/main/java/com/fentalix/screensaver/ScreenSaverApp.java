package com.fentalix.screensaver;

import android.app.Application;

/**
 * 应用启动：启动时要做的初始化放在这里
 */
public class ScreenSaverApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new com.lenovo.safespeed.Controller(this).init();
    }
}
