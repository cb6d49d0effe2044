/*
 * Process-wide singleton that starts the activity described by an entry's intent.
 */
package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.entry.match.Entry;

/**
 * 打开入口
 */
public final class EntryLauncher {

	private static EntryLauncher instance;

	private EntryLauncher() {
	}

	public static synchronized EntryLauncher getInstance(Context context) {
		if (instance == null) {
			instance = new EntryLauncher();
		}
		return instance;
	}

	/** 打开入口的界面 */
	public void launch(Context context, Entry entry) {
		// The intent is copied, so adding NEW_TASK leaves the entry's stored intent unchanged; the
		// flag lets a non-activity context start it.
		Intent intent = new Intent(entry.getIntent());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
