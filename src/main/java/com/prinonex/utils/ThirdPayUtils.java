/*
 * Starts payments for one activity through two SDKs. callWeixinPay builds a WeChat PayReq and
 * sends it through IWXAPI. callAlipay builds an order string, runs the blocking Alipay PayTask on
 * a new thread, and returns the result string to the caller's Handler.
 */
package com.prinonex.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 第三方支付（微信、支付宝）
 */
public class ThirdPayUtils {
	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	private Activity activity;

	public ThirdPayUtils(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 微信支付（结果回到 wxapi.WXPayEntryActivity）
	 */
	public void callWeixinPay(String price, String ordernum) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
		api.registerApp(WX_APP_ID);
		PayReq req = new PayReq();
		req.appId = WX_APP_ID;
		// A random UUID with the dashes removed gives a 32-character hex nonce.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		// Seconds since the epoch, not milliseconds.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		// The order number is carried in extData.
		req.extData = ordernum;
		api.sendReq(req);
	}

	/**
	 * 支付宝支付（结果以 what == 1 发给 handler）
	 */
	public void callAlipay(String price, String ordernum, String subject, String body, final Handler handler) {
		// Each value is wrapped in double quotes and the pairs are joined with &, for example
		// out_trade_no="A1"&subject="...".
		final String orderInfo = "out_trade_no=\"" + ordernum + "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"";
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 调用支付接口（阻塞），获取支付结果
				String result = new PayTask(activity).pay(orderInfo);
				// what 1 lets the handler tell this result apart from other messages, and
				// sendMessage delivers it on the handler's own thread.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
