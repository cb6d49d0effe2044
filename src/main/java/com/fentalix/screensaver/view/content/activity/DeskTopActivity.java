/*
 * Lists online desktop themes in a three-column grid and pages more in as the user scrolls.
 * onCreate builds the list with a hidden footer, registers a refresh receiver and calls
 * loadThemes. loadThemes shows themes already cached in ThemeRepository, or requests the first
 * page when none are cached. loadNext requests each further page, and the static helpers let page
 * callbacks reset the loading flag, hide the footer or roll back a failed page. Tapping a cell
 * opens DeskTopDetailActivity with the theme's index in the online list.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.view.content.adapter2.ThemeGridAdapter;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.view.ItemClickListener;
import com.fentalix.view.tools.view.LoadNextListView;
import com.fentalix.view.tools.view.OnLoadNextListener;

import java.util.ArrayList;

/**
 * 桌面主题Activity
 */
public class DeskTopActivity extends Activity implements View.OnClickListener, OnLoadNextListener, ItemClickListener {
    
	private View netDisconnectView; 
    private int columnCount=3;
    LoadNextListView listView;
    ThemeGridAdapter adapter;
    private ImageView loadImage;
    private View footerLoadingLayout;
    private TextView footerFailText;
    private ImageView downloadButton;
    View footerView;
    /**刷新广播中本模块的标识*/
    String refreshKey = "desktop_refresh";
    /**pager 序号*/
    private int pageIndex = 0;
    /**每页加载数*/
    private int pageSize = 12;
    /**上次滑动位置*/
    int lastPosition;
    /**正在加载更多*/
    boolean loadingMore;
    private ImageView backButton;

    /** 加载更多结束，第二个参数未使用 */
    static void finishLoadingMore(DeskTopActivity activity, boolean loading) {
        // Clearing this flag lets the next loadNext call request another page.
        activity.loadingMore = false;
    }

    /** 隐藏列表底部视图 */
    static void hideFooter(DeskTopActivity activity) {
        activity.footerView.setVisibility(View.GONE);
    }

    /** 下一页加载失败：页序号退回（下次滑到底再取这一页），底部显示失败文字 */
    static void showLoadFailed(DeskTopActivity activity) {
        activity.pageIndex--;
        activity.footerLoadingLayout.setVisibility(View.GONE);
        activity.footerFailText.setVisibility(View.VISIBLE);
    }

    /** 加载图的观察 */
    private void observePreDraw(ImageView theImage) {
        ViewTreeObserver vto = theImage.getViewTreeObserver();
        ViewPreDrawListener listener = new ViewPreDrawListener(this, theImage);
        vto.addOnPreDrawListener(listener);
    }

    /**
     * Rebuilds the adapter from the repository's current online list on every call, including
     * calls made by the refresh receiver.
     */
    final void loadThemes() {
        if (AppUtil.isNetworkConnected(this)) {
            netDisconnectView.setVisibility(View.GONE);
            loadImage.setVisibility(View.VISIBLE);

            listView.setVisibility(View.GONE);
            ArrayList themes = ThemeRepository.getInstance(this).getOnlineThemes();
            adapter = new ThemeGridAdapter(this, 0, columnCount, themes);
            listView.setAdapter(adapter);
            if (themes.size() > 0) {
                if (!ThemeRepository.getInstance(this).isAllLoaded()) {
                    // Resumes paging after the cached themes. For example, 24 cached themes with
                    // pageSize 12 give pageIndex 1, so the next loadNext asks for page 2 at offset
                    // 24.
                    pageIndex = themes.size() / pageSize - 1;
                }
                showList();
            } else {
                // Nothing is cached, so the first page is requested. While pageIndex is still 0,
                // the offset is 0.
                ThemeRepository.getInstance(this).loadOnlineThemes(this, pageIndex * (pageSize + 1), pageSize,
                        new FirstPageCallback(this));
            }
        } else {
        		netDisconnectView.setVisibility(View.VISIBLE);
        }
    }

    final void showList() {
        loadImage.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /** 滑动距离小于一页时通知数据仓库，并记录位置 */
    protected final void updateScrollPosition(int position) {
        // Any move of less than one page counts here, including scrolling back. For example, going
        // from 10 to 15 resumes image loading, but jumping from 10 to 30 does not.
        if (position - lastPosition < pageSize) {
            ThemeRepository.getInstance(this).resumeImageLoad();
        }
        lastPosition = position;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "activity_desktop_theme"));

