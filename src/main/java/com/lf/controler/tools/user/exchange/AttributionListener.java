package com.lf.controler.tools.user.exchange;

import com.fentalix.controler.tools.entry.attribution.AddressInfo;

/**
 * 号码归属地查询结果的监听。
 */
public interface AttributionListener {
	/**
	 * @param error 查询失败时为 true
	 * @param address 归属地和运营商，失败时为 null
	 */
	void onResult(boolean error, AddressInfo address);
}
