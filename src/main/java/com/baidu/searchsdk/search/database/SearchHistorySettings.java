/*
 * Reads the "nohistory" flag from the private "settings" preferences once per process and caches
 * it in static fields. Later preference changes are not seen until the process restarts.
 */
package com.baidu.searchsdk.search.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 是否记录查询历史信息的 历史设置
 * 
 */
public final class SearchHistorySettings {
    
    private static boolean needsLoad = true;
    private static boolean noHistory = false;

    private SearchHistorySettings() { }

    public static boolean isNoHistory(Context context) {
        if (needsLoad) {
            noHistory = getBooleanSetting(context, "nohistory", false);
            needsLoad = false;
        }
        return noHistory;
    }

    /**
     * Opens the preferences file on every call, and returns def when the key is absent.
     */
    public static boolean getBooleanSetting(Context context, String key,
            boolean def) {
        SharedPreferences prefs = context.getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        return prefs.getBoolean(key, def);
    }
}
