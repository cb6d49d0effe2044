/*
 * Drives one task through its life. startTask branches on the task type: it wires ad-wrapper
 * receivers for "datask", starts a download with DownloadListener for "down", or launches an
 * installed app for "register". Results go to the one TaskCallback set with setListener.
 * complete() saves a done record through TaskHandleManager, drops the handle from the manager's
 * map and unregisters both receivers. done starts from the stored records, so a task finished
 * earlier stays finished.
 */
package com.lf.controler.tools.user.task;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.calranix.order.AppUtil;
import com.fentalix.controler.tools.download.DownloadCenter;
import com.fentalix.controler.tools.download.MultiFunDownload;

/**
 * 任务处理类
 */
public final class TaskHandle {
	TaskHandleManager manager;
	com.fentalix.entrance.task.bean.TaskInfo task;
	int state = 1;
	/**
	 * Guards startTask so that only "down" tasks run their branch more than once; the "datask"
	 * branch neither checks nor sets it.
	 */
	private boolean started;
	//是否已完成
	private boolean done;
	//任务完成的监听
	TaskCallback listener;

	private Context context;
	//安装广告软件收到安装事件后，会检查一次状态
	private HasAppInstall installReceiver;
	WPPointReceiver pointReceiver;

	//刷新时间，用于控制刷新频率
	private long lastRefreshTime;

	private MultiFunDownload downloader;
	boolean paused;

	/**
	 * 构造函数 
	 */
	TaskHandle(Context context, com.fentalix.entrance.task.bean.TaskInfo task) {
		manager = TaskHandleManager.getInstance(context.getApplicationContext());
		this.task = task;
		this.context = context;

		// Because this reads persisted records, a task saved as done never refreshes points or
		// completes again on a new handle.
		done = manager.getStore().contains(task.getId());
	}

	private void unregisterReceivers() {
		try {
			if (installReceiver != null) {
				context.getApplicationContext().unregisterReceiver(installReceiver);
				installReceiver = null;
			}
			if (pointReceiver != null) {
				context.getApplicationContext().unregisterReceiver(pointReceiver);
				pointReceiver = null;
			}
		} catch (Exception e) {
			/* ignore */
		}
	}

	/**
	 * 开始
	 */
	public synchronized void start() {
		startTask(context);
	}

	public void onProgress(int position) {
		this.state = 2;
	}

	/**
	 * 根据任务类型启动
	 * @param context
	 */
	public synchronized void startTask(final Context context) {
		if ("datask".equals(task.getType())) {
			// init runs on every call, but installReceiver is registered only once per handle; an
			// app install then leads to a delayed point query.
			com.fentalix.da.wrapper.DAWrapper.getInstance(context).init(context, new AdInitListener(this, context));
			if (installReceiver == null) {
				installReceiver = new HasAppInstall(this, context);
				IntentFilter packageFilter = new IntentFilter();
				packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
				packageFilter.addDataScheme("package");
				context.getApplicationContext().registerReceiver(installReceiver, packageFilter);
			}
		} else if (!started || "down".equals(task.getType())) {
			
			if(listener != null) listener.onTaskStart();
			
			if ("down".equals(task.getType())) {
				String url = task.getTarget().getIntent().getStringExtra("download_url");
				if (url != null) {
					downloader = DownloadCenter.getInstance(context).getDownload(url);
					// A file that is already downloaded reports ready at once, and start() is
					// still called with the listener attached.
					if (downloader.isDownloaded()) {
						if(listener != null) listener.onTaskReady();
					}
					downloader.setDownloadListener(new DownloadListener(this));
					downloader.start();
				}
			} else if ("register".equals(task.getType())) {
				//先检查应用是否存在，存在则直接启动打开，不存在则toast提醒
				Intent intent = AppUtil.getLaunchIntent(context, task.getTarget().getIntent().getPackage());
				// A null launch intent means the target package can't be launched, so a toast is
				// shown and the task is reported as failed.
				if(intent != null) {
					context.startActivity(intent);
					//将此任务设置为完成状态
					complete();
				} else {
					Toast.makeText(context, "软件找不到啦", Toast.LENGTH_LONG).show();
					if(listener != null) listener.onTaskFailed();
				}
			}
			started = true;
		}
	}

	/**
	 * 设置任务完成监听
	 * @param listener
	 */
	public void setListener(TaskCallback listener) {
		this.listener = listener;
	}

	protected final void setTask(com.fentalix.entrance.task.bean.TaskInfo task) {
		this.task = task;
	}

	public void registerPointReceiver(final Context context) {
		if(done) return;
		//刷新时间限制5s
		long now = System.currentTimeMillis();
		// Allows at most one refresh per 5000 ms: after a refresh at t=8000, a call at t=12000
		// returns, while one at t=13001 goes ahead.
		if(now - lastRefreshTime <= 5000) return;
		lastRefreshTime = now;

		if ("datask".equals(task.getType())) {
			// The first call registers the point receiver and queries once init is over; later
			// calls query directly.
			if (pointReceiver == null) {
				pointReceiver = new WPPointReceiver(this);
				IntentFilter packageFilter = new IntentFilter();
				packageFilter.addAction("com.fentalix.da.wrapper.point_change");
				context.getApplicationContext().registerReceiver(pointReceiver, packageFilter);

				com.fentalix.da.wrapper.DAWrapper.getInstance(context).init(context, new com.fentalix.da.wrapper.AdInitCallback() {
					@Override
					public void onAdInitOver(final String status) {
						com.fentalix.da.wrapper.DAWrapper.getInstance(context).queryPoints(context);
					}
				});
			} else {
				com.fentalix.da.wrapper.DAWrapper.getInstance(context).queryPoints(context);
			}
		}
	}

	public boolean isPaused() {
		return paused;
	}

	public void pause() {
		if ("down".equals(task.getType()) && downloader!= null) {
			downloader.pause();
			paused = true;
		}
	}

	public void resume() {
		if ("down".equals(task.getType()) && downloader!= null) {
			downloader.resume();
			paused = false;
		}
	}

	/**
	 * 将此任务设置为完成状态
	 * 
	 */
	public void complete() {
		// Returning early on repeat calls makes the record save, the map removal and
		// onTaskComplete happen once. After removal, the next getTaskHandle call builds a fresh
		// handle, which reads done from the store.
		if(done) return;
		//保存进度
		manager.saveRecord(task.getId(), true);
		//清空此处理者
		manager.getTaskHandles().remove(task.getId());
		//已完成
		done = true;
		
		if(listener != null) {
			//任务完成回掉监听通知
			listener.onTaskComplete();
			System.out.println("任务完成的回调");
		}
		
		//解绑
		unregisterReceivers();
	}

	@Override
	protected final void finalize() throws Throwable {
		unregisterReceivers();
		super.finalize();
	}
}
