/*
 * Collects payment for one order, either from the account balance after a local password check or
 * through a WeChat or Alipay call. onCreate reads the order id and number passed by the caller. It
 * then posts them to load the amount due, the balance and the courier info into orderPay, and
 * wires the balance checkbox. The balance checkbox and the two radio buttons exclude each other:
 * checking the box disables and clears both radios, and tapping a radio clears the box. Balance
 * payment posts to a separate endpoint and closes the screen on code "0000"; Alipay results come
 * back through the handler as message 1.
 */
package com.prinonex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.pay.demo.PayResult;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prinonex.bean.OrderPay;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.utils.ParseJsonUtils;
import com.prinonex.utils.ThirdPayUtils;
import com.prinonex.view.PayPassDialog;
import com.prinonex.view.RoundImageView;
import com.prinonex.webservice.GetPostUtil;

@ContentView(R.layout.activity_pay)
public class PayActivity extends BaseActivity {
	/**
	 * Both come from the extras set by the order details screen; ordernum is the reference handed
	 * to the third-party calls.
	 */
	String orderId, ordernum;

	@ViewInject(R.id.order_headerimage)
	RoundImageView order_headerimage;
	@ViewInject(R.id.text_name)
	TextView text_name;
	@ViewInject(R.id.app_ratingbar)
	RatingBar app_ratingbar;
	@ViewInject(R.id.text_num)
	TextView text_num;

	@ViewInject(R.id.text_mobile)
	TextView text_mobile;
	@ViewInject(R.id.text_pack_num)
	TextView text_pack_num;
	@ViewInject(R.id.text_total)
	TextView text_total;
	@ViewInject(R.id.text_balance)
	TextView text_balance;
	@ViewInject(R.id.checkOk)
	CheckBox checkOk;
	@ViewInject(R.id.radio_weixin)
	RadioButton radio_weixin;
	@ViewInject(R.id.radio_alipay)
	RadioButton radio_alipay;
	@ViewInject(R.id.btn_ok)
	Button btn_ok;

