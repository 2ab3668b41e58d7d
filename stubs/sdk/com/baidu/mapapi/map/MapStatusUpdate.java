// 替身：地图 SDK 的 MapStatusUpdate（原 SDK 不在仓库中，此为自写的替代品）
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	private final LatLng target;
	private final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	/** 地图中心，未改变时为 null */
	public LatLng getTarget() {
		return target;
	}
}
