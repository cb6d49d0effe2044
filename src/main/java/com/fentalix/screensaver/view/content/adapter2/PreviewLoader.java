/*
 * Background job that produces one gallery preview. If the file for the url is missing, it queues
 * a download, and DownloadCallback later decodes the file and delivers it. If the file exists, it
 * decodes it at once at width by height and posts the bitmap to the handler for the callback.
 */
package com.fentalix.screensaver.view.content.adapter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.calranix.order.AppUtil;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.screensaver.controler.tools.BitmapCallback;
import com.fentalix.controler.tools.download.DownloadManager;

import java.io.File;

final class PreviewLoader implements Runnable {
	private final String path;
	private final Context context;
	private final int width;
	private final int height;
	private final Handler handler;
	private final BitmapCallback callback;
	ThemeGalleryAdapter owner;

	PreviewLoader(ThemeGalleryAdapter owner, String path, Context context, int width, int height, Handler handler,
			BitmapCallback callback) {
		this.owner = owner;
		this.path = path;
		this.context = context;
		this.width = width;
		this.height = height;
		this.handler = handler;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Existence is checked at the path buildImagePath gives for this url. The download below
		// writes to the same path.
		File file = new File(owner.buildImagePath(path, context));
		if (file.exists() == false) {
			// The listener carries the same size, handler and callback, so a downloaded image is
			// delivered just like one found on disk.
			DownloadCallback callback = new DownloadCallback(this, path, context, width, height, handler, this.callback);
			DownloadTask task = new DownloadTask();
			task.listener = callback;
			// The task id joins the theme's resource id, the text bigPre and the url's position.
			// For example, resource 42 at position 3 gives 42bigPre3.
			task.id = "" + owner.theme.getResourceId() + "bigPre" + owner.getPosition(path);
			task.url = path;
			task.overwrite = true;
			task.path = owner.buildImagePath(path, context);

			DownloadManager.getInstance(context).addTask(context, task);
			// Returning here leaves decoding and delivery to DownloadCallback once the download
			// finishes.
			return;
		}
		// Reached only when the file already exists. Decoding stays on this background thread, and
		// only the delivery is posted.
		Bitmap bitmap = AppUtil.decodeBitmapFromFile(owner.buildImagePath(path, context), width, height);
		handler.post(new LoadBitmapDelivery(this, callback, path, bitmap));

	}

}
