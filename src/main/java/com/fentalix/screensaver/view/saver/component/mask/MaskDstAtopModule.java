/*
 * MaskModule using DST_ATOP: the result takes the image's shape, with the mask drawn over it.
 */
package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;

/**
 * 遮罩：PorterDuff.Mode.DST_ATOP
 */
public class MaskDstAtopModule extends MaskModule {

	public MaskDstAtopModule(Context context) {
		super(context, PorterDuff.Mode.DST_ATOP);
	}
}
