/*
 * Requests the soft keyboard for the search input and uses the keyboard's "shown" result to finish
 * deferred setup. On that result, if the frame is not yet initialized, it drops the queued
 * initializeRunnable and initializes the views directly. If that succeeds and history has not been
 * checked, it prefetches data and starts the history update. Debug builds also log startup
 * timings.
 */
package com.baidu.searchsdk.search.frame;

import android.content.Context;
import android.os.Bundle;
import android.os.Debug;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.baidu.searchsdk.search.SearchManager;
import com.baidu.searchsdk.search.database.SearchDataPrefetcher;

class ShowKeyboardRunnable implements Runnable {
	final BaseSearchFragment frame;

	ShowKeyboardRunnable(BaseSearchFragment frame1) {
		frame = frame1;
	}

	@Override
	public void run() { 
		// Nothing happens when shouldShowHistory is true, for example for the activity frame while
		// it is finishing.
		if (!frame.shouldShowHistory()) {
			SearchManager.lastSearchTime = System.currentTimeMillis();
			Context context = this.frame.getContext();
			InputMethodManager inputMethodManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null) {

				boolean isInputActive = inputMethodManager
						.isActive(this.frame.searchInput);
				if (BaseSearchFragment.debugEnabled) {
					Log.i("SearchActivity", "searchbox isActive:"
							+ isInputActive);
				}

				if (!isInputActive) {
					// Focus is cleared and requested again so the input becomes the focused view
					// before the keyboard is asked to show.
					this.frame.searchInput.clearFocus();
					this.frame.searchInput.requestFocus();

				}

				boolean result = inputMethodManager.showSoftInput(
						this.frame.searchInput, 0, new ResultReceiver(
								this.frame.uiHandler) {

							@Override
							protected void onReceiveResult(
									int resultCode, Bundle resultData) {
								if ((resultCode == InputMethodManager.RESULT_SHOWN)
										|| (resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN)) {
									if ((!frame.initialized)
											&& (BaseSearchFragment.debugEnabled)) {
										long end = SystemClock.uptimeMillis();
										long start = frame
												.getIntent()
												.getLongExtra(
														"extra_invoke_uptime",
														-1L);

										// -1 is the default for a missing extra, so the invoke
										// delay is logged only when the caller supplied an invoke
										// time.
										if (start != -1L) {
											Log.i("SearchActivity", "invoke:"
													+ (frame.startTime - start));
										}
										Log.i("SearchActivity", "init:"
												+ (end - frame.startTime));
										if (BaseSearchFragment.traceEnabled) {
											Debug.stopMethodTracing();
										}

									}

									frame.uiHandler
											.removeCallbacks(frame.initializeRunnable);

									if (!frame.initialized) {
										frame.initializeViews();
										if ((frame.initialized)
												&& (!frame.historyChecked)) {
											SearchDataPrefetcher.prefetch();
											frame.startHistoryUpdate();
										}
									}
								}
							}
						});

				if (BaseSearchFragment.debugEnabled)
					Log.i("SearchActivity", "invoke input method:" + result);
			}
		}
	}
}
