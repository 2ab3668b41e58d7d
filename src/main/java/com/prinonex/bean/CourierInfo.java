/*
 * Groups a courier's profile strings with the comments on that courier, held in discountList as
 * Comment objects, which is the shape the comment adapter takes.
 */
package com.prinonex.bean;

import java.util.List;

/**快递员详情**/
public class CourierInfo {
	private String headerimage; // 头像
	private String nickname; // 昵称
	private String mobile; // 手机号
	private String num; // 接单次数
	/**
	 * Kept as a string like every count and score here, so any arithmetic needs explicit parsing
	 * first.
	 */
	private String countcorse; // 评分
	private List<Comment> discountList; // 评价列表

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

	public String getCountcorse() {
		return countcorse;
	}

	public void setCountcorse(String countcorse) {
		this.countcorse = countcorse;
	}

	public List<Comment> getDiscountList() {
		return discountList;
	}

	public void setDiscountList(List<Comment> discountList) {
		this.discountList = discountList;
	}
}
