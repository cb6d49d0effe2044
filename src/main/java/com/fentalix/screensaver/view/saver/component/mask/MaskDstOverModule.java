/*
 * MaskModule using DST_OVER: the mask is drawn on top, with the image showing behind it.
 */
package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;

/**
 * 遮罩：PorterDuff.Mode.DST_OVER
 */
public class MaskDstOverModule extends MaskModule {

	public MaskDstOverModule(Context context) {
		super(context, PorterDuff.Mode.DST_OVER);
	}
}
