/*
 * Receives the WeChat SDK's replies to payment requests. onCreate and onNewIntent both hand the
 * current intent to the SDK, which calls back onResp. onResp records the outcome in the static
 * WXPAYSTATE, shows a toast and closes the activity. On success it first opens MyOrderActivity.
 */
package com.prinonex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.prinonex.MyOrderActivity;
import com.prinonex.utils.ADIWebUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private IWXAPI api;
	/**
	 * Shared app-wide and written only in onResp. It is true only after the last handled reply was
	 * ERR_OK, and keeps its last value until the next reply arrives.
	 */
	public static boolean WXPAYSTATE = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK handle is built once per creation and reused by onNewIntent, so onCreate must
		// run first.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps later getIntent() calls in step with the reply being
		// handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("==============微信支付返回码==================", resp.errCode+"");
		// An errCode outside the six tested values matches no branch, so no toast is shown, the
		// flag is unchanged and the activity stays open.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			WXPAYSTATE = true;
			ADIWebUtils.showToast(getApplicationContext(), "微信支付成功");
			// FLAG_ACTIVITY_SINGLE_TOP reuses a MyOrderActivity already on top instead of stacking
			// a second one.
			startActivity(new Intent(this, MyOrderActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			finish();
		} else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
			WXPAYSTATE = false;
			ADIWebUtils.showToast(getApplicationContext(), "支付失败");
			finish();
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			WXPAYSTATE = false;
			ADIWebUtils.showToast(getApplicationContext(), "用户取消");
			finish();
		} else if (resp.errCode == -3) {
			WXPAYSTATE = false;
			ADIWebUtils.showToast(getApplicationContext(), "发送失败");
			finish();
		} else if (resp.errCode == -4) {
			WXPAYSTATE = false;
			ADIWebUtils.showToast(getApplicationContext(), "认证失败");
			finish();
		} else if (resp.errCode == -5) {
			WXPAYSTATE = false;
			ADIWebUtils.showToast(getApplicationContext(), "不支持微支付");
			finish();
		}
	}
	
}
