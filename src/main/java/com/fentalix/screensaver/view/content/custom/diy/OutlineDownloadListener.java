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
	public final void onResult(String s1, String s2) {
		if ("success".equals(s2)) {
			try {
				String s = owner.getOutlineDirectory();
				AppUtil.unzip(outline.getResourcePath(), s, null);
				owner.config.outline.setInputImage((new StringBuilder( String.valueOf(s))).append(File.separator).append("input_2.png").toString());
				owner.config.outline.setUnInputImage((new StringBuilder( String.valueOf(s))).append(File.separator).append("input_1.png").toString());
				owner.config.outline.setPictureNormal((new StringBuilder( String.valueOf(s))).append(File.separator).append("btn_normal_fg.png").toString());
				owner.config.outline.setPicturePress((new StringBuilder( String.valueOf(s))).append(File.separator).append("btn_pressed_fg.png").toString());
				owner.config.outline.setShowPictureMask((new StringBuilder( String.valueOf(s))).append(File.separator).append("btn_mask.png").toString());
				owner.config.outline.setPictureOutLineMask((new StringBuilder( String.valueOf(s))).append(File.separator).append("btn_outline_mask.png").toString());
				owner.config.outline.setPhotoOutlineMask((new StringBuilder( String.valueOf(s))).append(File.separator).append("photo_outline.png").toString());
				MaskCache.getInstance().setMask(BitmapFactory.decodeFile((new StringBuilder( String.valueOf(s))).append(File.separator).append("btn_mask.png").toString()));
				callback.onComplete(true);
			} catch (IOException ioexception) {
				owner.handler.post(new OutlineDecompressFailTask(this, outline));
				callback.onComplete(false);
				ioexception.printStackTrace();
			}
		} else if ("download_err".equals(s2)) {
			callback.onComplete(false);
			owner.handler.post(new DownloadFailTask(this));
		}
	}
}
