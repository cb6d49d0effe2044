/*
 * Keeps one static Context so that network checks can be made from any code without passing a
 * Context.
 */
package com.lenovo.lps.reaper.sdk.util;

import android.content.Context;

import com.lenovo.lps.sus.util.NetworkUtil;

/**
 * Reaper 工具
 */
public class PlusUtil {

    /** 网络状态：init 记下应用的 Context 后即可不带 Context 查询 */
    public static class NetworkStatus {

        private static Context context;

        public static void init(Context appContext) {
            context = appContext;
        }

        public static boolean isOnline() {
            // Before init, or after init with null, this returns false instead of failing.
            return context != null && NetworkUtil.isNetworkAvailable(context);
        }
    }
}
