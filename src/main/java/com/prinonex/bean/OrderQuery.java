/*
 * Holds one past lookup as a company name and bill number, which the history adapter shows with
 * labels.
 */
package com.prinonex.bean;

/**查件历史（快递单）**/
public class OrderQuery {
	private String name; // 快递公司
	private String number; // 快递单号

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
