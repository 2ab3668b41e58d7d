// 替身：定位 SDK 的 BDLocationListener（原 SDK 不在仓库中，此为自写的替代品）
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
