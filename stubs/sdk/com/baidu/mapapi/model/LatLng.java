// 替身：地图 SDK 的 LatLng（原 SDK 不在仓库中，此为自写的替代品）
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
