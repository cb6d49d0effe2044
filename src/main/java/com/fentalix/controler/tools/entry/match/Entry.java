package com.fentalix.controler.tools.entry.match;

import android.content.Intent;

/**
 * 一个推广入口：显示的文字和点击后打开的界面
 */
public class Entry {
	private final String text;
	private final Intent intent;

	public Entry(String text, Intent intent) {
		this.text = text;
		this.intent = intent;
	}

	public String getText() {
		return text;
	}

	public Intent getIntent() {
		return intent;
	}
}
