/*
 * Download listener for a gallery preview that was not yet on disk. When the download finishes, it
 * decodes the saved file at the requested size and posts the result through the captured Handler.
 */
package com.fentalix.screensaver.view.content.adapter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.controler.tools.BitmapCallback;
import com.fentalix.screensaver.controler.tools.download.DownloadListener;

final class DownloadCallback implements DownloadListener {
	private final String path;
	private final Context context;
	private final int width;
	private final int height;
	private final Handler handler;
	private final BitmapCallback callback;
	private PreviewLoader loader;

	DownloadCallback(PreviewLoader owner, String path, Context context, int width, int height, Handler handler,
			BitmapCallback callback) {
		this.loader = owner;
		this.path = path;
		this.context = context;
		this.width = width;
		this.height = height;
		this.handler = handler;
		this.callback = callback;
	}

	@Override
	public void onFinished(Object... param) {
		// The path is rebuilt through the gallery adapter's buildImagePath, which gives the same
		// path PreviewLoader used as the download target, so the decode reads the file that was
		// just written.
		Bitmap bitmap = AppUtil.decodeBitmapFromFile(loader.owner.buildImagePath(path, context), width, height);
		// Decoding runs on whichever thread calls onFinished. Only the delivery moves to the
		// Handler's thread.
		handler.post(new DownloadBitmapDelivery(this, callback, path, bitmap));
	}

}
