/*
 * Keeps four fixed package-name arrays and returns a new ArrayList copy of one on each call, so a
 * caller can clear or change its list without affecting later calls. Only the high-level list
 * method reads its Context, to add the app's own package; the other methods ignore theirs.
 */
package com.lenovo.safespeed.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 加速时各类不杀的应用名单。每次调用返回新的列表（调用方会清空它）
 */
public class DemandAppManager {

    /** 建议不杀：通讯、闹钟、音乐等要在后台运行的应用 */
    private static final String[] SUGGEST_NOT_KILL = {
        "com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo", "com.android.mms",
        "com.android.deskclock", "com.android.alarmclock", "com.android.music", "com.lenovo.music",
    };

    /** 不杀：电话、联系人、输入法、桌面 */
    private static final String[] NOT_KILL = {
        "com.android.phone", "com.android.contacts", "com.android.dialer", "com.android.inputmethod.latin",
        "com.android.launcher", "com.android.launcher3", "com.lenovo.launcher",
    };

    /** 联想系统应用：不列入白名单界面，也从不杀 */
    private static final String[] LENOVO_HIGH_LEVEL = {
        "com.lenovo.safecenter", "com.lenovo.security", "com.lenovo.leos.appstore", "com.lenovo.ideafriend",
    };

    /** 不杀的隐藏应用（无桌面入口的系统服务） */
    private static final String[] NOT_KILL_FOR_HIDDEN = {
        "android", "system", "com.android.systemui", "com.android.phone", "com.android.providers.telephony",
        "com.android.providers.media", "com.google.android.gms", "com.android.inputmethod.latin",
    };

    public static ArrayList<String> getWhiteListSuggestNotKill() {
        // Arrays.asList has a fixed size, so it is copied into an ArrayList that can be cleared or
        // extended.
        return new ArrayList<String>(Arrays.asList(SUGGEST_NOT_KILL));
    }

    public static ArrayList<String> getWhiteListNotKill(Context context) {
        return new ArrayList<String>(Arrays.asList(NOT_KILL));
    }

    /** 联想系统应用，加上加速所在的本应用 */
    public static ArrayList<String> getLenovoHighLevelPkg(Context context) {
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(LENOVO_HIGH_LEVEL));
        // The app's own package is added last; if it is already in the array, it appears twice.
        list.add(context.getPackageName());
        return list;
    }

    public static ArrayList<String> getWhiteListNotKillForHidden(Context context) {
        // Some names also appear in NOT_KILL, so a caller that merges the lists can get
        // duplicates.
        return new ArrayList<String>(Arrays.asList(NOT_KILL_FOR_HIDDEN));
    }
}
