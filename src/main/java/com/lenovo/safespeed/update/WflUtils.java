/*
 * Extends NetworkUtil to inherit its static helpers and adds a check that the active connection is
 * a 2G cellular link.
 */
package com.lenovo.safespeed.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.lenovo.lps.sus.util.NetworkUtil;

/**
 * 网络判断：isNetworkAvailable 即 SUS 的 NetworkUtil
 */
public class WflUtils extends NetworkUtil {

    /** 当前是否为 2G 移动网络 */
    public static boolean isMobile2GNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Wi-Fi, other connection types or no network all count as not 2G.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        // Only the GPRS, EDGE, CDMA, 1xRTT and iDEN subtypes count as 2G. Faster and unknown
        // subtypes reach default and return false.
        switch (info.getSubtype()) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return true;
        default:
            return false;
        }
    }
}
