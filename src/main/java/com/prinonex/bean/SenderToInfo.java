/*
 * Holds one sender or recipient contact with name, phone, detailed address, region text, postal
 * code and a default flag, and is Serializable so it can be put into an intent or bundle. UserInfo
 * also reuses it for published orders, where name holds the company and area the destination.
 */
package com.prinonex.bean;

import java.io.Serializable;

/**寄件人、收件人信息**/
public class SenderToInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id; // 联系人id
	private String name; // 姓名
	private String mobile; // 手机号
	private String address; // 详细地址
	private String area; // 所在地区
	private String zipcode; // 邮编
	/**
	 * "1".equals(thedefault) tests the flag and also handles a null value.
	 */
	private String thedefault; // 是否默认 1默认

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getThedefault() {
		return thedefault;
	}

	public void setThedefault(String thedefault) {
		this.thedefault = thedefault;
	}
}
