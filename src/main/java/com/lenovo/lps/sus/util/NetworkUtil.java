/*
 * Static network helpers; the availability check asks ConnectivityManager for the active network,
 * which needs the ACCESS_NETWORK_STATE permission.
 */
package com.lenovo.lps.sus.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * SUS 网络工具
 */
public class NetworkUtil {

    /** 是否隐藏下载通知（本SDK总是显示） */
    public static boolean isNotificationHidden() {
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give false instead of an exception.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
