/*
 * Starts swapping in a local module by type: "7" runs LocalBgCopyTask on a new thread at once,
 * while "1" first waits for the user to pick and crop an image. The static receiver is shared with
 * LocalBgApplyTask, which unregisters and clears it after its single apply attempt. Any other type
 * does nothing.
 */
package com.fentalix.screensaver.view.content.custom.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.view.tools.anim.AnimationEngine;

/**
 * 本地通用模块中心
 */
public final class LocalBgChooser {

    // 等待剪切完成广播的接收器
    static BroadcastReceiver receiver;

    // 按类型切换本地模块
    public static void startChange(Context context, String index, AnimationEngine engine, ResultListener listener) {

        if (index.equals("7")) {
            new Thread(new LocalBgCopyTask(index, context, engine, listener)).start();
        }

        if (index.equals("1")) {
            // A receiver left over from an earlier unfinished pick is dropped first, and
            // unregister errors, such as for a receiver already removed, are ignored.
            if (receiver != null) {
                try {
                    context.unregisterReceiver(receiver);
                } catch (Exception e) {
                }
                receiver = null;
            }

            receiver = new CropDoneReceiver(index, engine, listener);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ChoseLocalBgModuleActivity.CUT_OVER);
            // It is registered before the activity starts, so the CUT_OVER broadcast cannot arrive
            // first.
            context.registerReceiver(receiver, intentFilter);

            Intent intent = new Intent();
            intent.setClass(context, ChoseLocalBgModuleActivity.class);
            context.startActivity(intent);
        }

    }

    /**
     * 等待本地图片剪切完成（"cut_over"），然后把它作为背景组件加入场景
     */
    static final class CropDoneReceiver extends BroadcastReceiver {
        private final String index;
        private final AnimationEngine engine;
        private final ResultListener listener;

        CropDoneReceiver(String index, AnimationEngine engine, ResultListener listener) {
            this.index = index;
            this.engine = engine;
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive runs on the main thread, so copying and loading go to a new thread.
            new Thread(new LocalBgApplyTask(this, index, context, engine, listener)).start();
        }
    }
}
