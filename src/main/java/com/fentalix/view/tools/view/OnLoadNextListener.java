/*
 * Single no-argument callback with no result; the implementer fetches and appends the next page
 * itself.
 */
package com.fentalix.view.tools.view;

/**
 * 列表滑到底部时加载下一页
 */
public interface OnLoadNextListener {
	void loadNext();
}
