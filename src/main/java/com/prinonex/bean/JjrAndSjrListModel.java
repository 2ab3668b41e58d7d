/*
 * Holds a list whose elements are this same type, so instances can nest; the list starts null.
 */
package com.prinonex.bean;

import java.util.List;

/**经纪人与送件人列表实体类**/
public class JjrAndSjrListModel {
	private List<JjrAndSjrListModel> item=null;

	public List<JjrAndSjrListModel> getItem() {
		return item;
	}

	public void setItem(List<JjrAndSjrListModel> item) {
		this.item = item;
	}
	
	
}
