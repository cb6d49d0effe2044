/*
 * Base screen for paging through DIY resources in a two-column list. Subclasses supply the list
 * view, adapter, loading view, class id and data lists, while this class chooses between online
 * and offline loading, drives the footer and loading animations, and requests further pages when
 * the list is scrolled to its end. loadData picks the path from the current network state. The
 * online path requests page 1 through AssemblyLoader with a ResourceLoadListener unless items are
 * already present; the offline path loads local assemblies through a LocalLoadListener. Those
 * listeners and NetworkSettingsDialog update the package-private fields directly.
 */
package com.fentalix.screensaver.view.content.custom.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.controler.content.ContentStateManager;
import com.fentalix.screensaver.controler.content.editor.AssemblyLoader;
import com.fentalix.screensaver.controler.content.editor.AssemblyRepository;
import com.fentalix.screensaver.controler.content.editor.EditorStateManager;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.screensaver.view.content.adapter.GridBaseAdapter;
import com.fentalix.tool.ResourceUtil;

import java.util.ArrayList;

/**
 * <简述> DIY资料列表界面
 */
public abstract class DIYResourceActivity extends Activity implements
        View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener
{
    /**
     * Footer for online paging; it is inflated once in loadOnline and reused by later loads.
     */
    View footerView;
    
    ImageView footerProgress;
    
    /**
     * Items requested per online page; ResourceLoadListener compares a class's assembly count
     * against it to decide whether more pages exist.
     */
    int pageSize = 20;
    
    /**
     * Pages believed loaded; it is raised before each next-page request and lowered again by
     * loadErr.
     */
    private int pageCount = 1;
    
    /**
     * Set while a next-page request is running, so further scroll-to-end events do not start
     * another.
     */
    boolean loadingMore;
    
    private TextView footerErrorView;
    
    private View footerLoading;
    
    /**
     * Whether more online pages may exist; false stops scroll-triggered paging.
     */
    boolean hasMore = true;
    
    private boolean restored;
    
    /**
     * Result of the last connectivity check in loadData; it selects the online or offline path and
     * is passed to subclasses.
     */
    boolean networkConnected = true;
    
    /**
     * Reloads the list whenever the "screen_web_not_refresh" broadcast arrives; it is registered
     * in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals("screen_web_not_refresh"))
            {
                loadData();
            }
        }
    };
    
    String refreshTag;
    
    /**
     * Refresh view stored by setRefreshView; showLoading hides it, and ResourceLoadListener shows
     * it on "download_err".
     */
    View loadingView;
    
    /**
     * A value of 1 means the user left for system settings from NetworkSettingsDialog; onResume
     * then reloads and resets it to 0.
     */
    int reloadState;
    
    /**
     * X coordinate of the last touch on the list; onItemClick uses it to tell which of the two
     * columns was hit.
     */
    private int touchX;
    
    protected abstract Object loadCustomList(String classId);
    
    /**
     * Receives the column (0 left, 1 right), the row index without any header, and whether the
     * list was loaded online.
     */
    protected abstract void onItemPicked(int index, int position,
            boolean isOnLine);
    
    /**
     * Checks connectivity at call time and records the result before choosing a path, so later
     * callbacks see the same mode.
     */
    final void loadData()
    {
        if (AppUtil.isNetworkConnected(this))
        {
            networkConnected = true;
            loadOnline();
        }
        else
        {
            networkConnected = false;
            loadOffline();
        }
    }
    
    /**
     * Rebuilds the adapter over the current online list. If the list already has items, it stops
     * the animation and recomputes pageCount from the repository; otherwise it requests page 1
     * asynchronously.
     */
    private void loadOnline()
    {
        hasMore = true;
        prepareLoading();
        // The footer is inflated only once and then reused across reloads.
        if (footerView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(this);
            footerView = inflater.inflate(ResourceUtil.getLayoutId(this, "layout_footerview"),
                    null);
            footerLoading = footerView.findViewById(ResourceUtil.getId(this,
                    "footview_layout_loading"));
            
            footerErrorView = (TextView) footerView.findViewById(ResourceUtil.getId(this,
                    "footview_load_fail"));
            
            footerErrorView.setOnClickListener(this);
        }
        // Adding the footer and its progress animator only when none is attached keeps repeated
        // loads from stacking footers or animators.
        boolean footerAdded = getListView().getFooterViewsCount() > 0;
        if (!footerAdded) getListView().addFooterView(footerView);
        
        // The footer stays hidden until a next-page load or an error shows it.
        footerView.setVisibility(View.GONE);
        
        footerProgress = ((ImageView) footerView.findViewById(ResourceUtil.getId(this,
                "footerview_pro")));
        
        if (!footerAdded) footerProgress.getViewTreeObserver()
                .addOnPreDrawListener(new FooterProgressAnimator(this));
        
        ArrayList tmp = (ArrayList) loadCustomList(getClassId());
        
        createAdapter(tmp, null);
        
        getListView().setAdapter(getAdapter());
        
        if (hasItems(networkConnected))
        {
            stopLoadingAnim();
            
            AssemblyLoader.getInstance();
            
            String classId = getClassId();
            ArrayList list = AssemblyRepository.getInstance().getAssemblies(classId);
            int size = list.size();
            // This computes ceil(size / pageSize) with a minimum of 1. With pageSize 20: 45 items
            // give 45/20+1 = 3, 40 items give 2, and 0 items give 1.
            pageCount = (size % pageSize == 0 ? size / pageSize > 0 ? size
                    / pageSize : 1 : size / pageSize + 1);
            getAdapter().notifyDataSetChanged();
            
            updateSoundInfo();
        }
        else
        {
            ResultListener listener = new ResourceLoadListener(this);
            
            String classId = getClassId();
            
            AssemblyLoader loader = AssemblyLoader.getInstance();
            
            // A fresh online load always starts from the first page.
            int pageNum = 1;
            
            loader.loadOnlinePage(this, classId, pageNum, pageSize, listener);
        }
    }
    
    /**
     * Offline mode has no paging, so hasMore is cleared and the footer is removed. If the local
     * list is empty, it shows the loading view and asks AssemblyLoader for local resources, which
     * LocalLoadListener handles.
     */
    private void loadOffline()
    {
        hasMore = false;
        
        ArrayList tmp = (ArrayList) loadRemoteList(getClassId());
        
        createAdapter(tmp, null);
        
        getListView().setAdapter(getAdapter());
        
        if (!hasItems(networkConnected))
        {
            prepareLoading();
            
            ResultListener localListener = new LocalLoadListener(this);
            
            AssemblyLoader loader = AssemblyLoader.getInstance();
            
            String classId = getClassId();
            
            loader.loadLocal(classId, this, localListener);
        }
        else
        {
            showLocalData();
            removeFooter();
        }
        
        updateSoundInfo();
    }
    
    /**
     * Does nothing until both the list and the adapter exist; otherwise it has the adapter reset
     * its data and redraw.
     */
    final void showLocalData()
    {
        if ((getListView() == null) || (getAdapter() == null))
        {
            return;
        }
        
        getAdapter().resetData();
        getAdapter().notifyDataSetChanged();
    }
    
    /**
     * Each call attaches a new LoadingAnimator to the loading view's pre-draw.
     */
    private void prepareLoading()
    {
        showLoading();
        
        getLoadingView().getViewTreeObserver()
                .addOnPreDrawListener(new LoadingAnimator(this));
    }
    
    protected abstract boolean hasItems(boolean isOnLine);
    
    protected abstract Object loadRemoteList(String classId);
    
    /**
     * The loading view's background is cast to AnimationDrawable, so subclasses must give it one.
     */
    final void stopLoadingAnim()
    {
        showList();
        
        AnimationDrawable back = (AnimationDrawable) getLoadingView().getBackground();
        
        back.stop();
    }
    
    /**
     * Clearing hasMore stops scroll-triggered page requests; the footer is detached only if it was
     * ever inflated.
     */
    protected final void removeFooter()
    {
        if (hasMore)
        {
            hasMore = false;
        }
        if (footerView != null)
        {
            getListView().removeFooterView(footerView);
        }
    }
    
    protected abstract void createAdapter(ArrayList list,
            ScreenAssembly background);
    
    /**
     * loadingView must already be set through setRefreshView, because it is hidden here.
     */
    protected void showLoading()
    {
        loadingView.setVisibility(View.GONE);
        
        getLoadingView().setVisibility(View.VISIBLE);
        
        getListView().setVisibility(View.GONE);
    }
    
    protected void showList()
    {
        getLoadingView().setVisibility(View.GONE);
        
        getListView().setVisibility(View.VISIBLE);
    }
    
    /**
     * Subclasses call this before super.onCreate, since loading can start there.
     */
    protected final void setRefreshView(View view, String attr)
    {
        loadingView = view;
        refreshTag = attr;
    }
    
    protected abstract View getLoadingView();
    
    protected abstract ListView getListView();
    
    protected abstract GridBaseAdapter getAdapter();
    
    protected abstract void updateSoundInfo();
    
    protected abstract String getClassId();
    
    /**
     * Reports a failed page request. It is ignored until the list and adapter exist, and also when
     * online with no items. Otherwise it shows the footer's error text (clicks go to this
     * activity's onClick) and lowers pageCount, so the next scroll requests the same page again.
     */
    public void loadErr()
    {
        if ((getListView() == null) || (getAdapter() == null))
        {
            return;
        }
        if ((networkConnected)
                && (!hasItems(networkConnected)))
        {
            return;
        }
        footerView.setVisibility(View.VISIBLE);
        footerErrorView.setVisibility(View.VISIBLE);
        footerLoading.setVisibility(View.GONE);
        
        pageCount -= 1;
    }
    
    /**
     * getListView is used here, so subclasses bind their views before calling super. Without saved
     * state, loadData checks the network. After a restore, the networkConnected field's current
     * value decides the path instead of a new check.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            restored = true;
            ContentStateManager.getInstance(this).restoreState(savedInstanceState);
            EditorStateManager.getInstance(this).restoreState(savedInstanceState, this);
        }
        getListView().setOnItemClickListener(this);
        getListView().setOnScrollListener(this);
        getListView().setOnTouchListener(this);
        IntentFilter intentFilter = new IntentFilter("screen_web_not_refresh");
        registerReceiver(refreshReceiver, intentFilter);
        if (!restored)
        {
            loadData();
        }
        else if (networkConnected)
        {
            loadOnline();
        }
        else
        {
            loadOffline();
        }
    }
    
    /**
     * Each list row holds two items. The column comes from touchX against half the list width: on
     * a 720 px list, a touch at x=500 gives column 1. A header view shifts every row down by one.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        if (getAdapter() != null)
        {
            int column = this.touchX < getListView().getWidth() / 2 ? 0 : 1;
            int row = getListView().getHeaderViewsCount() != 0 ? position - 1
                    : position;
            onItemPicked(column, row, networkConnected);
        }
    }
    
    protected void onResume()
    {
        if (reloadState == 1)
        {
            loadData();
            reloadState = 0;
        }
        super.onResume();
    }
    
    protected void onDestroy()
    {
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }
    
    /**
     * The class id is saved under "intent_classId", the same key DIYVoiceChoiceActivity reads from
     * its intent.
     */
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putString("intent_classId", getClassId());
        EditorStateManager.getInstance(this)
                .saveState(outState);
        ContentStateManager.getInstance(this)
                .saveState(outState);
        super.onSaveInstanceState(outState);
    }
    
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
    }
    
    /**
     * When the list is not at its last row or no pages remain, only the adapter's scrolling flag
     * and image loading are updated. At the end with more pages, it loads visible images and then,
     * unless a request is running or the device is offline, shows the footer spinner, advances
     * pageCount and requests that page.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if ((view.getLastVisiblePosition() != view.getCount() - 1)
                || (!hasMore))
        {
            if (scrollState == SCROLL_STATE_IDLE)
            {
                if (getAdapter() != null)
                {
                    getAdapter().setScrolling(false);
                }
                getAdapter().loadVisibleImages();
            }
            if ((scrollState == SCROLL_STATE_TOUCH_SCROLL)
                    || (scrollState == SCROLL_STATE_FLING))
            {
                if (getAdapter() != null)
                {
                    getAdapter().setScrolling(true);
                }
            }
            return;
        }
        if (getAdapter() != null)
        {
            getAdapter().setScrolling(false);
        }
        getAdapter().loadVisibleImages();
        if (loadingMore)
        {
            return;
        }
        if (networkConnected)
        {
            footerView.setVisibility(View.VISIBLE);
            footerLoading.setVisibility(View.VISIBLE);
            footerErrorView.setVisibility(View.GONE);
            
            loadingMore = true;
            pageCount += 1;
            ArrayList old = (ArrayList) loadCustomList(getClassId());
            // The list and its size as they were before the request go to NextPageListener.
            final int oldSize = old.size();
            NextPageListener listener = new NextPageListener(this,
                    old,
                    oldSize);
            
            String classId = getClassId();
            
            AssemblyLoader loader = AssemblyLoader.getInstance();
            
            loader.loadOnlinePage(this, classId, pageCount, pageSize, listener);
        }
    }
    
    /**
     * Returning false lets the list still handle the touch, including item clicks, after recording
     * its X position.
     */
    public boolean onTouch(View v, MotionEvent event)
    {
        this.touchX = (int) event.getX();
        return false;
    }
    
}
