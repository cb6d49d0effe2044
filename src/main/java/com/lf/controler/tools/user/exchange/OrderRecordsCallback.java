/*
 * Parses a JSON reply holding a records array and a pageCount into the shared OrderApi, for one
 * page of orders of a single status. When the download status is -3, the whole body is read and
 * each records element becomes an ExchangeRecord.
 */
package com.lf.controler.tools.user.exchange;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.controler.tools.extend.StreamReader;

/**
 * 按状态分页查询订单的回调：服务器返回总页数和这一页的订单记录。
 */
final class OrderRecordsCallback extends DownloadCallback {
	private OrderApi api;
	/** 所查询的订单状态 */
	private final String status;
	OrderRecordsCallback(OrderApi api, String status) {
		this.api = api;
		this.status = status;
	}

	@Override
	public final void onDownloadOver(int downloadStatus,
			DownloadRequest request, InputStream playLoad) {
		// 状态为 -3 时解析返回数据，其余时 records 保持为空即失败
		if (-3 == downloadStatus) {
			try {
				String s = new StreamReader(playLoad).readAll();
				JSONObject ob = new JSONObject(s);
				JSONArray array = ob.getJSONArray("records");
				List list = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					list.add(new ExchangeRecord(array.getJSONObject(i)));
				}
				// These fields are assigned only after the loop, so a bad element or a missing
				// pageCount throws first and leaves pageCount, records and ready as they were.
				api.pageCount = ob.getInt("pageCount");
				api.records = list;
				api.ready = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
