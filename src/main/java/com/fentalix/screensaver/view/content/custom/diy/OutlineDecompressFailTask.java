/*
 * Runnable posted to the manager's handler when an outline archive cannot be unpacked. It deletes
 * the archive at the outline's resource path, then shows a short toast with the
 * toast_load_contour_decompress_fail string.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import android.widget.Toast;

import com.fentalix.screensaver.controler.content.editor.parts.PartOutLine;
import com.fentalix.tool.ResourceUtil;

import java.io.File;

final class OutlineDecompressFailTask implements Runnable {

	private OutlineDownloadListener owner;

	private final PartOutLine outline;

	OutlineDecompressFailTask(OutlineDownloadListener outlinedownloadlistener, PartOutLine partoutline) {
		owner = outlinedownloadlistener;
		outline = partoutline;
	}

	@Override
	public final void run() {
		File file = new File(outline.getResourcePath());
		// The result of delete is not checked, so the toast appears even if the archive remains.
		file.delete();
		Toast.makeText(owner.owner.context, owner.owner.context.getResources().getString(ResourceUtil.getStringId(owner.owner.context, "toast_load_contour_decompress_fail")), Toast.LENGTH_SHORT).show();
	}
}
