package com.fentalix.screensaver.view.content.custom.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.view.tools.anim.AnimationEngine;

/**
 * 等待本地图片剪切完成（"cut_over"），然后把它作为背景组件加入场景
 */
final class TypeLocalModuleCenter$2 extends BroadcastReceiver {
	private final String index;
	private final AnimationEngine engine;
	private final ResultListener listener;

	TypeLocalModuleCenter$2(String index, AnimationEngine engine, ResultListener listener) {
		this.index = index;
		this.engine = engine;
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		new Thread(new LocalBgApplyTask(this, index, context, engine, listener)).start();
	}
}
