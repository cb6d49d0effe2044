/*
 * Shows installed apps in a four-column grid, one page at a time, and keeps the checked package
 * names in the packages set of the software_notice preferences. onCreate builds apps and selected
 * once, and each page change hands both to a new adapter. The adapter reports checks through
 * onSelectionChanged, which rewrites the whole set. After the screen is built, onCreate also opens
 * the notification-listener settings when this package is not listed there.
 */
package com.lf.remind.message;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fentalix.screensaver.view.content.adapter2.AppSelectAdapter;
import com.fentalix.screensaver.view.content.adapter2.SelectionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 选择在锁屏上提醒消息的应用：已装的应用每页 20 个，勾选即保存（SoftwareNoticeCenter 读取）
 */
public class RemindAppsActivity extends Activity implements SelectionListener, View.OnClickListener {

	private final List apps = new ArrayList();
	private List selected;
	private SharedPreferences prefs;
	private int page;
	private GridView grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("消息提醒");
		prefs = getSharedPreferences("software_notice", MODE_PRIVATE);
		// The set is copied because the set from getStringSet must not be changed; with no saved
		// key the list starts empty.
		selected = new ArrayList(prefs.getStringSet("packages", Collections.<String>emptySet()));
		apps.addAll(getPackageManager().getInstalledApplications(0));

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		grid = new GridView(this);
		grid.setNumColumns(4);
		// Height 0 with weight 1 gives the grid all the space above the button.
		layout.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button next = new Button(this);
		next.setText("下一页");
		next.setOnClickListener(this);
		layout.addView(next);
		setContentView(layout);
		showPage();

		//收应用通知要用户允许
		String listeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
		if (listeners == null || !listeners.contains(getPackageName())) {
			startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
		}
	}

	private void showPage() {
		AppSelectAdapter adapter = new AppSelectAdapter(this, 0, page, apps, selected);
		adapter.setListener(this);
		grid.setAdapter(adapter);
	}

	/** 下一页，最后一页后回到第一页 */
	@Override
	public void onClick(View v) {
		// With 45 apps: 0 goes to 1 (20 < 45), 1 goes to 2 (40 < 45), then 60 is not below 45, so
		// it wraps to 0.
		page = (page + 1) * 20 < apps.size() ? page + 1 : 0;
		showPage();
	}

	@Override
	public void onSelectionChanged(boolean isChecked, String packageName) {
		if (isChecked) {
			selected.add(packageName);
		} else {
			selected.remove(packageName);
		}
		// Written as a HashSet copy, so duplicates collapse; commit saves synchronously.
		prefs.edit().putStringSet("packages", new HashSet<String>(selected)).commit();
	}
}
