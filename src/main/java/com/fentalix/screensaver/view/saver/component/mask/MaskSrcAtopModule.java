/*
 * MaskModule using SRC_ATOP: the image is drawn only where the mask is, over it.
 */
package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;

/**
 * 遮罩：PorterDuff.Mode.SRC_ATOP
 */
public class MaskSrcAtopModule extends MaskModule {

	public MaskSrcAtopModule(Context context) {
		super(context, PorterDuff.Mode.SRC_ATOP);
	}
}
