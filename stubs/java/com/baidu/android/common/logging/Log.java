/*
 * Stand-in for Baidu's common logging class, which no registry serves: the calls the search SDK makes, on android.util.Log.
 */
package com.baidu.android.common.logging;

public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable e) {
        android.util.Log.e(tag, String.valueOf(msg), e);
    }

    public static void e(String tag, Throwable e) {
        android.util.Log.e(tag, String.valueOf(e), e);
    }
}
