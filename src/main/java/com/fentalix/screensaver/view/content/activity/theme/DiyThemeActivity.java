/*
 * Shows the locally stored resources for class id "7" in a three-column grid with an empty view. A
 * delete listener removes a resource through ResourceRemover and redraws the grid. The edit button
 * toggles the adapter's editing mode, and while editing is on, tapping a cell applies nothing.
 */
package com.fentalix.screensaver.view.content.activity.theme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ResourceRemover;
import com.fentalix.screensaver.controler.content.ResourceRepository;
import com.fentalix.screensaver.view.content.adapter2.DeleteListener;
import com.fentalix.screensaver.view.content.adapter2.DiyResourceGridAdapter;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.view.ItemClickListener;
import com.fentalix.view.tools.view.LoadNextListView;

import java.util.List;

/**
 * 我的DIY：保存过的DIY锁屏，点一个设为当前锁屏；删除模式下点删除按钮删掉它和它的文件
 */
public class DiyThemeActivity extends Activity {
	private DiyResourceGridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_diy_theme"));
		// The same list object backs both the adapter and the click index check, so both see the
		// same entries.
		final List list = ResourceRepository.getInstance(this).getLocalList(this, "7");
		adapter = new DiyResourceGridAdapter(this, 0, 3, list);
		adapter.setListener(new DeleteListener() {
			public void delete(CommonResource resource) {
				new ResourceRemover(DiyThemeActivity.this).remove(resource);
				adapter.notifyDataSetChanged();
			}
		});
		LoadNextListView grid = (LoadNextListView) findViewById(ResourceUtil.getViewId(this, "diy_theme_list"));
		grid.setEmptyView(findViewById(ResourceUtil.getViewId(this, "diy_theme_empty")));
		grid.setAdapter(adapter);
		grid.setItemClickListener(new ItemClickListener() {
			public void onItemClick(int x, AdapterView gridView, View view, int line, long id) {
				int index = line * 3 + x;
				if (!adapter.isEditing() && index < list.size()) {
					ThemeGridActivity.apply(DiyThemeActivity.this, (CommonResource) list.get(index));
				}
			}
		});
		final Button edit = (Button) findViewById(ResourceUtil.getViewId(this, "diy_theme_edit"));
		edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The label names the next action: delete while browsing, done while editing.
				if (adapter.isEditing()) {
					adapter.disableEditing();
					edit.setText(ResourceUtil.getStringId(DiyThemeActivity.this, "diy_theme_delete"));
				} else {
					adapter.enableEditing();
					edit.setText(ResourceUtil.getStringId(DiyThemeActivity.this, "diy_theme_done"));
				}
				// Redraws every cell so each one reflects the new mode.
				adapter.notifyDataSetChanged();
			}
		});
	}
}
