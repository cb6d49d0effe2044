/*
 * Holds a label, URL and tag as a plain bean, plus static helpers. The helpers report free and
 * total storage from StatFs, send a broadcast with the action open_install, open a web page screen
 * that points to the app with package com.tencent.mm when that app is installed, and show a rating
 * dialog built from string resources.
 */
package com.fentalix.screensaver.view.content.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.calranix.order.AppUtil;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.tool.view.LFWebActivity;

import java.io.File;

public class AppUtils {

	private String label;

	private String url;

	private String tag;

	public void setLabel(String label) {
		this.label = label;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getLabel() {
		return label;
	}

	public String getUrl() {
		return url;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * 获取手机可用内存
	 */
	public static long getAvailableDataSize() {
		StatFs sf = new StatFs(Environment.getDataDirectory().getPath());
		// Free bytes are block size times available blocks. For example, 4096-byte blocks with
		// 1000 available give 4,096,000. Holding both as long keeps the product from overflowing
		// int.
		long blockSize = sf.getBlockSize();
		long availCount = sf.getAvailableBlocks();
		return blockSize * availCount;

	}

	/**
	 * 获取手机可用外存
	 */
	public static long getAvailableExternalSize() {
		long size = 0;
		String state = Environment.getExternalStorageState();
		// The result stays 0 when external storage is not mounted, so 0 can also mean the storage
		// is unavailable.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
			size = availCount * blockSize;
		}
		return size;
	}

	/**
	 * 获取手机总外存
	 */
	public static long getExternalTotalSize() {
		long size = 0;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			// getBlockCount counts all blocks, so this gives the total size rather than the free
			// size.
			long totalCount = sf.getBlockCount();
			size = totalCount * blockSize;
		}
		return size;
	}

	/**
	 * 打开安装
	 */
	public static void sendOpenInstall(Context context) {
		Intent intent = new Intent();
		// Only an action is set, with no target package or class, so any receiver registered for
		// this action string gets the broadcast.
		intent.setAction("open_install");
		context.sendBroadcast(intent);
	}

	/**
	 * 打开微信加关注
	 */
	public static void openWeChatFollow(Context context) {
		// If the package is missing, a long toast is shown and the method returns, so the web
		// screen is never opened.
		if (!AppUtil.isPackageInstalled(context, "com.tencent.mm")) {
			Toast.makeText(context, "需要先安装微信才可以使用！", Toast.LENGTH_LONG)
					.show();
			return;
		}
		Intent intent = new Intent();
		// The extras passed to LFWebActivity are a screen title, a button text, a page address and
		// the package name to go to.
		Bundle bundle = new Bundle();
		bundle.putString("title", "微信关注");
		bundle.putString("goToText", "前往微信 加关注");
		bundle.putString("showUri",
				"http://content.example/ApkUpload/GetHtmlPath.Html?version=focus-weixin");
		bundle.putString("goToApp", "com.tencent.mm");
		intent.putExtras(bundle);
		intent.setClass(context, LFWebActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 显示评分对话框
	 */
	public static void showEvaluateDialog(Context context) {
		// All four texts are looked up by resource name through ResourceUtil rather than through
		// generated R constants.
		String title = context.getString(ResourceUtil.getStringId(context,
				"toast_evaluate_title"));
		String message = context.getString(ResourceUtil.getStringId(context,
				"toast_evaluate_message"));
		String negative = context.getString(ResourceUtil.getStringId(context,
				"toast_evaluate_negative"));
		String positive = context.getString(ResourceUtil.getStringId(context,
				"toast_evaluate_positive"));
		boolean purge = true;
		// context is passed twice, once in the first position and once in the last, and purge is
		// always true here.
		EvaluateDialog eDialog = new EvaluateDialog(context, title, message, negative,
				positive, purge, context);
		eDialog.show();
	}
}
