/*
 * Holds a courier's map position with latitude and longitude kept as strings, so they must be
 * parsed to numbers before any map or distance use.
 */
package com.prinonex.bean;

import java.io.Serializable;

/**地图上的快递员位置**/
public class MapUser implements Serializable {
	private static final long serialVersionUID = 1L;
	private String clatitude; // 纬度
	private String clongitude; // 经度

	public String getClatitude() {
		return clatitude;
	}

	public void setClatitude(String clatitude) {
		this.clatitude = clatitude;
	}

	public String getClongitude() {
		return clongitude;
	}

	public void setClongitude(String clongitude) {
		this.clongitude = clongitude;
	}
}
