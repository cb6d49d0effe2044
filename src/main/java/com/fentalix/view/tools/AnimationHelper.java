/*
 * Wraps a vertical LinearLayout in a ScrollView without a scroll bar. Once there are more than two
 * rows, the view is measured to the height of its first two rows, and it scrolls up one row every
 * 3000 ms. The timer starts when the view attaches to a window and is removed when it detaches, so
 * the runnable only runs while the view is shown.
 */
package com.fentalix.view.tools;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 多条消息轮播：容器里的行只露出前两行的高度，每隔 3 秒向上滚动一行，到底后回到第一行
 */
public class AnimationHelper implements Runnable {

	private final LinearLayout container;
	private final ScrollView view;
	private final Handler handler = new Handler();
	private int index;

	public AnimationHelper(Context context) {
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		view = new ScrollView(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				if (container.getChildCount() > 2) {
					setMeasuredDimension(getMeasuredWidth(),
							container.getChildAt(0).getMeasuredHeight() + container.getChildAt(1).getMeasuredHeight());
				}
			}

			@Override
			protected void onAttachedToWindow() {
				super.onAttachedToWindow();
				handler.postDelayed(AnimationHelper.this, 3000);
			}

			@Override
			protected void onDetachedFromWindow() {
				super.onDetachedFromWindow();
				handler.removeCallbacks(AnimationHelper.this);
			}
		};
		view.setVerticalScrollBarEnabled(false);
		view.addView(container);
	}

	public LinearLayout getContainer() {
		return container;
	}

	public View getView() {
		return view;
	}

	@Override
	public void run() {
		int count = container.getChildCount();
		// The index advances while two rows are still below it and otherwise wraps to 0. With 4
		// rows it runs 0, 1, 2, 0. With two rows or fewer it stays 0.
		index = count > 2 && index + 2 < count ? index + 1 : 0;
		// Scrolls to the top of the chosen row, or to 0 when the container is empty.
		view.smoothScrollTo(0, count > 0 ? container.getChildAt(index).getTop() : 0);
		handler.postDelayed(this, 3000);
	}
}
