/*
 * Package-added receiver registered by TaskHandle.startTask for "datask" tasks. Each broadcast
 * starts a thread running DelayedRefreshTask, which reads the context field kept here.
 */
package com.lf.controler.tools.user.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听应用安装，安装后延时刷新积分状态
 */
class HasAppInstall extends BroadcastReceiver {

	private TaskHandle handle;
	Context context;

	public HasAppInstall(TaskHandle handle, Context context) {
		this.handle = handle;
		this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("datask".equals(handle.task.getType())) {
			// 在子线程中延时刷新
		    new Thread(new DelayedRefreshTask(this)).start();
		}
	}
}
