/*
 * Tool item placed at anchor 1. createBitmap decodes a new Bitmap from the
 * image_diy_editor_manager_delete drawable's raw stream on every call, so callers own each
 * returned bitmap.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.anim.AnimConfig;

public final class ManagerDeleteIcon extends ToolItem  {

	public ManagerDeleteIcon(Context context, AnimConfig config) {
		super(context, config);
	}

	@Override
	public final int getAnchor() {
		return 1;
	}

	@Override
	public final Bitmap createBitmap() {
		return BitmapFactory.decodeStream(
				getContext().getResources().openRawResource(ResourceUtil.getDrawableRes(getContext(), "image_diy_editor_manager_delete")));
	}
	
}
