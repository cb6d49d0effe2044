/*
 * Static façade over the AnalyticsTracker singleton: initialize hands it the Context, and each
 * report method sends one event under the fixed category with the label chosen by the method and a
 * value of 0.
 */
package com.lenovo.safespeed.util;

import android.content.Context;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;

/**
 * 加速的统计事件（经 Reaper AnalyticsTracker）
 */
public class TrackEvent {

    private static final String CATEGORY = "SafeSpeed";

    public static void initialize(Context context) {
        AnalyticsTracker.getInstance().initialize(context);
    }

    /** 一键加速 */
    public static void reportClickOneKeyEndTaskInShortcut(Context context) {
        // The label is fixed, so every call records the same event.
        track("ClickOneKeyEndTask", "Shortcut");
    }

    public static void trackResume(Context context) {
        // The label is the caller's simple class name, for example MainActivity for an activity of
        // that name.
        track("Resume", context.getClass().getSimpleName());
    }

    public static void trackPause(Context context) {
        track("Pause", context.getClass().getSimpleName());
    }

    /** 去下载乐安全 */
    public static void reportDownload(Context context) {
        track("Download", "com.lenovo.safecenter");
    }

    private static void track(String action, String label) {
        // Every event uses the same category and a value of 0; only the action and the label vary.
        AnalyticsTracker.getInstance().trackEvent(CATEGORY, action, label, 0);
    }
}
