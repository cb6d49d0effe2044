/*
 * Tool item with anchor 2 whose icon is decoded from the raw resource named
 * image_diy_editor_manager_photo, resolved by name at runtime.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.anim.AnimConfig;

/**
 * 相册
 */
public final class PhotoEditorItem extends ToolItem {

	public PhotoEditorItem(Context context, AnimConfig config) {
		super(context, config);
	}

	@Override
	public final int getAnchor() {
		return 2;
	}

	@Override
	public final Bitmap createBitmap() {
		// Each call decodes a new Bitmap from the raw stream.
		return BitmapFactory.decodeStream(getContext().getResources()
				.openRawResource(
						ResourceUtil.getRawId(getContext(),
								"image_diy_editor_manager_photo")));
	}
}
