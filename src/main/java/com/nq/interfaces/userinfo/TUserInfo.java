/*
 * Bundles the service, handset and client descriptions passed as userInfo to every
 * TLauncherService.Iface method. Each part is a separate nested object that stays null until set,
 * and the getters return those same objects rather than copies.
 */
package com.nq.interfaces.userinfo;

import com.nq.thriftcommon.annotaion.Index;

/**
 * 用户信息
 * 
 */
public class TUserInfo {

	@Index(1)
	public TServiceInfo serviceInfo; // 服务信息

	@Index(2)
	public TMobileInfo mobileInfo; // 用户手机信息

	@Index(3)
	public TClientInfo clientInfo; // 终端信息

	public TClientInfo getClientInfo() {
		return clientInfo;
	}

	public TMobileInfo getMobileInfo() {
		return mobileInfo;
	}

	public TServiceInfo getServiceInfo() {
		return serviceInfo;
	}

	public void setClientInfo(TClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}

	public void setMobileInfo(TMobileInfo mobileInfo) {
		this.mobileInfo = mobileInfo;
	}

	public void setServiceInfo(TServiceInfo serviceInfo) {
		this.serviceInfo = serviceInfo;
	}

}
