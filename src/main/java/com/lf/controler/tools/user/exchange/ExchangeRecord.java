/*
 * Parses one server order JSON object in its constructor. Eight keys are required, and getString
 * and getLong throw JSONException on any missing key, so a partial record is never built. unit can
 * be replaced later, and title and amount are set only through setters.
 */
package com.lf.controler.tools.user.exchange;

import org.json.JSONObject;

/**
 * 服务器上的一条订单记录（提交订单的结果、查询订单的一行）。
 */
final class ExchangeRecord {
	private final String id;
	private final String orderId;
	private final long time;
	private final String name;
	private final String status;
	/**
	 * Not final because setUnit can replace the server's value after parsing.
	 */
	private String unit;
	private final String value;
	private final String channel;
	private String title;
	private int amount;

	/** 由服务器返回的一条订单 JSON 生成 */
	ExchangeRecord(JSONObject ob) throws Exception {
		id = ob.getString("id");
		orderId = ob.getString("orderId");
		// A raw long from JSON; getLong also accepts a numeric string.
		time = ob.getLong("time");
		name = ob.getString("name");
		status = ob.getString("status");
		unit = ob.getString("unit");
		value = ob.getString("value");
		channel = ob.getString("channel");
	}

	String getId() {
		return id;
	}

	String getOrderId() {
		return orderId;
	}

	long getTime() {
		return time;
	}

	String getName() {
		return name;
	}

	String getStatus() {
		return status;
	}

	String getUnit() {
		return unit;
	}

	String getValue() {
		return value;
	}

	String getChannel() {
		return channel;
	}

	void setTitle(String title) {
		this.title = title;
	}

	/**
	 * title and amount start empty (null and 0) and have no getters.
	 */
	void setAmount(int amount) {
		this.amount = amount;
	}

	void setUnit(String unit) {
		this.unit = unit;
	}
}
