/*
 * Serves two shapes of server record in one class. Courier entries use id, name, mobile,
 * headerimage, stats, countNum and statstime2, while wallet records use name as the entry type
 * plus money and addtime.
 */
package com.prinonex.bean;

/**快递员信息，也用作钱包收支记录**/
public class ObBaseuserModel {
	private String id; // 快递员id
	private String name; // 快递员姓名；收支记录的名目
	private String mobile; // 手机号
	private String headerimage; // 头像
	private String stats; // 评分
	private String countNum; // 接单次数
	/**
	 * Kept as text; parse it with the noted pattern before comparing or sorting times.
	 */
	private String statstime2; // 接单时间 yyyy-MM-dd HH:mm:ss
	/**
	 * Money stays a string, so amounts are shown exactly as sent; the wallet adapter only appends
	 * the currency unit.
	 */
	private String money; // 收支金额
	private String addtime; // 收支时间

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

	public String getHeaderimage() {
		return headerimage;
	}

	public void setHeaderimage(String headerimage) {
		this.headerimage = headerimage;
	}

	public String getStats() {
		return stats;
	}

	public void setStats(String stats) {
		this.stats = stats;
	}

	public String getCountNum() {
		return countNum;
	}

	public void setCountNum(String countNum) {
		this.countNum = countNum;
	}

	public String getStatstime2() {
		return statstime2;
	}

	public void setStatstime2(String statstime2) {
		this.statstime2 = statstime2;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
