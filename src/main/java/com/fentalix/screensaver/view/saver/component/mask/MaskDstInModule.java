/*
 * MaskModule using DST_IN: the mask is kept only where the image is opaque.
 */
package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.PorterDuff;

/**
 * 遮罩：PorterDuff.Mode.DST_IN
 */
public class MaskDstInModule extends MaskModule {

	public MaskDstInModule(Context context) {
		super(context, PorterDuff.Mode.DST_IN);
	}
}
