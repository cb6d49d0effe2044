/*
 * Receives the result of an outline download started by DiyResourceManager.downloadOutline. On
 * success it unpacks the archive into the outline directory, points the config's outline at the
 * unpacked images and refreshes the shared mask. On failure it reports false to the caller's
 * callback and posts a toast task to the manager's handler.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import android.graphics.BitmapFactory;

import com.calranix.order.AppUtil;
import com.fentalix.controler.tools.extend.ResultCallback;
import com.fentalix.screensaver.controler.content.editor.parts.PartOutLine;
import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.screensaver.view.content.userdefind.mask.MaskCache;

import java.io.File;
import java.io.IOException;

final class OutlineDownloadListener extends ResultListener {

	final DiyResourceManager owner;

	private final PartOutLine outline;

	private final ResultCallback callback;

	OutlineDownloadListener(DiyResourceManager diyresourcemanager, PartOutLine partoutline, ResultCallback resultcallback) {
		super();
		owner = diyresourcemanager;
		outline = partoutline;
		callback = resultcallback;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onResult(String tag, String result) {
		// Only "success" and "download_err" are handled; any other result leaves the callback
		// uncalled.
		if ("success".equals(result)) {
			try {
				String dir = owner.getOutlineDirectory();
				AppUtil.unzip(outline.getResourcePath(), dir, null);
				// The paths use fixed file names inside the unpacked folder and are set without
				// checking that those files exist.
				owner.config.outline.setInputImage(dir + File.separator + "input_2.png");
				owner.config.outline.setUnInputImage(dir + File.separator + "input_1.png");
				owner.config.outline.setPictureNormal(dir + File.separator + "btn_normal_fg.png");
				owner.config.outline.setPicturePress(dir + File.separator + "btn_pressed_fg.png");
				owner.config.outline.setShowPictureMask(dir + File.separator + "btn_mask.png");
				owner.config.outline.setPictureOutLineMask(dir + File.separator + "btn_outline_mask.png");
				owner.config.outline.setPhotoOutlineMask(dir + File.separator + "photo_outline.png");
				MaskCache.getInstance().setMask(BitmapFactory.decodeFile(dir + File.separator + "btn_mask.png"));
				callback.onComplete(true);
			} catch (IOException ioexception) {
				owner.handler.post(new OutlineDecompressFailTask(this, outline));
				callback.onComplete(false);
				ioexception.printStackTrace();
			}
		} else if ("download_err".equals(result)) {
			callback.onComplete(false);
			owner.handler.post(new DownloadFailTask(this));
		}
	}
}
