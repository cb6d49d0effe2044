/*
 * Reacts to status reports from a font download started by FontEditor.downloadAssembly. On success
 * it clears the font's downloading mark, signals the progress handler, shows a processing toast
 * and, while the editor's downloading flag is false, starts a DownloadThread with new progress and
 * completion callbacks. Network or server errors show a failure toast, and in-progress reports
 * only signal the handler. Nothing runs once the editor's grid has been released.
 */
package com.fentalix.screensaver.view.content.custom.toolview;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fentalix.screensaver.controler.content.editor.ScreenAssembly;
import com.fentalix.screensaver.controler.tools.ResultListener;
import com.fentalix.tool.ResourceUtil;

/**
 * 字体下载回调
 */
final class FontDownloadListener extends ResultListener {

	private final ScreenAssembly assembly;

	private final Handler handler;
	
	final FontEditor owner;

	FontDownloadListener(FontEditor owner, ScreenAssembly assembly, Handler handler) {
		this.owner = owner;
		this.assembly = assembly;
		this.handler = handler;
	}

	@Override
	public final void onDownloadStatus(String id, String downloadStatus) {
		if (owner.gridView != null) {
			if (downloadStatus.equals("success")) {
				
				// Set to false rather than removed, so the id stays in the map but no longer marks
				// a running download.
				owner.downloadingMap.put(assembly.getId(), false);
				
				// 通知更新列表状态
				Message msg = handler.obtainMessage();
				// The message carries no what code or object; it serves only as a signal to the
				// handler.
				handler.sendMessage(msg);

				final LoadCallback callback = new ResourceLoadCallback(this);
				
				int tip = ResourceUtil.getStringId(
						owner.getContext(), "toast_diy_loading_font");
				// 提示用户资源正在处理中
				Toast.makeText(owner.getContext(), tip, Toast.LENGTH_SHORT
						).show();
				// Only one DownloadThread is started while the flag is false; otherwise the user
				// sees just the toast.
				if (!owner.downloading) {
					// 进度对象 ：此对象会复制给最先下载好的动画项
					ProgressCallback pc = new ProgressCallback(owner, callback, assembly);
					// 捕获下载结束
					CompletionCallback cc = new CompletionCallback(owner, assembly, callback);
					// 启动下载动画信息资源线程
					DownloadThread thread = new DownloadThread(
							owner, callback, cc, assembly, pc);
					thread.start();
				}
			} else if (downloadStatus.equals("download_err")
					|| downloadStatus.equals("server_err")) {
				Toast.makeText(
						owner.getContext(),
						owner.getContext().getResources()
								.getString(ResourceUtil.getStringId(owner.getContext(), "toast_down_res_fail")),
						Toast.LENGTH_LONG).show();
			} else if (downloadStatus.equals("downloading")) {
				// In-progress reports send the same empty signal as success, without touching the
				// downloading map.
				Message msg = handler.obtainMessage();
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public final void onStart() {

	}
}
