/*
 * Shows the repository's theme groups as square icons, each a third of the screen width, and opens
 * ThemeGridActivity for the group that is tapped. The grid first shows the groups already held. It
 * then redraws when loadGroups reports success or when the adapter's refresh callback fires; a
 * load failure shows a toast.
 */
package com.fentalix.screensaver.view.content.activity.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.fentalix.screensaver.controler.content.ResourceRepository;
import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.screensaver.view.content.adapter2.HomeIconAdapter;
import com.fentalix.screensaver.view.content.adapter2.RefreshListener;
import com.fentalix.tool.ResourceUtil;

/**
 * 锁屏主题：主题分组的图标，点一个分组打开它的网上主题
 */
public class ThemeGroupActivity extends Activity {
	private HomeIconAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_theme_groups"));
		GridView grid = (GridView) findViewById(ResourceUtil.getViewId(this, "theme_group_grid"));
		// Example: a screen 1080 px wide gives square icons of 360 px.
		int size = getResources().getDisplayMetrics().widthPixels / 3;
		ResourceRepository repository = ResourceRepository.getInstance(this);
		adapter = new HomeIconAdapter(this, size, size, repository.getGroups());
		adapter.setCallback(new RefreshListener() {
			public void onRefresh() {
				adapter.notifyDataSetChanged();
			}
		});
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// The position is passed as group_index, which ThemeGridActivity uses to index
				// repository.getGroups(), so both screens must see the groups in the same order.
				startActivity(new Intent(ThemeGroupActivity.this, ThemeGridActivity.class).putExtra("group_index", position));
			}
		});
		repository.loadGroups(new ResultListener() {
			public void onFinish(String tag, String result) {
				// Any result other than "success" counts as a failure.
				if (result.equals("success")) {
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(ThemeGroupActivity.this, ResourceUtil.getStringId(ThemeGroupActivity.this, "theme_load_fail"),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
