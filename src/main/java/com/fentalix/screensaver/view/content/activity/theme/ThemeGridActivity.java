/*
 * Shows one online theme group in a three-column paged grid. items is rebuilt from the
 * repository's online list after each page load; for groups that are not ranking groups, a null
 * slot is inserted for the promo entry. Taps resolve to items by index. The null slot opens
 * DiyThemeActivity, a downloaded theme is applied through LockScreenConfig, and anything else
 * starts a download. Only one download runs at a time, with its progress shown in a text view.
 */
package com.fentalix.screensaver.view.content.activity.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.entrance.view.freedom.FreedomItem;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.LockScreenConfig;
import com.fentalix.screensaver.controler.content.ResourceRepository;
import com.fentalix.screensaver.controler.content.ScreenGroup;
import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.screensaver.view.content.adapter2.ResourceGridAdapter;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.view.ItemClickListener;
import com.fentalix.view.tools.view.LoadNextListView;
import com.fentalix.view.tools.view.OnLoadNextListener;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 一个分组的网上锁屏主题：滑到底读下一页；点未下载的主题下载它，点已下载的设为当前锁屏。
 * 排行分组的第一行显示名次，其他分组的第 PROMO_POSITION 格是推广入口（我的DIY）
 */
public class ThemeGridActivity extends Activity {
	/**
	 * Kept as a string for setFocusPosition and parsed back to an int in showItems.
	 */
	static final String PROMO_POSITION = "4";

	private ResourceRepository repository;
	private ScreenGroup group;
	/** 表格的内容：网上列表，推广入口那一格为 null */
	private final ArrayList items = new ArrayList();
	private ResourceGridAdapter adapter;
	private Entry promo;
	private TextView progressText;
	/**
	 * True while a download is in flight; it blocks other downloads until a final result arrives.
	 */
	private boolean downloading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_theme_grid"));
		repository = ResourceRepository.getInstance(this);
		// The index comes from ThemeGroupActivity and refers to the repository's group list; if
		// the extra is missing, group 0 is used.
		group = (ScreenGroup) repository.getGroups().get(getIntent().getIntExtra("group_index", 0));
		((TextView) findViewById(ResourceUtil.getViewId(this, "theme_grid_title"))).setText(group.getName());
		progressText = (TextView) findViewById(ResourceUtil.getViewId(this, "theme_grid_progress"));

		DisplayMetrics dm = getResources().getDisplayMetrics();
		adapter = new ResourceGridAdapter(this, dm.widthPixels, dm.heightPixels, items);
		if (group.isRanking()) {
			adapter.enableFocus();
		} else {
			promo = new Entry(getString(ResourceUtil.getStringId(this, "theme_promo")), new Intent(this, DiyThemeActivity.class));
			adapter.setFocus(new FreedomItem(this), promo);
			adapter.setFocusPosition(PROMO_POSITION);
		}
		LoadNextListView list = (LoadNextListView) findViewById(ResourceUtil.getViewId(this, "theme_grid_list"));
		list.setAdapter(adapter);
		list.setOnLoadNextListener(new OnLoadNextListener() {
			public void loadNext() {
				loadPage();
			}
		});
		list.setItemClickListener(new ItemClickListener() {
			public void onItemClick(int x, AdapterView gridView, View view, int line, long id) {
				onCellClick(line * 3 + x);
			}
		});
		// Shows whatever list the repository already holds before the first page request returns.
		showItems();
		loadPage();
	}

	private void loadPage() {
		repository.loadOnlinePage(this, group.getId(), new ResultListener() {
			public void onFinish(String tag, String result) {
				if (result.equals("success")) {
					showItems();
				} else {
					toast(ThemeGridActivity.this, "theme_load_fail");
				}
			}
		});
	}

	/** 网上列表放进表格，推广入口占它的那一格 */
	private void showItems() {
		// Clearing first keeps the null slot from being inserted again on each reload.
		items.clear();
		items.addAll(repository.getOnlineList(group.getId()));
		// With PROMO_POSITION 4 and ten items, null goes in at index 4 and old items 4..9 move to
		// 5..10. With fewer than four items no promo slot is added; with exactly four, the slot is
		// appended at the end.
		int position = Integer.parseInt(PROMO_POSITION);
		if (promo != null && items.size() >= position) {
			items.add(position, null);
		}
		adapter.notifyDataSetChanged();
	}

	private void onCellClick(int index) {
		if (index >= items.size()) {
			return;
		}
		final CommonResource cr = (CommonResource) items.get(index);
		if (cr == null) {
			startActivity(promo.getIntent());
		} else if ("downloaded".equals(cr.isResourceCanUse())) {
			apply(this, cr);
		} else if (!downloading) {
			downloading = true;
			// Any result other than "downloading" ends the download: the flag clears, the progress
			// text hides, and on success the grid redraws.
			cr.downloadResource(this, new ResultListener() {
				public void onFinish(String tag, String result) {
					// "downloading" results are progress updates, so the flag stays set.
					if (result.equals("downloading")) {
						progressText.setVisibility(View.VISIBLE);
						progressText.setText(getString(ResourceUtil.getStringId(ThemeGridActivity.this, "theme_downloading"), cr.getProgress()));
						return;
					}
					downloading = false;
					progressText.setVisibility(View.GONE);
					if (result.equals("success")) {
						adapter.notifyDataSetChanged();
						toast(ThemeGridActivity.this, "theme_downloaded");
					} else {
						toast(ThemeGridActivity.this, "theme_download_fail");
					}
				}
			});
		}
	}

	/** 设为当前锁屏 */
	static void apply(Context context, CommonResource cr) {
		// The IOException is caught and reported by a toast, so callers need no handling of their
		// own.
		try {
			LockScreenConfig.getInstance(context).setCurrent(cr);
			toast(context, "theme_applied");
		} catch (IOException e) {
			toast(context, "theme_apply_fail");
		}
	}

	static void toast(Context context, String name) {
		// name is a string resource name, resolved to its id at call time.
		Toast.makeText(context, ResourceUtil.getStringId(context, name), Toast.LENGTH_SHORT).show();
	}
}
