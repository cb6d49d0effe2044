/*
 * Clipboard backend on the API 11 ClipboardManager. The constructor fetches the service through
 * the context inherited from ClipboardBase. setText wraps the text in a plain-text ClipData and
 * makes it the primary clip.
 */
package com.baidu.searchsdk.utility;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;

/**
 * 基于android.content.ClipboardManager的剪切板实现（API 11）
 *
 */
@TargetApi(11) 
class NewClipboard extends ClipboardBase {

	private static android.content.ClipboardManager clipboardManager = null;
	private static android.content.ClipData clipData = null;

	@SuppressLint("ServiceCast")
	public NewClipboard() {
		clipboardManager = (android.content.ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);		
	}
	
	@Override
	public void setText(CharSequence text) {
		clipData = ClipData.newPlainText("text/plain", text);
		clipboardManager.setPrimaryClip(clipData);
	}
}
