/*
 * Mutable holder for one gift category. The setters are package-private, so only code in this
 * package fills it, and outside callers can only read. label and items can be set but have no
 * getters.
 */
package com.lf.controler.tools.user.exchange;

import java.util.List;

/**
 * 礼品分类：标题、单位、每单位所需积分(count)、该分类的面值列表和地区。
 * 分类以 type 为键（getId），地区即默认地区。
 */
public final class ExchangeGroup {
	private String label;
	/**
	 * Stores the list reference as given, without copying it.
	 */
	private List<String> items;
	private int count;
	private String title;
	private String unit;
	private String type;
	private String region;
	private String stringVerify;

	void setLabel(String label) {
		this.label = label;
	}

	void setItems(List<String> items) {
		this.items = items;
	}

	void setCount(int count) {
		this.count = count;
	}

	void setTitle(String title) {
		this.title = title;
	}

	void setUnit(String unit) {
		this.unit = unit;
	}

	void setType(String type) {
		this.type = type;
	}

	void setRegion(String region) {
		this.region = region;
	}

	void setStringVerify(String stringVerify) {
		this.stringVerify = stringVerify;
	}

	/**
	 * Groups are keyed by type, so two groups with the same type have the same id.
	 */
	public String getId() {
		return type;
	}

	public String getDefaultRegion() {
		return region;
	}

	public String getTitle() {
		return title;
	}

	public String getUnit() {
		return unit;
	}

	/** 每单位面值所需积分 */
	public int getCount() {
		return count;
	}

	/** 账号（手机号、QQ号）须符合的正则 */
	public String getStringVerify() {
		// Null when no pattern was set.
		return stringVerify;
	}
}
