/*
 * Gets one call for each item-count band: none, one, two, or more.
 */
package com.lf.remind.message;

/**
 * 按消息条数调整布局
 */
public interface RemindLayoutCallback {

	void onNoItem();

	void onOneItem();

	void onTwoItems();

	void onMoreItems();
}
