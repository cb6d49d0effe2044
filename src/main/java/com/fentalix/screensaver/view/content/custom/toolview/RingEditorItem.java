/*
 * Tool item with anchor 3 whose icon is decoded from the raw resource named
 * image_diy_editor_manager_ring, resolved by name at runtime.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.anim.AnimConfig;

/**
 * 解锁铃音
 */
public class RingEditorItem extends ToolItem {
	
	public RingEditorItem(Context context, AnimConfig config) {
		super(context, config);
	}
	
	@Override
	public final int getAnchor() {
		return 3;
	}
	
	@Override
	public final Bitmap createBitmap() {
		// Each call decodes a new Bitmap from the raw stream.
		return BitmapFactory.decodeStream(getContext().getResources()
				.openRawResource(
						ResourceUtil.getRawId(getContext(),
								"image_diy_editor_manager_ring")));
	}
}
