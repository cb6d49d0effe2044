/*
 * Maps taps on the multi-row resource list to assemblies. Each row holds four slots and the add
 * item is slot 0.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;

/**
 * 多行列表（每行4个组件）的点击，同横向宫格
 */
final class ResourceListItemClickListener implements AdapterView.OnItemClickListener {
    private final EditTagViews views;

    ResourceListItemClickListener(EditTagViews views) {
        this.views = views;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Object adapter = parent.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            // A list with headers or footers wraps the adapter, so it is unwrapped to reach the
            // ResourceListAdapter.
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        ResourceListAdapter listAdapter = (ResourceListAdapter) adapter;
        // Positions at or beyond the adapter count, such as a footer row, are ignored.
        if (views.listener == null || views.selectedType == null || position >= listAdapter.getCount()) {
            return;
        }
        // The column comes from the touch-down x against the row width, clamped to 0..3. In a 400
        // px row, x 320 gives 1280/400 = 3.
        int column = Math.max(0, Math.min(3, ResourceListTouchListener.touchX * 4 / Math.max(1, view.getWidth())));
        int index = (position << 2) + column;
        ScreenAssembly assembly = listAdapter.getAssemblyAt(index);
        if (assembly != null) {
            EditTagViews.selectAssembly(views, assembly, null, listAdapter);
        } else if (index == 0 && listAdapter.hasAddItem()) {
            views.listener.onLocalPick(views.selectedType);
        }
    }
}
