package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 图片编辑
 */
final class ImageEditor {

	/**
	 * 截图界面存好图片（存在编辑器给出的 save_location）后：把图片交给模块，不再接收
	 */
	static final class ImageBroadcastReceiver extends BroadcastReceiver {
		private final ScreenshotEditor editor;

		ImageBroadcastReceiver(ScreenshotEditor editor) {
			this.editor = editor;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			editor.registerCallback();
			editor.getContext().unregisterReceiver(this);
		}
	}
}
