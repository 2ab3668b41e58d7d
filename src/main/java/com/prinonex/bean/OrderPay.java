/*
 * Gathers what a payment screen needs in one object: the courier's profile and stats, the parcel
 * count, the freight price and the user's current balance, all as strings.
 */
package com.prinonex.bean;

/**付款信息**/
public class OrderPay {
	private String headerimage; // 快递员头像
	private String name; // 快递员姓名
	private String stats; // 快递员评分
	private String commentNum; // 接单次数
	private String mobile; // 快递员手机号
	private String num; // 包裹数
	/**
	 * Price and balance are both strings, so comparing them, for example to see whether the
	 * balance covers the freight, requires parsing both to numbers first.
	 */
	private String price; // 运费
	private String money; // 账户余额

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

	public String getStats() {
		return stats;
	}

	public void setStats(String stats) {
		this.stats = stats;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
