/*
 * Writes debug-level messages to Logcat under one fixed tag.
 */
package com.lenovo.lps.sus.util;

import android.util.Log;

/**
 * SUS 调试日志
 */
public class DebugLog {

    public static void log(String msg) {
        Log.d("SUS", msg);
    }
}
