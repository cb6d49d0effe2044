/*
 * Abstract clipboard writer whose context is shared by all subclasses through a static field.
 */
package com.baidu.searchsdk.utility;

import android.content.Context;

/**
 * 剪切板的基类
 */
abstract class ClipboardBase {

	protected static Context context;

	public abstract void setText(CharSequence text);
}
