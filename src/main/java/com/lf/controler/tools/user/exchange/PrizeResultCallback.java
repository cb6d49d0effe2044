/*
 * Pull-parses an XML reply as UTF-8 and, once it parses to the end, stores a new OrderDetail in
 * OrderApi.prizeResult.
 */
package com.lf.controler.tools.user.exchange;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

import com.fentalix.controler.tools.download.DownloadRequest;

/**
 * 查询抽奖结果的回调：服务器以 XML 返回，整篇读通即得到结果。
 */
final class PrizeResultCallback extends DownloadCallback {
	private OrderApi api;
	PrizeResultCallback(OrderApi api) {
		this.api = api;
	}

	@Override
	public final void onDownloadOver(int downloadStatus,
			DownloadRequest request, InputStream playLoad) {
		if (-3 == downloadStatus) {
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(playLoad, "UTF-8");
				// Walking every event up to END_DOCUMENT makes malformed XML throw here, before
				// prizeResult is assigned.
				while (parser.next() != XmlPullParser.END_DOCUMENT) {
				}
				api.prizeResult = new OrderDetail();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
