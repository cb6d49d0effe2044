package com.fentalix.screensaver.view.saver.module.clock;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.ImageView;

import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.screensaver.view.saver.module.BaseModule;

/**
 * 图片数字时间，横排：目录/0.png..9.png 和 colon.png
 */
public class TimeNumHorizontalModule extends BaseModule {

	public TimeNumHorizontalModule(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < 5; i++) {
			ImageView digit = new ImageView(context);
			digit.setScaleType(ImageView.ScaleType.FIT_CENTER);
			addView(digit, new LayoutParams(0, LayoutParams.FILL_PARENT, 1));
		}
		setConcern(InformationCenter.Concern.TIME);
	}

	@Override
	public void setDirectory(String directory) {
		super.setDirectory(directory);
		updateContent();
	}

	@Override
	protected void updateContent() {
		CharSequence time = DateFormat.format(DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "hh:mm", System.currentTimeMillis());
		for (int i = 0; i < 5; i++) {
			char c = time.charAt(i);
			((ImageView) getChildAt(i)).setImageDrawable(loadDrawable(getDirectory() + "/" + (c == ':' ? "colon" : String.valueOf(c)) + ".png"));
		}
	}

	@Override
	public void applyAlpha() {
		super.applyAlpha();
		for (int i = 0; i < 5; i++) {
			((ImageView) getChildAt(i)).setImageAlpha(getAlphaValue());
		}
	}

	@Override
	public void clear() {
		for (int i = 0; i < 5; i++) {
			((ImageView) getChildAt(i)).setImageDrawable(null);
		}
	}
}
