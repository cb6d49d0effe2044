/*
 * Maps taps and scrolls on the horizontal resource grid to assembly actions.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.view.View;
import android.widget.AdapterView;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.view.tools.view.GridScrollListener;

/**
 * 横向宫格（每格一页4个组件）：滚动时看是否要加载更多；点击时按按下的位置找出组件，
 * 是“本地添加”格就交给 onLocalPick，是“加载更多”格就加载，否则选中这个组件
 */
final class ResourceGridListener implements GridScrollListener {
    private final EditTagViews views;

    ResourceGridListener(EditTagViews views) {
        this.views = views;
    }

    @Override
    public void onScroll(int first, int last) {
        // Reports the first visible page so the panel can decide whether to load more.
        EditTagViews.onGridScrolled(views, first);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ResourceGridAdapter adapter = (ResourceGridAdapter) parent.getAdapter();
        // Splits the cell into four equal columns by the touch-down x, measured from the cell's
        // left edge and clamped to 0..3. For a 400 px cell touched 250 px in, 250*4/400 = 2.
        int column = Math.max(0, Math.min(3, (GridContentTouchListener.touchX - view.getLeft()) * 4 / Math.max(1, view.getWidth())));
        // Each position holds four slots, and a leading add item moves every real assembly one
        // slot right. Position 1, column 2 with an add item gives 4+2-1 = 5. Only position 0,
        // column 0 with an add item gives -1.
        int index = (position << 2) + column - (adapter.hasAddItem() ? 1 : 0);
        if (views.listener == null || views.selectedType == null) {
            return;
        }
        if (index < 0) {
            views.listener.onLocalPick(views.selectedType);
        } else if (index == adapter.getRealCount() && adapter.isLoadMoreEnabled()) {
            // The slot just past the last real assembly is the load-more cell. It requests 40 more
            // for the selected type.
            views.listener.loadAssemblies(views.selectedType, 40);
        } else if (index < adapter.getRealCount()) {
            EditTagViews.selectAssembly(views, (ScreenAssembly) adapter.getItem(index), adapter, null);
        }
    }
}
