/*
 * Edits a saved contact and posts the changes to the server. initView fills the form from the
 * SenderToInfo in the "data" extra; tapping the region field starts AddressActivity, and
 * onActivityResult writes the returned region text and city back. The confirm button runs
 * sendUpdate, which checks each field, fills in the city when no new region was picked, posts the
 * form, and parserJson closes the screen on success.
 */
package com.prinonex.senda;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.prinonex.R;
import com.prinonex.bean.SenderToInfo;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.webservice.GetPostUtil;

/**
 * 修改联系人信息
 * 
 * @class ModifyActivity.java
 */
@ContentView(R.layout.activity_modify)
public class ModifyActivity extends BaseActivity {
	@ViewInject(R.id.add_send_a_name)
	private EditText txt_name;
	@ViewInject(R.id.add_send_a_phone)
	private EditText txt_phone;
	@ViewInject(R.id.add_send_a_address)
	private TextView txt_address;
	@ViewInject(R.id.add_send_a_detailed_address)
	private EditText txt_detailed_address;
	@ViewInject(R.id.add_send_a_zipCode)
	private EditText txt_zipCode;
	@ViewInject(R.id.checkOk)
	private CheckBox checkOk;

	SenderToInfo info;
	/**
	 * Set by onActivityResult after a region pick; otherwise sendUpdate derives it from the stored
	 * area.
	 */
	String city;
	private String conttype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("修改信息");
		super.setRight(0, "确认");

		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		info = (SenderToInfo) bundle.get("data");
		// Sent back as conttype in the update request.
		conttype = bundle.getString("conttype");

		// String concatenation turns a null getter result into the text "null" in the field.
		txt_name.setText(info.getName() + "");
		txt_phone.setText(info.getMobile() + "");
		txt_address.setText(info.getArea() + "");
		txt_detailed_address.setText(info.getAddress() + "");
		txt_zipCode.setText(info.getZipcode() + "");
		
		// The default checkbox is only turned on here; any value other than "1" leaves it as the
		// layout set it.
		if ("1".equals(info.getThedefault())) {
			checkOk.setChecked(true);
		}
	}

	@Override
	public void onRightText(View view) {
		super.onRightText(view);
		sendUpdate();
	}

	@OnClick({ R.id.add_send_a_address })
	private void click(View view) {
		switch (view.getId()) {
		case R.id.add_send_a_address:
			startActivityForResult(new Intent(this, AddressActivity.class), 0);
			break;

		default:
			break;
		}
	}

	/**
	 * 发送修改
	 */
	private void sendUpdate() {
		// 姓名
		String sendAnameStr = txt_name.getText().toString();
		// Checks run in form order and stop at the first empty field, so one toast shows per
		// attempt.
		if (TextUtils.isEmpty(sendAnameStr)) {
			ADIWebUtils.showToast(this, "姓名不能为空");
			return;
		}

		// 手机号码
		String sendAphoneStr = txt_phone.getText().toString();
		if (TextUtils.isEmpty(sendAphoneStr)) {
			ADIWebUtils.showToast(this, "手机号码不能为空");
			return;
		}

		// 区域
		String sendAddress = txt_address.getText().toString();
		if (TextUtils.isEmpty(sendAddress)) {
			ADIWebUtils.showToast(this, "区域不能为空");
			return;
		}

		// 详细地址
		String sendDetailedAddressStr = txt_detailed_address.getText()
				.toString();
		if (TextUtils.isEmpty(sendDetailedAddressStr)) {
			ADIWebUtils.showToast(this, "详细地址不能为空");
			return;
		}

		// 邮编
		String sendZipCodeStr = txt_zipCode.getText().toString();
		if (TextUtils.isEmpty(sendZipCodeStr)) {
			ADIWebUtils.showToast(this, "邮编不能为空");
			return;
		}

		// 是否默认地址
		String isCheckOk;
		if (checkOk.isChecked()) {
			isCheckOk = "1";
		} else {
			isCheckOk = "0";
		}

		// 未重新选择区域时，从原区域"省 市 区"中取出城市
		if (city == null) {
			String deleltAddress = this.info.getArea();
			String[] s = deleltAddress.split(" ");
			// Needs the stored area to have at least two space-separated parts, e.g. "A B C"
			// yields "B".
			city = s[1];
		}
		
		// 拼接参数
		String params = "userid=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN + "&mobile=" + sendAphoneStr
				+ "&nickname=" + Uri.encode(sendAnameStr) + "&address=" + Uri.encode(sendDetailedAddressStr)
				+ "&area=" + sendAddress + "&areadelte=" + city + "&thedefault="
				+ isCheckOk + "&zipcode=" + sendZipCodeStr + "&id=" + this.info.getId()
				+ "&conttype=" + conttype;

		// Only the name and detailed address were URI-encoded in the parameters above; area, city
		// and zip code go as typed.
		Log.e("======修改=======",
				"http://api.server.example/sload/su_upaddcontact.shun?");

		ADIWebUtils.showDialog(this, "修改中...");
		GetPostUtil.sendPost(this,
				"http://api.server.example/sload/su_upaddcontact.shun?",
				params, new GetPostUtil.MyHttpResponse() {

			@Override
			public void responseOk(String json) {
				ADIWebUtils.closeDialog();

				Log.e("======修改返回=======", json);
				
				try {
					// Exceptions from parserJson, such as a reply with no "error" field, are
					// logged and shown as the failure toast.
					parserJson(json);
				} catch (Exception e) {
					e.printStackTrace();
					ADIWebUtils.showToast(ModifyActivity.this, "修改失败");	
				}
			}

			@Override
			public void responseError(String error) {
				ADIWebUtils.closeDialog();
			}
		});
	}

	/**
	 * 解析json
	 * 
	 * @param json
	 */
	private void parserJson(String json) {
		JSONObject jsonObject = JSON.parseObject(json);
		String error = jsonObject.getString("error");
		String information = jsonObject.getString("information");

		// "0000" means success and closes the screen; any other code shows the server's
		// information and keeps the edits.
		if (error.equals("0000")) {
			ADIWebUtils.showToast(this, "修改成功");
			finish();
		} else {
			ADIWebUtils.showToast(this, information);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Leaving AddressActivity with back sets no result intent, so the current region and city
		// stay as they were.
		if (data != null) {
			String address = data.getStringExtra("address");
			city = data.getStringExtra("city");
			txt_address.setText(address);
		}
	}
}
