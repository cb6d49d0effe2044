/*
 * Adapts the two-method TaskCallback to older hook names: onStart runs onPrepare, and onResult
 * runs onDownloadStatus and then onFinish with the same arguments.
 */
package com.fentalix.screensaver.controler.tools;

/**
 * 结果回调（TaskCallback 的全名版本）：调用方只调 onStart / onResult，
 * 子类覆盖的旧名 onPrepare、onDownloadStatus、onFinish 由这里转到。
 */
public abstract class ResultListener extends TaskCallback {

	@Override
	public void onStart() {
		onPrepare();
	}

	public void onPrepare() {
	}

	@Override
	public void onResult(String tag, String result) {
		onDownloadStatus(tag, result);
		onFinish(tag, result);
	}

	public void onDownloadStatus(String tag, String status) {
	}

	public void onFinish(String tag, String result) {
	}
}
