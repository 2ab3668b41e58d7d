// 替身：支付宝 SDK 的 PayTask（原 SDK 不在仓库中，此为自写的替代品）
// 计费替身：默认回答“用户取消”（未付款）；真 SDK 会阻塞，所以要在子线程调用
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile String payAnswer = "resultStatus={6001};result={};memo={用户取消}";

	/** 仅供测试自己调用：改变支付的回答（应用代码不得调用） */
	public static void setPayAnswerForTest(String answer) {
		payAnswer = answer;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return payAnswer;
	}
}
