/*
 * Listens to posted notifications and rebroadcasts those from packages the user picked, as stored
 * in the software_notice preferences under packages. The broadcast carries the ApplicationInfo and
 * the notification text; openApp starts an app from its package name.
 */
package com.fentalix.screensaver.controler.content;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.calranix.order.AppUtil;

import java.util.Collections;

/**
 * 应用消息提醒：用户选中的应用（设置 software_notice 的 packages）发出通知时，
 * 发 screen_saver_software_notice 广播（value 应用信息，description 通知文字），锁屏上的提醒据此显示；点提醒打开应用
 */
public class SoftwareNoticeCenter extends NotificationListenerService {

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		String pkg = sbn.getPackageName();
		// The set is read from preferences on every notification, so a changed selection applies
		// at once; an absent set lets nothing through.
		if (!getSharedPreferences("software_notice", MODE_PRIVATE)
				.getStringSet("packages", Collections.<String>emptySet()).contains(pkg)) {
			return;
		}
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(pkg, 0);
			Notification notification = sbn.getNotification();
			// Text falls back from EXTRA_TEXT to tickerText and finally to an empty string, so
			// description is never null.
			CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
			if (text == null) {
				text = notification.tickerText;
			}
			// setPackage limits delivery to receivers in this app.
			sendBroadcast(new Intent("screen_saver_software_notice").setPackage(getPackageName())
					.putExtra("value", info).putExtra("description", text == null ? "" : text.toString()));
		} catch (PackageManager.NameNotFoundException e) {
			// A package uninstalled in the meantime throws NameNotFoundException; that notice is
			// then dropped.
			e.printStackTrace();
		}
	}

	/** 打开应用 */
	public static void openApp(String pkg, Context context) {
		Intent intent = AppUtil.getLaunchIntent(context, pkg);
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}
