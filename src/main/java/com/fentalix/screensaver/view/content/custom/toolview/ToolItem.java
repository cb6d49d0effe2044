/*
 * Base class for small icon handles drawn on a corner of a target rectangle. Subclasses supply the
 * anchor corner and the bitmap. draw scales the bitmap, centers it on that corner and records
 * where it landed. hitTest checks a touch against that recorded rectangle, with optional rotation,
 * so it returns false until draw has run at least once.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.view.content.custom.diy.DragListener;
import com.fentalix.view.tools.anim.AnimConfig;
import com.fentalix.view.tools.anim.modules.MyRect;

/**
 * 组件工具图标基类
 */
public abstract class ToolItem {

	private Bitmap bitmap;

	private DragListener dragListener;

	private MyRect bounds;

	private int anchor;

	private Context context;

	private AnimConfig scaler;

	public abstract int getAnchor();

	public abstract Bitmap createBitmap();

	/**
	 * getAnchor and createBitmap are called here before the subclass constructor body runs and
	 * before scaler is set, so overrides must not depend on subclass fields or on scaler.
	 */
	public ToolItem(Context content, AnimConfig scaler) {
		this.context = content;
		anchor = getAnchor();
		bitmap = createBitmap();
		this.scaler = scaler;
	}

	public final Context getContext() {
		return context;
	}

	public final DragListener getDragListener() {
		return dragListener;
	}

	public final void draw(Canvas canvas, MyRect target, Paint paint) {
		int width = 0, height = 0;
		int left = 0, right = 0, top = 0, bottom = 0;

		Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// A fresh bounds object on every draw, so hitTest always sees the most recently drawn
		// position.
		bounds = new MyRect();
		// The icon is drawn at 60% of its scaled size. For example, a bitmap whose scaled width is
		// 100 gets width 60.
		width = (int) (scaler.scaleWidth(bitmap.getWidth()) * 0.6);
		height = (int) (scaler.scaleHeight(bitmap.getHeight()) * 0.6);
		// 1: 左上, 2: 左下, 3: 右上, 4: 右下
		if (anchor == 1) {
			// Each anchor case centers the icon on one corner of target. For example, anchor 1
			// with target.left 200 and width 60 gives left 170 and right 230. An anchor outside 1
			// to 4 leaves every edge 0, so the bitmap is drawn into an empty rectangle.
			left = (int) target.left - width / 2;
			right = left + width;
			top = (int) target.top - height / 2;
			bottom = top + height;
		} else if (anchor == 2) {
			left = (int) target.left - width / 2;
			right = left + width;
			top = (int) target.bottom - height / 2;
			bottom = top + height;
		} else if (anchor == 3) {
			right = (int) target.right + width / 2;
			left = right - width;
			bottom = (int) target.top + height / 2;
			top = bottom - height;
		} else if (anchor == 4) {
			right = (int) target.right + width / 2;
			left = right - width;
			bottom = (int) target.bottom + height / 2;
			top = bottom - height;
		}

		bounds.set(left, top, right, bottom);
		canvas.drawBitmap(bitmap, srcRect, bounds, paint);
	}

	public final void setDragListener(DragListener listener) {
		this.dragListener = listener;
	}

	/**
	 * 判断x, y是否在当前Item的bounds里
	 */
	public final boolean hitTest(float x, float y, float touchX, float touchY,
			int angle) {
		// bounds is set only by draw, so nothing can be hit before the first draw.
		if (bounds == null) {
			return false;
		}
		// A 15dp margin on every side makes the handle easier to hit than its drawn size.
		int size = AppUtil.dipToPx(getContext(), 15f);

		boolean flag = false;
		if (angle != 0) {
			// With a rotation, the touch's distance from the icon center is combined with the
			// angle AppUtil.calculateAngle gives for that pair plus angle. The result is an offset
			// vector, and touchX/touchY moved by that offset becomes the center of the box that
			// x/y is tested against.
			double distance = Math.sqrt((touchX - bounds.centerX())
					* (touchX - bounds.centerX())
					+ (touchY - bounds.centerY())
					* (touchY - bounds.centerY()));
			int xx = (int) touchX;
			int yy = (int) touchY;
			int newaddx = 0;
			int newaddy = 0;
			double locationangle = (((double) AppUtil.calculateAngle(xx, yy,
					(int) bounds.centerX(), (int) bounds.centerY()) + angle)
					/ 180d * Math.PI) % (Math.PI * 2);
			// Each quadrant branch works out to an offset of distance times cos(locationangle) in
			// x and distance times sin(locationangle) in y, truncated to int. For example, an
			// angle of pi/4 with distance 10 gives 7 and 7. The exact quadrant borders are handled
			// by the equality cases below.
			if (locationangle > 0 && locationangle < Math.PI / 2) {
				newaddx = (int) (Math.cos(locationangle) * distance);
				newaddy = (int) (Math.sin(locationangle) * distance);
			} else if (locationangle > Math.PI / 2 && locationangle < Math.PI) {
				newaddx = -(int) (Math.sin(locationangle - Math.PI / 2) * distance);
				newaddy = (int) (Math.cos(locationangle - Math.PI / 2) * distance);
			} else if (locationangle > Math.PI

			&& locationangle < Math.PI * 1.5f) {
				newaddx = -(int) (Math.cos(locationangle - Math.PI) * distance);
				newaddy = -(int) (Math.sin(locationangle - Math.PI) * distance);
			} else if (locationangle > Math.PI * 1.5f
					&& locationangle < Math.PI * 2) {
				newaddx = (int) (Math.sin(locationangle - Math.PI * 1.5f) * distance);
				newaddy = -(int) (Math.cos(locationangle - Math.PI * 1.5f) * distance);
			} else if (locationangle == 0) {
				newaddx = (int) (distance);
				newaddy = 0;
			} else if (locationangle == Math.PI / 2) {
				newaddx = 0;
				newaddy = (int) (distance);
			} else if (locationangle == Math.PI) {
				newaddx = -(int) (distance);
				newaddy = 0;
			} else if (locationangle == Math.PI * 1.5f) {
				newaddx = 0;
				newaddy = -(int) (distance);
			}
			xx = xx + newaddx;
			yy = yy + newaddy;

			int w = (int) bounds.width();
			int h = (int) bounds.height();
			// The test box uses the drawn width and height plus the margin, with strict
			// comparisons, so a point exactly on its edge misses.
			if (x > xx - w / 2 - size && x < xx + w / 2 + size
					&& y > yy - h / 2 - size && y < yy + h / 2 + size) {
				flag = true;
			} else {
				return false;
			}
		} else {
			// Unrotated case: the drawn bounds are grown by size on each side. For example, bounds
			// from 170 to 230 with size 30 accept x strictly between 140 and 260.
			if (x > bounds.left - size && x < bounds.right + size
					&& y > bounds.top - size && y < bounds.bottom + size) {
				flag = true;
			} else {
				return false;
			}
		}

		return flag;
	}

}
