// 替身：地图 SDK 的 BitmapDescriptorFactory（原 SDK 不在仓库中，此为自写的替代品）
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resId) {
		// Keeps only the id; the real factory decodes the bitmap.
		return new BitmapDescriptor(resId);
	}
}
