/*
 * Clipboard backend on the legacy android.text.ClipboardManager, fetched from the inherited
 * context at construction; setText replaces the clipboard text directly.
 */
package com.baidu.searchsdk.utility;

import android.content.Context;
import android.text.ClipboardManager;

/**
 * 基于android.text.ClipboardManager的剪切板实现
 *
 */

class OldClipboard extends ClipboardBase {
	private static ClipboardManager clipboardManager = null;

	public OldClipboard() {
		clipboardManager = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);		
	}
	
	@Override
	public void setText(CharSequence text) {
		clipboardManager.setText(text);
	}
}
