/*
 * Base for image components that blend two pictures from the module's directory. updateContent
 * draws mask.png into a new bitmap as the destination, then draws image.png over it with a
 * PorterDuff mode fixed by each subclass, and shows the result. If either file is missing, the
 * view is cleared.
 */
package com.fentalix.screensaver.view.saver.component.mask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.fentalix.screensaver.view.saver.module.BaseImageModule;

/**
 * 遮罩模块：先画 目录/mask.png（dst），再按PorterDuff模式画 目录/image.png（src）
 */
public abstract class MaskModule extends BaseImageModule {

	private PorterDuff.Mode mode;

	protected MaskModule(Context context, PorterDuff.Mode mode) {
		super(context);
		this.mode = mode;
	}

	@Override
	protected void updateContent() {
		// The casts assume both files load as bitmap drawables; a missing file gives null and is
		// handled below.
		BitmapDrawable mask = (BitmapDrawable) loadDrawable(getDirectory() + "/mask.png");
		BitmapDrawable image = (BitmapDrawable) loadDrawable(getDirectory() + "/image.png");
		if (mask == null || image == null) {
			getImageView().setImageDrawable(null);
			return;
		}
		// The result takes the mask's size and ARGB_8888 keeps its alpha: with a 200x100 mask, a
		// 400x400 image is squeezed into 200x100.
		Bitmap result = Bitmap.createBitmap(mask.getBitmap().getWidth(), mask.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Rect bounds = new Rect(0, 0, result.getWidth(), result.getHeight());
		// The mask must be drawn first with a plain paint, since the mode blends the image against
		// whatever is already on the canvas.
		canvas.drawBitmap(mask.getBitmap(), null, bounds, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(mode));
		canvas.drawBitmap(image.getBitmap(), null, bounds, paint);
		getImageView().setImageBitmap(result);
	}
}
