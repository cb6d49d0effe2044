/*
 * Stand-in for the WeChat SDK's log class, which no registry serves: the calls the code makes, on android.util.Log.
 */
package com.tencent.mm.sdk.platformtools;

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
}
