/*
 * Parses a JSON array of exchange items into a new OrderGroupMap on OrderApi.exchangeItems, giving
 * each item the rate passed in. A parse error, or any status other than -3 and -6, sets the field
 * to null, which getExchangeItems turns into an exception; -6 leaves the field unchanged.
 */
package com.lf.controler.tools.user.exchange;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.controler.tools.extend.StreamReader;

/**
 * 请求订单分类项目集合的回调。
 */
final class ExchangeItemsCallback extends DownloadCallback {
	private OrderApi api;
	private final double rate;
	ExchangeItemsCallback(OrderApi api, double rate) {
		this.api = api;
		this.rate = rate;
	}

	@Override
	public final void onDownloadOver(int downloadStatus,
			DownloadRequest request, InputStream playLoad) {
		// 状态为 -3 时解析返回数据；为 -6 时保持原值
		if (-3 == downloadStatus) {
			try {
				// The new map is assigned before parsing, so a failure midway is caught and the
				// partly filled map is replaced with null rather than returned.
				api.exchangeItems = new OrderGroupMap();
				String s = new StreamReader(playLoad).readAll();
				JSONArray ob = new JSONArray(s);
				int size = ob.length();
				ExchangeItem record = null;
				for (int i = 0; i < size; i++) {
					record = new ExchangeItem();
					JSONObject item = ob.getJSONObject(i);
					record.setId(item.getString("id"));
					record.setAddress(item.getString("address"));
					record.setName(item.getString("name"));
					record.setRate(rate);
					record.setStringVerify(item.getString("stringVerify"));
					record.setType(item.getString("type"));
					record.setUnit(item.getString("unit"));
					record.setIntegral(item.getInt("integral"));
					api.exchangeItems.addItem(record);
				}
			} catch (Exception e) {
				e.printStackTrace();
				api.exchangeItems = null;
			}
		} else if (-6 != downloadStatus) {
			api.exchangeItems = null;
		}
	}
}
