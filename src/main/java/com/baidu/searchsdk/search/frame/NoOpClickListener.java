/*
 * Click listener that consumes taps and does nothing; its frame field is never read here.
 */
package com.baidu.searchsdk.search.frame;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final BaseSearchFragment frame;

	NoOpClickListener(BaseSearchFragment frame1) {
		frame = frame1;
	}

	@Override
	public void onClick(View v) {
	}
}
