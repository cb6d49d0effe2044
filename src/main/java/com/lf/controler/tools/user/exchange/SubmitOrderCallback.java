/*
 * Parses the JSON object returned for a submitted order into OrderApi.submitResult as an
 * ExchangeRecord.
 */
package com.lf.controler.tools.user.exchange;

import java.io.InputStream;

import org.json.JSONObject;

import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.controler.tools.extend.StreamReader;

/**
 * 提交订单的回调：服务器返回新订单的记录。
 */
final class SubmitOrderCallback extends DownloadCallback {
	private OrderApi api;
	SubmitOrderCallback(OrderApi api) {
		this.api = api;
	}

	@Override
	public final void onDownloadOver(int downloadStatus,
			DownloadRequest request, InputStream playLoad) {
		// 状态为 -3 时解析返回数据，其余都算提交失败
		if (-3 == downloadStatus) {
			try {
				String s = new StreamReader(playLoad).readAll();
				api.submitResult = new ExchangeRecord(new JSONObject(s));
			} catch (Exception e) {
				// A parse failure clears submitResult to null; a status other than -3 never
				// reaches this point and leaves submitResult as it was.
				api.submitResult = null;
				e.printStackTrace();
			}
		}
	}
}
