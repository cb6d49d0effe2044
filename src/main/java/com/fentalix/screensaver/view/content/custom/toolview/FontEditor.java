/*
 * Builds the font picker panel of the lock-screen editor: a horizontal two-row grid of font
 * assemblies of type "13", with a more-items icon and a tap-to-refresh label. The constructor
 * inflates the layout and calls loadFontList, which takes an online path (paged loading answered
 * by NetFontListener) or an offline path (local assemblies answered by LocalFontListener).
 * FontGridListener drives paging through loadNextPage and downloads through downloadAssembly. The
 * listener classes read and write this editor's package-private fields directly, and recycle nulls
 * the views those listeners check first.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.controler.content.editor.AssemblyLoader;
import com.fentalix.screensaver.controler.content.editor.AssemblyRepository;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.screensaver.view.content.custom.diy.ItemSelectCallback;
import com.fentalix.screensaver.view.content.custom.model.ItemInfo;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.view.HorizontalDoubleGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文字字体编辑器
 * 
 * 锁屏属性
 */
public final class FontEditor extends LockEditor implements View.OnClickListener {

	/** 当前页数 **/
	private int pageIndex = 1;
	/** 每页加载个数 **/
	private int pageSize = 6;

	/** 宫格宽高 **/
	final int itemWidth = AppUtil.dipToPx(getContext(), 60f);
	final int itemHeight = AppUtil.dipToPx(getContext(), 60f);

	/**
	 * Set by loadNextPage and cleared by MoreFontListener, so only one next-page request runs at a
	 * time.
	 */
	boolean loadingMore;

	private View rootView;
	/**
	 * Null after recycle; every font listener tests it before touching the UI.
	 */
	HorizontalDoubleGridView gridView;

	TextFontGridAdapter adapter;

	/**
	 * 已经加载完全部
	 */
	boolean loadedAll;

	/** 判断是否有网络 **/
	boolean online = true;
	/**
	 * Shown with a prompt when the online load fails or no local fonts exist; tapping it reruns
	 * loadFontList through onClick.
	 */
	TextView refreshView;

	HashMap assemblyCache = new HashMap<String, ScreenAssembly>();

	/** 下载中的资源ID **/
	HashMap downloadingMap = new HashMap<String, Boolean>();

	/** 是否正在下载 **/
	boolean downloading;
	
	/** 加载更多图标 **/
	ImageView moreView;

	public FontEditor(ItemInfo info, ItemSelectCallback callback, Context context) {
		super(info, callback, context);
		rootView = LayoutInflater.from(getContext()).inflate(
				ResourceUtil.getLayoutId(getContext(), "layout_diy_textfont"), null);
		gridView = (HorizontalDoubleGridView) rootView
				.findViewById(ResourceUtil.getId(getContext(), "diy_font_horizontalgridview"));
		moreView = (ImageView) rootView.findViewById(ResourceUtil.getId(getContext(),
				"diy_font_showmore"));
		refreshView = (TextView) rootView.findViewById(ResourceUtil.getId(getContext(),
				"diy_font_click_to_refresh"));
		refreshView.setOnClickListener(this);
		gridView.setGridListener(new FontGridListener(this));

		loadFontList();
	}

	/**
	 * 下载字体文件资源
	 */
	void downloadAssembly(ScreenAssembly assembly) {
		// 下载属性配置资源
		final Handler handler = new FontProgressHandler(this);
		// A new handler is made for each download, so every listener signals its own
		// FontProgressHandler.
		ResultListener listener = new FontDownloadListener(this, assembly, handler);
		assembly.downloadResource(getContext(), listener);
		// Marked true once the request is sent; FontDownloadListener sets it back to false on
		// success, while error statuses leave it true.
		downloadingMap.put(assembly.getId(), true);
	}

	/**
	 * 获取列表
	 */
	private void loadFontList() {
		if (AppUtil.isNetworkConnected(getContext())) {
			online = true;
			AssemblyLoader.getInstance();
			ArrayList list = AssemblyRepository.getInstance().getAssemblies("13");
			adapter = new TextFontGridAdapter(this, getContext(), list);
			// pageIndex becomes the number of pages already cached, rounded up: 13 cached items
			// with pageSize 6 give 13/6+1 = 3, while 12 give exactly 2. An empty cache leaves it
			// as it was, which is 1 on first load.
			if (list.size() > 0) {
				if (list.size() % pageSize == 0) {
					pageIndex = list.size() / pageSize;
				} else {
					pageIndex = list.size() / pageSize + 1;
				}
			}
			ResultListener listener = new NetFontListener(this, list);
			AssemblyLoader.getInstance().loadOnlinePage(
					getContext(),
					"13", pageIndex, pageSize, listener);
		} else {
			online = false;
			AssemblyLoader.getInstance();
			ArrayList list = AssemblyRepository.getInstance().getLocalAssemblies("13");
			adapter = new TextFontGridAdapter(this, getContext(), list);
			// Offline, paging is switched off on the adapter, and loadNextPage also ignores calls
			// while online is false.
			adapter.disableLoadMore();
			ResultListener listener = new LocalFontListener(this, list);
			AssemblyLoader.getInstance().loadLocal("13", getContext(), listener);
		}
	}

	@Override
	public final void reset() {
		setPosition(21);
	}

	@Override
	public final View createView() {
		return rootView;
	}

	/**
	 * Dropping the views first turns queued listener callbacks, which test gridView or moreView
	 * for null, into no-ops; the cache and the adapter's bitmaps are then released.
	 */
	@Override
	public final void recycle() {
		moreView = null;
		gridView = null;
		rootView = null;
		refreshView = null;
		if (assemblyCache != null) {
			assemblyCache.clear();
		}
		if (adapter != null) {
			adapter.recycleBitmaps();
		}
		adapter = null;
	}

	@Override
	public final int getSlotCount() {
		// The same 60 dp as one grid item, converted to pixels.
		return AppUtil.dipToPx(getContext(), 60f);
	}

	@Override
	public final boolean isSelectable() {
		return false;
	}

	/**
	 * 加载下一页
	 */
	public final void loadNextPage() {
		// Ignored while a page request is in flight or when offline.
		if (!loadingMore) {
			if (online) {
				loadingMore = true;
				// Advanced before the request, e.g. from 3 to 4 after three cached pages.
				pageIndex++;
				AssemblyLoader.getInstance();
				ArrayList list = AssemblyRepository.getInstance().getAssemblies("13");
				ResultListener listener = new MoreFontListener(this, list);
				AssemblyLoader.getInstance().loadOnlinePage(getContext(), "13",
						pageIndex, pageSize, listener);
			}
		}
	}

	@Override
	public final void onClick(View v) {
		// Only the refresh label uses this listener; tapping it hides the label and rebuilds the
		// adapter through a full online or offline load.
		if (v == refreshView) {
			refreshView.setVisibility(View.GONE);
			loadFontList();
		}
	}
}
