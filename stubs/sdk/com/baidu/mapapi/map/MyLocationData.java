// 替身：地图 SDK 的 MyLocationData（原 SDK 不在仓库中，此为自写的替代品）
package com.baidu.mapapi.map;

public class MyLocationData {
	public final float accuracy;
	public final double latitude;
	public final double longitude;

	MyLocationData(float accuracy, double latitude, double longitude) {
		this.accuracy = accuracy;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public static class Builder {
		private float accuracy;
		private double latitude;
		private double longitude;

		public Builder accuracy(float accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(accuracy, latitude, longitude);
		}
	}
}
