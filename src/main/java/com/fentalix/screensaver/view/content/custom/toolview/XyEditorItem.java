/*
 * Tool item with anchor 4 whose icon is decoded from the raw resource named
 * image_diy_editor_manager_xy, resolved by name at runtime.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.anim.AnimConfig;

/**
 * 坐标
 */
public final class XyEditorItem extends ToolItem {
	
	public XyEditorItem(Context context, AnimConfig config) {
		super(context, config);
	}
	
	@Override
	public final int getAnchor() {
		return 4;
	}
	
	@Override
	public final Bitmap createBitmap() {
		// Each call decodes a new Bitmap from the raw stream.
		return BitmapFactory.decodeStream(getContext().getResources()
				.openRawResource(
						ResourceUtil.getRawId(getContext(), "image_diy_editor_manager_xy")));
	}
}
