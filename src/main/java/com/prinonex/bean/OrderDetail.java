/*
 * Holds the full view of one order as the server sends it: the assigned courier's profile, the
 * order's number, time, parcel count, weight, price and status, and the list of bills in billall.
 * All scalar values are strings. OrderDetail, Goods and Images are all Serializable, so the whole
 * detail with its bills and their images can go into an intent or bundle.
 */
package com.prinonex.bean;

import java.io.Serializable;
import java.util.List;

/**订单详情**/
public class OrderDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id; // 订单id
	private String userid; // 快递员id
	private String headerimage; // 快递员头像
	private String nickname; // 快递员昵称
	private String countcorse; // 快递员评分
	private String countNum; // 接单次数
	private String mobile; // 快递员手机号
	private String ordernum; // 订单编号
	private String ordertime; // 发单时间
	/**
	 * Parcel count and weight are text too; no unit is attached in this class.
	 */
	private String num; // 包裹数量
	private String weigh; // 包裹重量
	/**
	 * The price is kept as text, so comparisons or sums need parsing first.
	 */
	private String price; // 订单金额
	private String ustatus; // 订单状态
	/**
	 * Each Goods is one bill with its own image list, so an order can carry several bills.
	 */
	private List<Goods> billall; // 快递单

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getHeaderimage() {
		return headerimage;
	}

	public void setHeaderimage(String headerimage) {
		this.headerimage = headerimage;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCountcorse() {
		return countcorse;
	}

	public void setCountcorse(String countcorse) {
		this.countcorse = countcorse;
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

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getWeigh() {
		return weigh;
	}

	public void setWeigh(String weigh) {
		this.weigh = weigh;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUstatus() {
		return ustatus;
	}

	public void setUstatus(String ustatus) {
		this.ustatus = ustatus;
	}

	public List<Goods> getBillall() {
		return billall;
	}

	public void setBillall(List<Goods> billall) {
		this.billall = billall;
	}
}
