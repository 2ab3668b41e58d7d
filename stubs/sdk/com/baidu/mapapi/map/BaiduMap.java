// 替身：地图 SDK 的 BaiduMap（原 SDK 不在仓库中，此为自写的替代品）
// 不画任何东西，只记下应用设置的内容（类型、状态、定位数据、覆盖物），供测试读取
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private MapStatusUpdate mapStatusUpdate;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	BaiduMap() {
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	/**
	 * Each call replaces the last update, so zooming then moving keeps only the target; a Baidu
	 * map keeps both in its state.
	 */
	public void setMapStatus(MapStatusUpdate update) {
		mapStatusUpdate = update;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mapStatusUpdate = update;
	}

	/** 最后一次设置的地图状态（测试读取地图中心、级别） */
	public MapStatusUpdate getMapStatusUpdate() {
		return mapStatusUpdate;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay;
		if (options instanceof MarkerOptions) {
			overlay = new Marker(((MarkerOptions) options).position);
		} else {
			overlay = new Overlay();
		}
		overlays.add(overlay);
		return overlay;
	}

	/** 当前地图上的标记 */
	public List<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	public void clear() {
		overlays.clear();
	}
}
