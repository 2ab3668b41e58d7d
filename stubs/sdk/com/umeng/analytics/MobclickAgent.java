// 替身：统计 SDK 的 MobclickAgent（原 SDK 不在仓库中，此为自写的替代品，什么也不做）
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/**
	 * Empty in this stub, unlike the Umeng SDK, which fetches the app's online parameters from its
	 * servers.
	 */
	public static void updateOnlineConfig(Context context) {
	}
}
