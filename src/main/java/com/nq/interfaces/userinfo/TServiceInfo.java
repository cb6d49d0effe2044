/*
 * Names the user and the product a request is for, as TUserInfo.serviceInfo; both fields are plain
 * Strings tagged @Index 1 and 2.
 */
package com.nq.interfaces.userinfo;

import com.nq.thriftcommon.annotaion.Index;

/**
 * 服务信息bean
 * 
 */
public class TServiceInfo {

	@Index(1)
	public String uid; // 用户id

	@Index(2)
	public String businessId; // 产品id

	public String getBusinessId() {
		return businessId;
	}

	public String getUid() {
		return uid;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
