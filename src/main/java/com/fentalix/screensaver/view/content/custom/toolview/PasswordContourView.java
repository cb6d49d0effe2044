/*
 * Horizontal picker of password outlines from category "6", in square cells a fifth of the screen
 * width. The constructor loads online assemblies when connected, otherwise local ones only, and
 * fetches when the list is empty. Scrolling near the end requests the next page of 54. Load state
 * is kept in loading, online and localOnly. showItems and refreshContours rebuild the grid adapter
 * from items.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.controler.content.editor.AssemblyLoader;
import com.fentalix.screensaver.controler.content.editor.AssemblyRepository;
import com.fentalix.screensaver.controler.content.editor.EditorInitializer;
import com.fentalix.view.tools.view.HorizontalDoubleGridView;
import com.fentalix.screensaver.view.content.view.ToastHelper;

import java.util.HashMap;
import java.util.List;

public class PasswordContourView extends LinearLayout {
	
	boolean localOnly = false;
	boolean online = true;
	boolean loading = false;
	OnOutlineSelectListener listener = null;
	
    HorizontalDoubleGridView gridView = new HorizontalDoubleGridView(getContext());
    int itemWidth;
    int itemHeight;
    List items;
    HashMap imageCache = new HashMap();
    
    ToastHelper toast = new ToastHelper();
    
    public PasswordContourView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// For example, 216 px on a 1080 px wide display.
		itemWidth = itemHeight = getContext().getResources().getDisplayMetrics().widthPixels / 5;

        if (AppUtil.isNetworkConnected(getContext())) {
            online = true;
            EditorInitializer.init(getContext());
            items = AssemblyRepository.getInstance().getAssemblies("6");
        } else {
            online = false;
            EditorInitializer.init(getContext());
            items = AssemblyRepository.getInstance().getLocalAssemblies("6");
            localOnly = true;
        }

        ContourGridAdapter adapter = new ContourGridAdapter(getContext(), itemWidth, itemHeight, items, imageCache);
        if (!online) {
            adapter.disableLoadMore();
        }
        gridView.setAdapter(adapter, itemWidth, itemHeight, 1);
        
		addView(gridView);
		loadIfEmpty(items);
		gridView.setOnScrollListener(new ContourScrollListener(this));
	}

    final void loadNextPage() {
        // Blocks overlapping requests. Only atLoad clears the flag.
        if (loading) {
            return;
        }

        Log.i("output", "开始加载");
        loading = true;
		// With 54 items per page, an empty list asks for page 1. 1 to 54 items ask for page 2, and
		// 55 to 108 ask for page 3.
		int pageIndex = 1;
		if (items.size() != 0) {
			pageIndex = (items.size() - 1) / 54 + 2;
		}

		AssemblyLoader.getInstance().loadOnlinePage(getContext(), "6", pageIndex, 54, new LoadRemoteContourCallback(this));
	}

    // 滚动到列表末尾附近时加载下一页
    static void loadMoreIfAtEnd(PasswordContourView view, int scrollX) {
        // True within one item of the right end. For example, visible 1080 + scrollX 1800 + item
        // 216 = 3096 > grid 3000, so it loads.
        if (view.gridView.getWidth() + scrollX + view.itemWidth > view.gridView.getGridView().getWidth()) {
            view.loadNextPage();
        }
    }
    
	private void loadIfEmpty(List items) {
        if (items.size() == 0) {
            if (online) {
                loadNextPage();
            } else {
                AssemblyLoader.getInstance().loadLocal("6", getContext(), new LoadLocalContourCallback(this));
            }
        }
    }

    static void refreshAdapter(PasswordContourView view) {
        // Reuses the current adapter and only resets it. Otherwise it builds one over items and
        // imageCache. Load-more is hidden when offline or when nothing more exists.
        ContourGridAdapter adapter = (ContourGridAdapter) view.gridView.getGridView().getAdapter();
        if (adapter != null) {
            if (view.localOnly) {
                adapter.disableLoadMore();
            }
            view.gridView.resetAdapter(adapter, view.itemWidth, view.itemHeight, 1);
        } else {
            ContourGridAdapter newAdapter = new ContourGridAdapter(view.getContext(), view.itemWidth, view.itemHeight,
                    view.items, view.imageCache);
            if (!view.online || view.localOnly) {
                newAdapter.disableLoadMore();
            }
            view.gridView.setAdapter(newAdapter, view.itemWidth, view.itemHeight, 1);
        }
    }
    
    final void refreshContours() {
        refreshAdapter(this);
    }

    final void atLoad(boolean loading) {
        this.loading = loading;
    }

    /** 没有更多的轮廓了：不再显示“加载更多” */
    final void setNoMore(boolean noMore) {
        localOnly = noMore;
    }

    /** 读取失败时只显示本地的轮廓 */
    final void netWorkErr(boolean online) {
        this.online = online;
        localOnly = !online;
    }

    final void showItems(List list) {
        items = list;
        // Clearing the adapter makes refreshAdapter build a fresh one over the new list.
        gridView.getGridView().setAdapter(null);
        refreshAdapter(this);
    }

    public final void setListener(OnOutlineSelectListener listener) {
    	this.listener = listener;
	}

}
