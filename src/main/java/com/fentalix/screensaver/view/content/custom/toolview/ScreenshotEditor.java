/*
 * Lock-screen editor with no panel of its own: when its view is requested, it launches
 * ScreenshotActivity with the mask, the frame and the save location taken from the item callback.
 * It listens for the screenshot-finished broadcast from construction until recycle, using
 * ImageEditor's receiver.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;

import com.fentalix.screensaver.view.content.custom.diy.ItemSelectCallback;
import com.fentalix.screensaver.view.content.custom.model.ItemInfo;
import com.fentalix.screensaver.view.content.userdefind.activity.ScreenshotActivity;

/**
 * 单锁屏截屏编辑器
 */
public final class ScreenshotEditor extends LockEditor {
	
	private BroadcastReceiver screenshotReceiver;
	
	public ScreenshotEditor(ItemInfo info, ItemSelectCallback callback, Context context) {
		super(info, callback, context);
		
		// Registered in the constructor, so recycle must run to unregister it.
		registerScreenShotReceiver();
	}
	
	private void registerScreenShotReceiver() {
		IntentFilter intentFilter = new IntentFilter(
				"com.fentalix.screensaver.view.content.userdefind.screenshot.finished");
		screenshotReceiver = new ImageEditor.ImageBroadcastReceiver(this);
		getContext().registerReceiver(screenshotReceiver, intentFilter);
	}
	
	@Override
	public final View createView() {
		Intent intent = new Intent(getContext(), ScreenshotActivity.class);
		intent.putExtra("number", "one");
		intent.putExtra("isUseEditorBitmap", true);
		// The "album_mask" and "album_outline" extras must be Strings or null, or the cast throws.
		intent.putExtra("editor_mask", (String) getCallback().getExtras().get("album_mask"));
		intent.putExtra("editor_frame", (String) getCallback().getExtras().get("album_outline"));
		intent.putExtra("save_location", getCallback().getDescription());
		Log.i("uuu", "生成的路径：" + getCallback().getDescription());
		getContext().startActivity(intent);
		// Returns null because the editing screen is the started activity.
		return null;
	}

	@Override
	public final void recycle() {
		// The null check and the reset keep a second recycle from unregistering again, which would
		// throw IllegalArgumentException.
		if (screenshotReceiver != null) {
			getContext().unregisterReceiver(screenshotReceiver);
			screenshotReceiver = null;
		}
	}

	@Override
	public final int getSlotCount() {
		return -1;
	}

	@Override
	public final boolean isSelectable() {
		return true;
	}
	
}
