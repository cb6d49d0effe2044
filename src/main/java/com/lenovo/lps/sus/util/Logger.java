/*
 * Static wrappers that map info, debug and error calls to android.util.Log with a tag chosen by
 * the caller.
 */
package com.lenovo.lps.sus.util;

import android.util.Log;

/**
 * SUS 日志
 */
public class Logger {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
