/*
 * Holds the broadcast receiver that hands a finished screenshot back to its image editor.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 图片编辑
 */
final class ImageEditor {

	/**
	 * 截图界面存好图片后：存在这个编辑器给出的 save_location（广播带回的）才把图片交给模块（别的编辑器的不算）；不再接收
	 */
	static final class ImageBroadcastReceiver extends BroadcastReceiver {
		private final ScreenshotEditor editor;

		ImageBroadcastReceiver(ScreenshotEditor editor) {
			this.editor = editor;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Compares the editor callback's description with the save_location in the broadcast,
			// so results written for another editor are ignored.
			if (editor.getCallback().getDescription().equals(intent.getStringExtra("save_location"))) {
				editor.registerCallback();
			}
			// recycle runs on every broadcast this receiver gets, whether or not the location
			// matched.
			editor.recycle();
		}
	}
}
