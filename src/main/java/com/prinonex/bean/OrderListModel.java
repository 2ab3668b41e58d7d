/*
 * Holds one row of the user's order list: id, number, price and three timestamps, all as strings,
 * plus a status code string.
 */
package com.prinonex.bean;

/**我的订单列表**/
public class OrderListModel {
	private String id; // 订单id
	private String ordernum; // 订单编号
	private String price; // 订单金额
	private String ordertime; // 发单时间
	private String arrivetime; // 到达时间
	private String paytime; // 付款时间
	/**
	 * The code is a string, so it must be compared with equals against "0", "1", "2" or "4"; == on
	 * strings tests identity, not content.
	 */
	private String ustatus; // 订单状态 0待收货 1待支付 2已完成 4已取消

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public String getArrivetime() {
		return arrivetime;
	}

	public void setArrivetime(String arrivetime) {
		this.arrivetime = arrivetime;
	}

	public String getPaytime() {
		return paytime;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public String getUstatus() {
		return ustatus;
	}

	public void setUstatus(String ustatus) {
		this.ustatus = ustatus;
	}
}
