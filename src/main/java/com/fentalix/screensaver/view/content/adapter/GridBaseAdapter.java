package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;

import java.util.List;

/**
 * 多列列表的适配器：每一行放 columnCount 个资源，current 是当前用着的资源
 */
public abstract class GridBaseAdapter extends ArrayAdapter {
    private final int columnCount;
    private int itemWidth;
    private int itemHeight;
    private boolean scrolling;

    public GridBaseAdapter(Context context, ScreenAssembly current, List list, int columnCount) {
        super(context, 0, list);
        this.columnCount = columnCount;
    }

    public int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setItemWidth(int width) {
        itemWidth = width;
    }

    public void setItemHeight(int height) {
        itemHeight = height;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    /** 最后一行不满时也显示 */
    public boolean showIncompleteRow() {
        return true;
    }

    /** 数据变了：重新显示 */
    public void resetData() {
        notifyDataSetChanged();
    }

    /** 滚动中不读图片 */
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /** 停下后读出可见行的图片 */
    public void loadVisibleImages() {
        if (!scrolling) {
            notifyDataSetChanged();
        }
    }
}
