/*
 * Reports network changes: the constructor registers for connectivity broadcasts on the given
 * context, and each one is turned into AppUtil.getNetworkType and passed to the listener.
 * Broadcasts before setNetworkListener are dropped, and release must be called to unregister.
 */
package com.fentalix.controler.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.calranix.order.AppUtil;

/**
 * 网络变化监听：连接状态变化时把网络类型（0 无、1 移动、2 Wi-Fi）告诉监听者
 */
public class WifiTool {

	public interface NetworkListener {
		void onNetworkChanged(int networkType);
	}

	private final Context context;

	private NetworkListener listener;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			if (listener != null) {
				listener.onNetworkChanged(AppUtil.getNetworkType(c));
			}
		}
	};

	public WifiTool(Context context) {
		this.context = context;
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void setNetworkListener(NetworkListener listener) {
		this.listener = listener;
	}

	public void release() {
		context.unregisterReceiver(receiver);
	}
}
