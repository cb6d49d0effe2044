package com.fentalix.screensaver.view.saver.component.wallclock;

import android.content.Context;

/**
 * 指针时钟（有秒针），每秒走一次
 */
public class WallClockSecondModule extends WallClockNoSecondModule {

	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			updateContent();
			postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
		}
	};

	public WallClockSecondModule(Context context) {
		super(context);
	}

	@Override
	protected boolean hasSecond() {
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(ticker);
	}
}
