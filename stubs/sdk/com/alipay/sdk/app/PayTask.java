// 替身：支付宝 SDK 的 PayTask（原 SDK 不在仓库中，此为自写的替代品）
// 计费替身：一律回答“用户取消”（未付款）；真 SDK 会阻塞，所以要在子线程调用
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/**
	 * The activity is ignored here; the real PayTask starts its payment screen from it.
	 */
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};result={};memo={用户取消}";
	}
}
