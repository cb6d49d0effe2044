/*
 * Draws a flat bar in two colours. The first rectangle, in the progressbar_ori colour, ends at
 * width times 0 divided by max. The second, in the progressbar_load colour, runs from that edge to
 * the full width and height.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fentalix.tool.ResourceUtil;

public class ColorMoveProgressBar extends View {

	private int max = 100;
	private Paint paint = null;


	public ColorMoveProgressBar(Context context, AttributeSet a) {
		super(context, a);
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Both colours are looked up by resource name on every draw.
		paint.setColor(getContext().getResources().getColor(ResourceUtil.getColorId(getContext(), "progressbar_ori")));
		float left = this.getWidth() * 0 / (max);
		canvas.drawRect(0, 0, left, getHeight(), paint);
		paint.setColor(getContext().getResources().getColor(ResourceUtil.getColorId(getContext(), "progressbar_load")));
		canvas.drawRect(getWidth() * 0 / (max), 0, (this.getWidth()),
				getHeight(), paint);
		super.onDraw(canvas);

	}

}
