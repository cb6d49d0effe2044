/*
 * Plain holder for a number's region and carrier, set and read through setters and getters with no
 * checks.
 */
package com.fentalix.controler.tools.entry.attribution;

/**
 * 号码归属地：地区和运营商。
 */
public class AddressInfo {
	private String address;
	private String operator;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getAddress() {
		return address;
	}

	public String getOperator() {
		return operator;
	}
}
