/*
 * Handles scrolling and taps on a FontEditor's grid. Reaching the scroll end asks the editor for
 * the next page unless one is loading or all pages have loaded. A tap looks up the font in the
 * repository list for the editor's current mode. A font not yet downloaded is downloaded at once
 * when the stored do-not-ask flag is set or the network type is 2, and otherwise only after a
 * data-usage dialog. An already downloaded font starts a DownloadThread.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calranix.order.AppUtil;
import com.fentalix.screensaver.controler.content.editor.AssemblyLoader;
import com.fentalix.screensaver.controler.content.editor.AssemblyRepository;
import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.view.GridScrollListener;
import com.fentalix.view.tools.view.HorizontalDoubleGridView;

import java.util.ArrayList;

/**
 * 字体宫格监听
 */
final class FontGridListener implements GridScrollListener {

	final FontEditor owner;

	FontGridListener(FontEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void onScroll(int first, int last) {
		final HorizontalDoubleGridView gridView = owner.gridView;
		if (gridView != null) {
			// The more icon is shown whenever a span of items is visible; it is hidden only when
			// paging has ended.
			if (last > first) {
				owner.moreView.setVisibility(View.VISIBLE);
			}
			// first is added to a width here, so it acts as a pixel scroll offset: a 480 px view
			// scrolled by 720 px over a 1200 px content child is at the end.
			if (gridView.getWidth() + first == gridView.getChildAt(0).getWidth()) {
				if (!owner.loadingMore) {
					// 已经全部加载完，那么无需再加载
					if (owner.loadedAll) {
						owner.moreView.setVisibility(View.GONE);
					} else {
						owner.loadNextPage();
					}
				}
			}
		}
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		ArrayList list;
		if (owner.online) {
			AssemblyLoader.getInstance();
			list = AssemblyRepository.getInstance().getAssemblies("13");
		} else {
			AssemblyLoader.getInstance();
			list = AssemblyRepository.getInstance().getLocalAssemblies("13");
		}
		// Positions past the end of the list are ignored.
		if (position < list.size()) {
			SharedPreferences localeSp = owner.getContext().getSharedPreferences(
					"sp_diy", Context.MODE_PRIVATE);

			ScreenAssembly assembly = (ScreenAssembly) list.get(position);

			// Any status other than "downloaded" counts as not downloaded, an in-progress one
			// included.
			if (!assembly.getDownloadStatus().equals("downloaded")) {
				// When the stored flag is true, the network type is not checked at all.
				if (localeSp.getBoolean("sp_netjudge_nomore", false)) {
					owner.downloadAssembly(assembly);
				} else {
					if (AppUtil.getNetworkType(owner.getContext()) == 2) {
						owner.downloadAssembly(assembly);
					} else {
						// 显示流量使用提示
						new DataUsageDialog(owner, owner.getContext(), "提醒",
								"检测到正在使用流量,是否继续下载", "确定", "取消", "勾选将不再显示", localeSp,
								assembly).showDialog();
					}
				}
			} else {
				int tip = ResourceUtil.getStringId(
						owner.getContext(), "toast_diy_loading_font");
				// 提示用户资源正在处理中
				Toast.makeText(owner.getContext(), tip, Toast.LENGTH_SHORT).show();
				final LoadCallback callback = new FontLoadCallback(this);
				// Only one DownloadThread is started while the editor's flag is false; a tap
				// during a running load shows only the toast.
				if (!owner.downloading) {
					// 进度对象 ：此对象会复制给最先下载好的动画项
					ProgressCallback progressCallback = new ProgressCallback(
							owner, callback, assembly);
					// 捕获下载结束
					CompletionCallback completionCallback = new CompletionCallback(
							owner, assembly, callback);
					// 启动下载动画信息资源线程
					DownloadThread thread = new DownloadThread(owner, callback,
							completionCallback, assembly, progressCallback);
					thread.start();
				}
			}
		}
	}
}