        // Turns on hardware acceleration for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        
        
        listView = (LoadNextListView) findViewById(ResourceUtil.getViewId(this, "desktop_listview"));
        listView.setItemClickListener(this);
        listView.setOnLoadNextListener(this);
        // The footer holds both the loading indicator and the failure text. Tapping the failure
        // text comes back to onClick.
        if (footerView == null) {
          	footerView = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this, "layout_footerview"), null);
          	footerLoadingLayout = footerView.findViewById(ResourceUtil.getViewId(this, "footview_layout_loading"));
          	footerFailText = (TextView) footerView.findViewById(ResourceUtil.getViewId(this, "footview_load_fail"));
          	footerFailText.setOnClickListener(this);
        }
      	// The footer is added before loadThemes sets an adapter, because older ListView versions
      	// reject footers added after setAdapter. It then stays hidden until loadNext shows it.
      	listView.addFooterView(footerView);
      	footerView.setVisibility(View.GONE);
      	observePreDraw((ImageView) footerView.findViewById(ResourceUtil.getViewId(this, "footerview_pro")));
        

        downloadButton = (ImageView) findViewById(ResourceUtil.getViewId(this, "desktop_title_download"));
        downloadButton.setOnClickListener(this);

        netDisconnectView = findViewById(ResourceUtil.getViewId(this, "desktop_netdisconnect"));

        loadImage = (ImageView) findViewById(ResourceUtil.getViewId(this, "desktop_load"));
        observePreDraw(loadImage);

        backButton = (ImageView) findViewById(ResourceUtil.getViewId(this, "desktop_title_back"));
        backButton.setOnClickListener(this);

        // The receiver listens for this action, but it only reloads when the intent's key extra
        // equals refreshKey, so refreshes meant for other modules are ignored.
        IntentFilter refreshFilter = new IntentFilter("screen_web_not_refresh");
        registerReceiver(refreshReceiver, refreshFilter);

        loadThemes();
    }
    
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String tag = intent.getStringExtra("screen_web_socket_refresh_key");
            if (tag != null && tag.equals(refreshKey)) {
                loadThemes();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(refreshReceiver);
        if (adapter != null) {
            adapter.recycle();
            adapter = null;
        }
        listView = null;
        downloadButton = null;
        loadImage = null;
        netDisconnectView = null;
    }

    @Override
    public void onClick(View v) {
        if (v == downloadButton) {
            Intent intent = new Intent(this, DesktopLocalActivity.class);
            startActivity(intent);
        }else if(v == backButton){
            finish();
        }
        
    }

    @Override
    public void onItemClick(int x, AdapterView gridView, View view, int line, long id) {
        ArrayList themes = ThemeRepository.getInstance(this).getOnlineThemes();
        // Converts a grid cell into a list index. For example, row 2 and column 1 give 3*2+1 = 7.
        // The bounds check skips empty cells in a partly filled last row.
        int clickPos = columnCount*line+x;
        if(clickPos<themes.size()){
        	Intent intent = new Intent(this, DeskTopDetailActivity.class);
            intent.putExtra("res_index", clickPos);
            startActivity(intent);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws the rows from the adapter when the user returns to this screen.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
	public void loadNext() {
				// Prevents overlapping requests and stops paging once the repository reports that
				// everything is loaded.
				if (!loadingMore && !ThemeRepository.getInstance(this).isAllLoaded()) {
					if (AppUtil.isNetworkConnected(DeskTopActivity.this)) {
						footerView.setVisibility(View.VISIBLE);
						footerLoadingLayout.setVisibility(View.VISIBLE);
				        footerFailText.setVisibility(View.GONE);
				        loadingMore = true;
				        // The index is advanced before the request is made, and showLoadFailed
				        // moves it back if the page fails.
				        pageIndex++;
				        ThemeRepository.getInstance(this).loadOnlineThemes(this, pageIndex * pageSize, pageSize,
				                new NextPageCallback(this));
					}else{
						footerView.setVisibility(View.VISIBLE);
				        footerFailText.setVisibility(View.VISIBLE);
				        footerLoadingLayout.setVisibility(View.GONE);
					}
				}
	}
    
    @Override
	protected void onStop() {
		super.onStop();
		if(adapter!=null){
			// Stops the adapter's loading while the activity is not visible.
			adapter.stopLoading();
		}
	}

}
