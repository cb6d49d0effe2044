/*
 * Picks a background in two steps through other activities, each under its own request code. This
 * lets the caller's onActivityResult tell the pick reply from the crop reply.
 */
package com.fentalix.screensaver.view.content.custom.local;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 让系统选一张图片，再让系统的剪切界面把它剪成屏幕大小存到指定文件
 */
final class LocalBgCropper {
	static final int PICK_REQUEST = 1;
	static final int CROP_REQUEST = 2;

	static void pickImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, PICK_REQUEST);
	}

	static void cropImage(Activity activity, String srcUri, String outPath, int width, int height) throws Exception {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.parse(srcUri), "image/*");
		intent.putExtra("crop", "true");
		// The aspect equals the output size, e.g. 720 by 1280 gives a 720:1280 frame and a
		// 720x1280 PNG.
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		// With return-data false, the image is read from the output file rather than from the
		// reply intent.
		intent.putExtra("return-data", false);
		intent.putExtra("output", Uri.fromFile(new File(outPath)));
		intent.putExtra("outputFormat", "PNG");
		activity.startActivityForResult(intent, CROP_REQUEST);
	}
}
