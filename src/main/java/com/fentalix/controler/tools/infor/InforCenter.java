package com.fentalix.controler.tools.infor;

import android.content.Context;

/**
 * 信息中心：锁屏组件（时间、天气、短信……）从这里取得信息；编辑器打开前初始化，预览中的组件才有数据
 */
public final class InforCenter {
    private static Context context;

    public static void init(Context context) {
        InforCenter.context = context.getApplicationContext();
    }
}
