/*
 * Runs HTTP GETs through load, which streams a body into any OutputStream and returns a status.
 * execute buffers the body in memory and calls back on the calling thread, executeAsync runs
 * execute on a shared three-thread pool, and addTask saves to a file on that pool. begin and end
 * guard one set shared by request tags and task ids, so a key can't run twice at once.
 */
package com.fentalix.controler.tools.download;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP 下载：execute 同步请求（回调返回后才结束），executeAsync 在后台线程请求，addTask 后台下载到文件。
 * 状态：-3 成功，-4 连接或服务器错误，-5 传输中断（长度不足、读写失败），-6 同一请求正在进行
 */
public class DownloadManager {

	private static DownloadManager instance;
	/** 进行中的请求 tag 与任务 id */
	private static final HashSet<String> running = new HashSet<String>();
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);

	protected DownloadManager() {
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public void execute(DownloadRequest request, DownloadCallback callback) {
		if (!begin(request.tag)) {
			// A duplicate tag gets -6 at once and nothing is sent.
			callback.onDownloadOver(-6, request, null);
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int status;
		try {
			status = load(request.url, request.timeout, out, null);
		} finally {
			// The key is freed before the callback, so the callback may issue the same request
			// again.
			end(request.tag);
		}
		callback.onDownloadOver(status, request, status == -3 ? new ByteArrayInputStream(out.toByteArray()) : null);
	}

	public void executeAsync(final DownloadRequest request, final DownloadCallback callback) {
		pool.execute(new Runnable() {
			@Override
			public void run() {
				execute(request, callback);
			}
		});
	}

	/** 下载到 task.path，结束后 task.listener.onFinished(状态, task) */
	public void addTask(Context context, final DownloadTask task) {
		// An existing file counts as done: -3 is reported on the calling thread without
		// downloading.
		if (!task.overwrite && new File(task.path).exists()) {
			if (task.listener != null) {
				task.listener.onFinished(-3, task);
			}
			return;
		}
		if (!begin(task.id)) {
			// A duplicate task id returns silently; its listener is not called.
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				int status;
				try {
					status = save(task, null);
				} finally {
					end(task.id);
				}
				if (task.listener != null) {
					task.listener.onFinished(status, task);
				}
			}
		});
	}

	private static boolean begin(String key) {
		synchronized (running) {
			return running.add(key);
		}
	}

	private static void end(String key) {
		synchronized (running) {
			running.remove(key);
		}
	}

	/** 先写到 path.tmp，完整下载后才改名为 path；失败时不留文件 */
	static int save(DownloadTask task, MultiFunDownload owner) {
		File file = new File(task.path);
		File tmp = new File(task.path + ".tmp");
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		int status;
		try {
			OutputStream out = new FileOutputStream(tmp);
			try {
				status = load(task.url, task.timeout, out, owner);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			status = -5;
		}
		if (status == -3) {
			// The old file is removed first so the rename has a free target; a failed rename
			// becomes -5.
			file.delete();
			if (tmp.renameTo(file)) {
				return -3;
			}
			status = -5;
		}
		// Reached on every failure, so no .tmp is left.
		tmp.delete();
		return status;
	}

	/** GET url，正文写入 out；owner 不为空时报进度，owner 暂停时中断 */
	static int load(String url, long timeout, OutputStream out, MultiFunDownload owner) {
		HttpURLConnection conn = null;
		boolean inBody = false;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Zero or less keeps the connection's defaults; the long becomes int milliseconds.
			if (timeout > 0) {
				conn.setConnectTimeout((int) timeout);
				conn.setReadTimeout((int) timeout);
			}
			// Any status other than 200, 206 included, is -4.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return -4;
			}
			inBody = true;
			long total = conn.getContentLength();
			long done = 0;
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				// Checked after each read, so a pause drops the chunk just read and returns -5.
				if (owner != null && owner.paused) {
					return -5;
				}
				out.write(buffer, 0, n);
				done += n;
				if (owner != null && total > 0) {
					// Percent so far: 4096 of 8192 bytes reports 50.
					owner.refresh((int) (done * 100 / total));
				}
			}
			// Length -1 (not sent) accepts any amount; otherwise 800 of 1000 bytes is -5.
			return total < 0 || done == total ? -3 : -5;
		} catch (IOException e) {
			// Errors before the 200 check, such as connect or timeout, are -4; during the body,
			// -5.
			return inBody ? -5 : -4;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
