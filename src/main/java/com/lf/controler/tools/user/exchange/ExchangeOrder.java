/*
 * Serializable order for outside callers, filled through package-private setters and read through
 * public getters named for their use. channel and status can be set but have no getters.
 */
package com.lf.controler.tools.user.exchange;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户的一个兑换订单。由服务器的订单记录转换而来：
 * name 为礼品分类(type)，value 为面值，unit 为面值单位。
 */
public final class ExchangeOrder implements Serializable {
	/**
	 * A fixed version id keeps saved orders readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String orderId;
	private Date time;
	private String name;
	private String status;
	private String unit;
	private String value;
	private String channel;

	void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	void setTime(Date time) {
		this.time = time;
	}

	void setName(String name) {
		this.name = name;
	}

	void setStatus(String status) {
		this.status = status;
	}

	void setUnit(String unit) {
		this.unit = unit;
	}

	void setValue(String value) {
		this.value = value;
	}

	void setChannel(String channel) {
		this.channel = channel;
	}

	public String getOrderNumber() {
		return orderId;
	}

	/**
	 * Returns the stored Date itself, so a change to it also changes the order.
	 */
	public Date getCreateDate() {
		return time;
	}

	public String getType() {
		return name;
	}

	public int getValue() {
		// value is stored as text and parsed on each call, so "10" gives 10; a null or non-numeric
		// value throws NumberFormatException.
		return Integer.parseInt(value);
	}

	public String getUnit() {
		return unit;
	}
}
