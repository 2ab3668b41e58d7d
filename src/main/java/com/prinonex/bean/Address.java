/*
 * Holds a region's numeric id and display name, as the region list adapter shows them.
 */
package com.prinonex.bean;

/**省市区地址**/
public class Address {
	private int id; // 地区id
	private String name; // 地区名称

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
