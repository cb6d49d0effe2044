/*
 * Reads the rate field of a JSON reply into OrderApi.rate, truncating it to int (3.9 becomes 3). A
 * parse error, or any status other than -3 and -6, sets -1, which fetchRate turns into an
 * exception; -6 leaves the previous value.
 */
package com.lf.controler.tools.user.exchange;

import java.io.InputStream;

import org.json.JSONObject;

import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.controler.tools.extend.StreamReader;

/**
 * 获取汇率的回调。
 */
final class RateCallback extends DownloadCallback {
	private OrderApi api;
	RateCallback(OrderApi api) {
		this.api = api;
	}
	@Override
	public final void onDownloadOver(int downloadStatus,
			DownloadRequest request, InputStream playLoad) {
		// 状态为 -3 时解析返回数据；为 -6 时保持原值
		if (-3 == downloadStatus) {
			try {
				String s = new StreamReader(playLoad).readAll();
				JSONObject ob = new JSONObject(s);
				double rate = ob.getDouble("rate");
				api.rate = (int) rate;
			} catch (Exception e) {
				api.rate = -1;
				e.printStackTrace();
			}
		} else if (-6 != downloadStatus) {
			api.rate = -1;
		}
	}
}
