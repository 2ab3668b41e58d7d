/*
 * Holds one shipping bill: company name, bill number and the bill's images as Images objects. Both
 * classes are Serializable, which a serialized Goods needs for its image list.
 */
package com.prinonex.bean;

import java.io.Serializable;
import java.util.List;

/**快递单**/
public class Goods implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name; // 快递公司
	private String number; // 快递单号
	private List<Images> bilimage; // 快递单图片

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

	public List<Images> getBilimage() {
		return bilimage;
	}

	public void setBilimage(List<Images> bilimage) {
		this.bilimage = bilimage;
	}
}
