/*
 * Parse target for one redeemable item, visible only to this package. Package-private setters take
 * the server's field names, and the getters read them under their usage names. rate and
 * stringVerify are the only fields whose getters keep their own names.
 */
package com.lf.controler.tools.user.exchange;

/**
 * 可兑换的一个礼品项目（服务器 presentGet.json 的一项）。
 * 解析时按服务器字段名写入，各处按用途名读取：
 * id 即项目的键 key / label（提交订单时的 multilist_id），address 即地区 region，
 * name 即面值代码 code（如 "10"），type 即分类和标题 title，integral 即所需积分 value。
 */
final class ExchangeItem {
	private String id;
	private String address;
	private String name;
	/**
	 * rate and stringVerify are stored as given and read back through getters of the same name.
	 */
	private double rate;
	private String type;
	private String unit;
	private int integral;
	private String stringVerify;

	ExchangeItem() {
	}

	void setId(String id) {
		this.id = id;
	}

	void setAddress(String address) {
		this.address = address;
	}

	void setName(String name) {
		this.name = name;
	}

	void setRate(double rate) {
		this.rate = rate;
	}

	void setStringVerify(String stringVerify) {
		this.stringVerify = stringVerify;
	}

	void setType(String type) {
		this.type = type;
	}

	void setUnit(String unit) {
		this.unit = unit;
	}

	void setIntegral(int integral) {
		this.integral = integral;
	}

	/**
	 * getKey and getLabel both return id, so key and label can never differ.
	 */
	String getKey() {
		return id;
	}

	String getLabel() {
		return id;
	}

	String getRegion() {
		return address;
	}

	String getCode() {
		return name;
	}

	/**
	 * getType and getTitle both return type, so a title is never separate from its category.
	 */
	String getType() {
		return type;
	}

	String getTitle() {
		return type;
	}

	String getUnit() {
		return unit;
	}

	/**
	 * Returns the points cost stored by setIntegral.
	 */
	int getValue() {
		return integral;
	}

	double getRate() {
		return rate;
	}

	/** 账号（手机号、QQ号）须符合的正则 */
	String getStringVerify() {
		return stringVerify;
	}
}
