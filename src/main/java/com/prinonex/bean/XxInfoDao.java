/*
 * Holds a courier's details carried in a message as five plain strings: header image, name, the
 * distance field, order count and mobile. Each field has a getter and setter that do no checks, so
 * any value stays null until it is set.
 */
package com.prinonex.bean;

/**消息中的快递员信息**/
public class XxInfoDao {
	private String headerimage; // 头像
	private String name; // 姓名
	private String distance; // 评分
	private String countNum; // 接单次数
	private String mobile; // 手机号

	public String getHeaderimage() {
		return headerimage;
	}

	public void setHeaderimage(String headerimage) {
		this.headerimage = headerimage;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getCountNum() {
		return countNum;
	}

	public void setCountNum(String countNum) {
		this.countNum = countNum;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
