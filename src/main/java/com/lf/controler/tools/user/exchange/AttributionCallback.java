/*
 * Turns a JSON reply with address and operator strings into an AddressInfo and passes it to the
 * listener with false as the first argument. A parse error, or any status other than -3 and -6,
 * calls onResult(true, null), and -6 calls nothing.
 */
package com.lf.controler.tools.user.exchange;

import java.io.InputStream;

import org.json.JSONObject;

import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.controler.tools.entry.attribution.AddressInfo;
import com.fentalix.controler.tools.extend.StreamReader;

/**
 * 查询号码籍地的回调实现。
 */
final class AttributionCallback extends DownloadCallback {
	private final AttributionListener listener;
	AttributionCallback(AttributionListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onDownloadOver(int downloadStatus,
			DownloadRequest request, InputStream playLoad) {
		// 状态为 -3 时解析返回数据；为 -6 时不回调
		if (-3 == downloadStatus) {
			try {
				String s = new StreamReader(playLoad).readAll();
				JSONObject ob = new JSONObject(s);
				AddressInfo address = new AddressInfo();
				address.setAddress(ob.getString("address"));
				address.setOperator(ob.getString("operator"));
				listener.onResult(false, address);
			} catch (Exception e) {
				// getString throws on a missing key, so a reply without operator is reported as a
				// failure.
				listener.onResult(true, null);
				e.printStackTrace();
			}
		} else if (-6 != downloadStatus) {
			listener.onResult(true, null);
		}
	}
}
