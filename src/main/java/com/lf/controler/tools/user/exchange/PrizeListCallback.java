/*
 * Turns a JSON array of strings into OrderApi.prizes when the download status is -3.
 */
package com.lf.controler.tools.user.exchange;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.controler.tools.extend.StreamReader;

/**
 * 获取某类礼品列表的回调：服务器返回礼品名的数组。
 */
final class PrizeListCallback extends DownloadCallback {
	private OrderApi api;
	PrizeListCallback(OrderApi api) {
		this.api = api;
	}

	@Override
	public final void onDownloadOver(int downloadStatus,
			DownloadRequest request, InputStream playLoad) {
		if (-3 == downloadStatus) {
			try {
				// The body must be a top-level JSON array; a parse error or a non-string element
				// lands in the catch, and prizes keeps its earlier value.
				JSONArray array = new JSONArray(new StreamReader(playLoad).readAll());
				List list = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					list.add(array.getString(i));
				}
				api.prizes = list;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
