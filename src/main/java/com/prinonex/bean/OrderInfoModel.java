/*
 * Holds one message about an order, where type tells whether a courier took or cancelled it,
 * linked to the published order, the courier and the order through three separate id strings.
 */
package com.prinonex.bean;

/**消息**/
public class OrderInfoModel {
	private String id; // 消息id
	/**
	 * Stored as a string code, so callers compare against "1" or "2" with equals rather than as
	 * numbers.
	 */
	private String type; // 1接取订单 2取消订单
	private String numberNO; // 订单号
	/**
	 * Message time is text as sent, not a parsed date.
	 */
	private String prompttime; // 消息时间
	private String release_orderid; // 发布订单id
	private String taskuserid; // 快递员id
	private String orderid; // 订单id

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNumberNO() {
		return numberNO;
	}

	public void setNumberNO(String numberNO) {
		this.numberNO = numberNO;
	}

	public String getPrompttime() {
		return prompttime;
	}

	public void setPrompttime(String prompttime) {
		this.prompttime = prompttime;
	}

	public String getRelease_orderid() {
		return release_orderid;
	}

	public void setRelease_orderid(String release_orderid) {
		this.release_orderid = release_orderid;
	}

	public String getTaskuserid() {
		return taskuserid;
	}

	public void setTaskuserid(String taskuserid) {
		this.taskuserid = taskuserid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
}
