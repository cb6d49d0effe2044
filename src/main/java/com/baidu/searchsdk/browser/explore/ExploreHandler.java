/*
 * Contract for receiving a launched activity's result code and data, and for reporting whether
 * handling has finished.
 */
package com.baidu.searchsdk.browser.explore;

import android.content.Intent;

/**
 * 处理以 startActivityForResult 启动的页面返回的结果
 */
public interface ExploreHandler {

	void onActivityResult(int resultCode, Intent data);

	boolean isFinished();
}
