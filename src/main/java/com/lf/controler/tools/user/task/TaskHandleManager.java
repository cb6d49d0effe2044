/*
 * Process-wide registry of TaskHandle objects keyed by task id, backed by a TaskRecordStore that
 * persists completion records. getTaskHandle reuses a cached handle and only swaps in the newer
 * task object, so the listener and receivers on it survive. It also holds a static helper that
 * draws a bitmap over a solid colour with XOR blending.
 */
package com.lf.controler.tools.user.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.fentalix.controler.tools.extend.SaveTime;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务处理类的管理
 * 
 * @name          TaskHandleManager
 */
@SuppressWarnings("unchecked")
public class TaskHandleManager {

	private static TaskHandleManager instance;

	private Context context;
	/**  任务id，任务处理 数组Map**/
	private Map taskHandles;
	/**保存的数据配置**/
	private TaskRecordStore store;

	public TaskHandleManager() {
	}

	private TaskHandleManager(Context context) {
		this.context = context;
		this.taskHandles = new HashMap();
		this.store = new TaskRecordStore(context);
	}
	/**
	 * 按一定比例添加遮罩, 使图片变暗
	 */
	public static Bitmap drawXorBitmap(Bitmap bitmap, int color, int width, int height, int left, int top) {

		// The result is always width × height, and the source is drawn at (left, top). With XOR,
		// pixels where both the colour and the bitmap are opaque become transparent.
		Bitmap xorBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(xorBitmap);
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
		paint.setXfermode(mode);
		//遮罩色
		canvas.drawColor(color);
		canvas.drawBitmap(bitmap, left, top, paint);
		return xorBitmap;
	}
	public static synchronized TaskHandleManager getInstance(Context context) {
		// The context given on the first call is kept for the life of the process; contexts passed
		// later are ignored.
		if (instance == null) {
			instance = new TaskHandleManager(context);
		}
		return instance;
	}
	/**
	 * 获取处理类
	 */
	public final synchronized TaskHandle getTaskHandle(com.fentalix.entrance.task.bean.TaskInfo task) {
		TaskHandle handle = (TaskHandle) taskHandles.get(task.getId());
		if (handle == null) {
			handle = new TaskHandle(context, task);
			taskHandles.put(task.getId(), handle);
		} else {
			handle.setTask(task);
		}
		return handle;
	}

	public final Map getTaskHandles() {
		return taskHandles;
	}

	/**
	 * 保存记录
	 * @param key
	 * @param isDone 是否要完成的标记
	 */
	public final void saveRecord(String key, boolean isDone) {
		TaskRecord record = new TaskRecord();
		record.setId(key);
		// Only a done record gets a time, taken from SaveTime.
		if (isDone) {
			record.setDone(true);
			record.setTime(SaveTime.getInstance(context).getTime());
		} else {
			record.setDone(false);
		}
		store.save(record);
	}
	public final boolean hasRecord(String key) {
		return store.contains(key);
	}
	protected final TaskRecordStore getStore() {
		return store;
	}
}
