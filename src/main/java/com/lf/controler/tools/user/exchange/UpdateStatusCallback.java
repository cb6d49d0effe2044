package com.lf.controler.tools.user.exchange;

import java.io.InputStream;

import org.json.JSONObject;

import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.controler.tools.extend.StreamReader;

/**
 * 更新订单状态的回调：服务器返回 {"result":"success"} 时为成功。
 */
final class UpdateStatusCallback extends DownloadCallback {
	private OrderApi api;
	UpdateStatusCallback(OrderApi api) {
		this.api = api;
	}

	@Override
	public final void onDownloadOver(int downloadStatus,
			DownloadRequest request, InputStream playLoad) {
		// Reset first, so a status other than -3, a parse error, or a missing result key all read
		// as not updated.
		api.updated = false;
		if (-3 == downloadStatus) {
			try {
				String s = new StreamReader(playLoad).readAll();
				api.updated = "success".equals(new JSONObject(s).getString("result"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
