/*
 * Speeds up the parent's stepped animation, using 36 level steps per turn on SDK levels above 15
 * and 25 otherwise, with a proportionally shorter frame delay.
 */
package com.baidu.searchsdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;

public class SmoothProgressBar extends RotateProgressBar {
	private static int speedFactor;
	//暂时设置版本大于15时为4.x
	static {
		if (Build.VERSION.SDK_INT > 15) {
			speedFactor = 36;
		} else {
			speedFactor = 25;
		}
	}

	public SmoothProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDuration();
	}

	public SmoothProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDuration();
	}

	public SmoothProgressBar(Context context) {
		super(context);
		initDuration();
	}

	private void initDuration() {
		// Runs after the parent has set frameDelay and shortens it: the 200 ms fallback with
		// speedFactor 36 gives 33 ms.
		frameDelay = (int) (frameDelay * 12f / speedFactor / 2f + 0.5f);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		if (indeterminateDrawable != null) {
			indeterminateDrawable.draw(canvas);
			long uptimeMillis = SystemClock.uptimeMillis();
			long deltaMillis = uptimeMillis - lastUpdateTime;
			if (deltaMillis >= frameDelay) {
				lastUpdateTime = SystemClock.uptimeMillis();
				// Steps in level units, 277 for a factor of 36; subtracting 10000 on wrap keeps
				// the remainder instead of resetting to zero.
				rotation += (10000/speedFactor);
				if (rotation >= 10000) {
					rotation -= 10000;
				}
				indeterminateDrawable.setLevel(rotation);
				postInvalidateDelayed(frameDelay);
			}
		}
	}
}
