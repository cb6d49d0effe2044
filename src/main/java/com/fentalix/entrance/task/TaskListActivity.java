/*
 * Lists earn-points tasks loaded on a background thread and lets the user start one. Progress
 * shows in the task's own row, and completion sends the point_plus broadcast that UserManager
 * records. The task list is a JSON array; each task's target is the first entry of the slot it
 * names, looked up through EntryManager. tasks and rows are parallel lists kept index-aligned on
 * the UI thread, and RowCallback holds a row index so it can update that row from any thread.
 */
package com.fentalix.entrance.task;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.controler.tools.extend.StreamReader;
import com.fentalix.controler.tools.user.UserManager;
import com.fentalix.entrance.task.bean.TaskInfo;
import com.lf.controler.tools.user.task.TaskCallback;
import com.lf.controler.tools.user.task.TaskHandle;
import com.lf.controler.tools.user.task.TaskHandleManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 赚积分：服务器上的任务列表，点一个任务开始做，完成后得到它的积分
 */
public class TaskListActivity extends ListActivity {

	private static final String TASKS_URL = "http://content.example/task/tasks.json";

	private final List<TaskInfo> tasks = new ArrayList<TaskInfo>();
	private final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("赚积分");
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		setListAdapter(adapter);
		//完成任务得到的积分由它记下
		UserManager.getInstance(this);
		final Context context = getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				final List<TaskInfo> loaded = load(context);
				// Both lists change only on the UI thread, so the adapter never sees tasks and
				// rows out of step.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for (TaskInfo task : loaded) {
							tasks.add(task);
							// An empty placeholder row is added first so that show can fill it by
							// index.
							rows.add("");
							// Tasks that TaskHandleManager already has a record for start out
							// marked as done.
							show(tasks.size() - 1, TaskHandleManager.getInstance(context).hasRecord(task.getId()) ? "已完成" : "");
						}
					}
				});
			}
		}.start();
	}

	/** 任务列表：每个任务的目标是服务器配置的一个入口位的第一个入口 */
	private static List<TaskInfo> load(Context context) {
		List<TaskInfo> list = new ArrayList<TaskInfo>();
		try {
			InputStream in = new URL(TASKS_URL).openStream();
			JSONArray array = new JSONArray(new StreamReader(in).readAll());
			in.close();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// count 1 asks for just the first entry; a task whose slot has no entries is left
				// out.
				ArrayList entries = EntryManager.getInstance(context).getEntries(item.getString("entry"), 1);
				if (!entries.isEmpty()) {
					list.add(new TaskInfo(item.getString("id"), item.getString("type"), item.getInt("points"),
							(Entry) entries.get(0)));
				}
			}
		} catch (Exception e) {
			// Any failure, network or bad JSON, ends the loop, and the tasks parsed so far are
			// still returned.
			e.printStackTrace();
		}
		return list;
	}

	private void show(int position, String state) {
		TaskInfo task = tasks.get(position);
		// Example: text Foo, 20 points and state 进行中 give the row "Foo  +20积分  进行中".
		rows.set(position, task.getTarget().getText() + "  +" + task.getPoints() + "积分  " + state);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position indexes tasks and rows alike, since both lists were filled in the same order.
		TaskHandle handle = TaskHandleManager.getInstance(getApplicationContext()).getTaskHandle(tasks.get(position));
		handle.setListener(new RowCallback(position));
		handle.startTask(this);
	}

	/** 把任务进展显示在它的那一行；完成时得到积分 */
	private final class RowCallback implements TaskCallback {
		private final int position;

		RowCallback(int position) {
			this.position = position;
		}

		/**
		 * Every state change is posted to the UI thread, because show changes the list and the
		 * adapter.
		 */
		private void post(final String state) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					show(position, state);
				}
			});
		}

		@Override
		public void onTaskStart() {
			post("进行中");
		}

		@Override
		public void onTaskProgress(int progress) {
			post("下载中 " + progress + "%");
		}

		@Override
		public void onTaskReady() {
			post("已下载，等待安装");
		}

		@Override
		public void onTaskComplete() {
			TaskInfo task = tasks.get(position);
			// setPackage keeps the broadcast inside this app, which matches the non-exported
			// receiver; points go as a string because UserManager parses the extra with
			// Integer.parseInt.
			sendBroadcast(new Intent("com.fentalix.user.point_plus").setPackage(getPackageName())
					.putExtra("point", String.valueOf(task.getPoints()))
					.putExtra("detail", "完成任务" + task.getTarget().getText()));
			post("已完成");
		}

		@Override
		public void onTaskFailed() {
			post("失败");
		}
	}
}
