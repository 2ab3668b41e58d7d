/*
 * Holds the logged-in user's profile as the server returns it: id and token, account flags,
 * profile fields, notification settings, the current sending state, and two lists. The published
 * orders reuse SenderToInfo and the couriers that took them are ObBaseuserModel. Every scalar is a
 * string, including flags and states.
 */
package com.prinonex.bean;

import java.util.List;

/**用户信息**/
public class UserInfo {
	private String id; // 用户id
	private String toke; // 登录令牌
	private String type; // 用户类型 0普通用户
	private String password; // 支付密码
	private String mobile; // 手机号
	private String address; // 地址
	private String blackfrozen; // 是否冻结
	private String isfe;
	private String nickname; // 昵称
	private String headerimage; // 头像
	/**
	 * Compare the state with equals against its string codes, since == on strings tests identity.
	 */
	private String isre_order; // 发单状态 0无 1等待接单 2已接单
	private String sex; // 性别
	private String notdisturb; // 免打扰
	/**
	 * The push receiver does not read this field; its sound check uses Constant.MUTE against "1".
	 */
	private String mute; // 静音
	/**
	 * In this use the other SenderToInfo fields, such as mobile or zipcode, carry no part of the
	 * order.
	 */
	private List<SenderToInfo> re_order; // 发布的订单（id、快递公司name、发往地区area）
	private List<ObBaseuserModel> obuser; // 接单的快递员

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToke() {
		return toke;
	}

	public void setToke(String toke) {
		this.toke = toke;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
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

	public String getBlackfrozen() {
		return blackfrozen;
	}

	public void setBlackfrozen(String blackfrozen) {
		this.blackfrozen = blackfrozen;
	}

	public String getIsfe() {
		return isfe;
	}

	public void setIsfe(String isfe) {
		this.isfe = isfe;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeaderimage() {
		return headerimage;
	}

	public void setHeaderimage(String headerimage) {
		this.headerimage = headerimage;
	}

	public String getIsre_order() {
		return isre_order;
	}

	public void setIsre_order(String isre_order) {
		this.isre_order = isre_order;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getNotdisturb() {
		return notdisturb;
	}

	public void setNotdisturb(String notdisturb) {
		this.notdisturb = notdisturb;
	}

	public String getMute() {
		return mute;
	}

	public void setMute(String mute) {
		this.mute = mute;
	}

	public List<SenderToInfo> getRe_order() {
		return re_order;
	}

	public void setRe_order(List<SenderToInfo> re_order) {
		this.re_order = re_order;
	}

	public List<ObBaseuserModel> getObuser() {
		return obuser;
	}

	public void setObuser(List<ObBaseuserModel> obuser) {
		this.obuser = obuser;
	}
}
