// 替身：定位 SDK 的 BDLocation（原 SDK 不在仓库中，此为自写的替代品）
package com.baidu.location;

/**
 * Lacks getLocType and the real class's other getters.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String addrStr;
	private final String city;
	private final String district;

	BDLocation(double latitude, double longitude, String addrStr, String city, String district) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.city = city;
		this.district = district;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
