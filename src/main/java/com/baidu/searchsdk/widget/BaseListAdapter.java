/*
 * Abstract BaseAdapter subclass with no members of its own.
 */
package com.baidu.searchsdk.widget;

import android.widget.BaseAdapter;

public abstract class BaseListAdapter extends BaseAdapter {
}
