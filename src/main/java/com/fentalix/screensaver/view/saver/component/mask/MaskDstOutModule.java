/*
 * MaskModule using DST_OUT: the mask is kept only where the image is transparent.
 */
package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;

/**
 * 遮罩：PorterDuff.Mode.DST_OUT
 */
public class MaskDstOutModule extends MaskModule {

	public MaskDstOutModule(Context context) {
		super(context, PorterDuff.Mode.DST_OUT);
	}
}
