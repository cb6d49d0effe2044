/*
 * Selects the tapped category tag by the id of the CustomAssemblyType at that adapter position.
 * Scroll events are ignored.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.view.View;
import android.widget.AdapterView;

import com.fentalix.screensaver.controler.content.editor.CustomAssemblyType;
import com.fentalix.view.tools.view.GridScrollListener;

/**
 * 点了一个分类标签：显示它的组件
 */
final class TagGridListener implements GridScrollListener {
    private final EditTagViews views;

    TagGridListener(EditTagViews views) {
        this.views = views;
    }

    @Override
    public void onScroll(int first, int last) {
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        views.selectTagById(((CustomAssemblyType) parent.getAdapter().getItem(position)).getId());
    }
}
