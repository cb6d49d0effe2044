/*
 * Abstract base for lock-screen editors. It holds the ItemInfo, ItemSelectCallback and Context
 * given at construction, plus a current position, while subclasses supply the view, recycling and
 * slot details. registerCallback reports the held ItemInfo to the ItemSelectCallback.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.view.View;

import com.fentalix.screensaver.view.content.custom.diy.ItemSelectCallback;
import com.fentalix.screensaver.view.content.custom.model.ItemInfo;

public abstract class LockEditor {

	/**
	 * 锁屏控制类
	 */
	private ItemInfo callback;
	/**
	 * 锁屏回调方法
	 */
	private ItemSelectCallback host;
	private Context context;
	/**
	 * Set through setPosition and read through getPosition; reset() puts it back to 0.
	 */
	private int position;

	public LockEditor(ItemInfo callback, ItemSelectCallback host,
			Context context) {
		this.callback = callback;
		this.host = host;
		this.context = context;
		// reset() can be overridden and is called here, so a subclass override runs before that
		// subclass's own fields are initialised.
		reset();
	}

	public final Context getContext() {
		return context;
	}

	public final void setPosition(int pos) {
		position = pos;
	}

	public abstract View createView();

	/**
	 * 得到控制接口类
	 */
	public final ItemInfo getCallback() {
		return callback;
	}

	/**
	 * 注册当前锁屏组建
	 */
	public final void registerCallback() {
		host.onItemSelected(callback);
	}

	/**
	 * 获取当前屏幕位置
	 */
	public final int getPosition() {
		return position;
	}

	/**
	 * 释放资源
	 */
	public abstract void recycle();

	/**
	 * 重置当前位置为0
	 */
	public void reset() {
		position = 0;
	}

	/**
	 * 判断是否有子选择项
	 */
	public abstract boolean isSelectable();

	/**
	 * 子选择项的个数
	 */
	public abstract int getSlotCount();

}
