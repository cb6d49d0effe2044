/*
 * Thin wrapper that sends info messages straight to android.util.Log.i.
 */
package com.lenovo.lps.reaper.sdk.util;

import android.util.Log;

/**
 * Reaper 日志
 */
public class TLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