	/**
	 * Null until the payment info response parses; sendPay checks it before the third-party
	 * branches.
	 */
	OrderPay orderPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("支付费用");
		loadData();
		// Registers the checkbox listener before any response can arrive, so the setChecked(false)
		// in parseJson also goes through it.
		balance();
	}

	@OnClick({ R.id.radio_weixin, R.id.radio_alipay, R.id.btn_ok, R.id.checkOk })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.radio_weixin:
			// Picking a method unchecks balance, and the listener then re-enables both radios.
			checkOk.setChecked(false);
			break;
		case R.id.radio_alipay:
			checkOk.setChecked(false);
			break;
		case R.id.btn_ok:
			sendPay();
			break;
		}
	}

	// 余额选择
	private void balance() {
		// Checking balance disables and clears both radios, so sendPay never sees balance and a
		// radio selected together. Unchecking only re-enables them, leaving neither selected until
		// the user picks one.
		checkOk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					radio_weixin.setEnabled(false);
					radio_alipay.setEnabled(false);
					radio_weixin.setChecked(false);
					radio_alipay.setChecked(false);
				} else {
					radio_weixin.setEnabled(true);
					radio_alipay.setEnabled(true);
				}
			}
		});
	}

	private void sendPay() {
		// Built on each press but used only by the two third-party branches.
		ThirdPayUtils payUtils = new ThirdPayUtils(this);
		if (checkOk.isChecked()) {
			SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
			// Read from the same UserInfo preferences that PayPasswordActivity shows; an empty
			// value means no password is set.
			final String password = sp.getString("password", "");
			if (ADIWebUtils.isNvl(password)) {
				ADIWebUtils.showToast(this, "您还没有设置支付密码，去设置吧");
			} else {
				final PayPassDialog dialog = new PayPassDialog(this);
				dialog.show();
				dialog.setClickListener(new PayPassDialog.ClickListener() {
					@Override
					public void doPayOK(EditText edit_pass) {
						String text = edit_pass.getText().toString().trim();
						// Empty input keeps the dialog open with a prompt.
						if (ADIWebUtils.isNvl(text)) {
							ADIWebUtils.showToast(PayActivity.this, "请输入密码");
						} else {
							// Compared locally with the stored value. A match dismisses the dialog
							// and starts the server-side balance payment; a mismatch dismisses it
							// with an error toast, so the user must press pay again.
							if (text.equals(password)) {
								dialog.dismiss();
								balancePay();
							} else {
								ADIWebUtils.showToast(PayActivity.this, "密码错误");
								dialog.dismiss();
							}
						}
					}
				});

			}
		} else if (orderPay == null) {
			ADIWebUtils.showToast(PayActivity.this, "数据获取失败");
		} else {
			if (radio_weixin.isChecked()) {
				// Both methods charge orderPay's price string as-is with ordernum as the
				// reference; only Alipay takes the handler for its result.
				payUtils.callWeixinPay(orderPay.getPrice(), ordernum);
			} else if (radio_alipay.isChecked()) {
				payUtils.callAlipay(orderPay.getPrice(), ordernum, "付款", "订单内容", handler);
			} else {
				ADIWebUtils.showToast(PayActivity.this, "请选择支付方式");
			}
		}

	}

	private void loadData() {
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		ordernum = intent.getStringExtra("ordernum");

		// Same form body shape as the order details request.
		String content = "userid=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&id=" + orderId;
		Log.e("=======付款界面========", "http://www.delivery-host.example/shunroad/sload/su_paymentinterface.shun?" + "id=" + orderId);
		ADIWebUtils.showDialog(this, "加载中...");

		GetPostUtil.sendPost(this, "http://www.delivery-host.example/shunroad/sload/su_paymentinterface.shun?", content, new GetPostUtil.MyHttpResponse() {
			@Override
			public void responseOk(String obj) {
				ADIWebUtils.closeDialog();
				Log.e("=======付款界面返回========", obj);
				parseJson(obj);
			}

			@Override
			public void responseError(String obj) {
				// On failure orderPay stays null, so a later third-party attempt only gets the
				// failure toast.
				ADIWebUtils.closeDialog();
			}
		});
	}

	public void parseJson(String json) {
		JSONObject detail = ParseJsonUtils.getDetail(this, json);
		if (detail != null) {
			// fastjson binds the detail's keys onto OrderPay by name via a string round-trip.
			orderPay = JSON.parseObject(detail.toJSONString(), OrderPay.class);
			try {
				ImageLoader.getInstance().displayImage("http://www.delivery-host.example/shunroad/" + orderPay.getHeaderimage(), order_headerimage);
				text_name.setText(orderPay.getName());
				try {
					// Inner catch so a bad score does not skip the remaining fields.
					app_ratingbar.setRating(Float.parseFloat(orderPay.getStats()));
				} catch (Exception e) {
				}
				text_num.setText(orderPay.getCommentNum() + "次接单");
				text_mobile.setText(orderPay.getMobile());
				text_pack_num.setText("总包裹数：" + orderPay.getNum() + "件");
				text_total.setText("运费合计：" + orderPay.getPrice());
				text_balance.setText("账户余额：" + orderPay.getMoney());

				// A balance below the price locks the checkbox off, e.g. money "5.00" and price
				// "12.50" gives 5.0 < 12.5, leaving only WeChat and Alipay. A non-numeric value
				// throws into the outer catch, which logs and leaves the checkbox enabled.
				if ((Double.parseDouble(orderPay.getMoney())) < (Double.parseDouble(orderPay.getPrice()))) {
					checkOk.setChecked(false);
					checkOk.setEnabled(false);
				}
			} catch (Exception e) {
				// Appending "" turns a null message into the string "null".
				Log.e("=======付款界面Exception========", e.getMessage() + "");
			}
		}
	}

	private void balancePay() {
		// Posts the same credentials and order id; the server performs the debit and the client
		// only reports its answer.
		String content = "userid=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&id=" + orderId;
		Log.e("=======余额付款========", "http://www.delivery-host.example/shunroad/sload/su_putmoney.shun?" + "id=" + orderId);
		ADIWebUtils.showDialog(this, "支付中...");

		GetPostUtil.sendPost(this, "http://www.delivery-host.example/shunroad/sload/su_putmoney.shun?", content, new GetPostUtil.MyHttpResponse() {
			@Override
			public void responseOk(String json) {
				ADIWebUtils.closeDialog();
				Log.e("=======余额付款返回========", json);
				parserJson(json);
			}

			@Override
			public void responseError(String obj) {
				ADIWebUtils.closeDialog();
			}
		});
	}

	protected void parserJson(String json) {
		try {
			// A parse failure, or a response without an "error" key, lands in the catch and shows
			// the parse-failure toast.
			JSONObject object = JSON.parseObject(json);
			String error = object.getString("error");
			String information = object.getString("information");
			// "0000" is the only code treated as success; any other code shows the server's
			// information text and keeps the screen open.
			if (error.equals("0000")) {
				ADIWebUtils.showToast(PayActivity.this, "支付成功");
				finish();
			} else {
				ADIWebUtils.showToast(PayActivity.this, information);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ADIWebUtils.showToast(PayActivity.this, "数据解析失败");
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// Only this branch closes the screen; the pending and failure branches leave
					// it open for another attempt.
					finish();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
}
