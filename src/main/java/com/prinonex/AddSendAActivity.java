/*
 * A form screen that creates a sender or receiver contact. The intent extra "conttype" picks the
 * title and is sent with the request. The area field and city are filled from the result of
 * AddressActivity. The right-hand confirm button checks the fields in order, then builds a
 * form-encoded POST body from the user credentials, the cached location and the inputs, and it
 * closes the screen when the server replies with code "0000".
 */
package com.prinonex;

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
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.senda.AddressActivity;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.utils.CacheUtils;
import com.prinonex.webservice.GetPostUtil;

/**
 * 添加寄件人或收件人
 */
@ContentView(R.layout.activity_add_send_a)
public class AddSendAActivity extends BaseActivity {

	@ViewInject(value = R.id.add_send_a_name)
	private EditText txt_name;
	@ViewInject(value = R.id.add_send_a_phone)
	private EditText txt_phone;
	@ViewInject(value = R.id.add_send_a_address)
	private TextView txt_address;
	@ViewInject(value = R.id.add_send_a_detailed_address)
	private EditText txt_detailed_address;
	@ViewInject(value = R.id.add_send_a_zipCode)
	private EditText txt_zipCode;
	
	@ViewInject(value = R.id.checkOk)
	private CheckBox checkOk;
	
	/**
	 * Holds "1" when the default checkbox is ticked and "0" otherwise; it is set again on each
	 * submit and sent as thedefault.
	 */
	private String isChaeckOk;

	private int conttype;//1 寄件人   2 收件人
	public static final int SENDER = 1;
	public static final int ADDRESSEE = 2;
	/**
	 * City returned by the address picker together with the area text; it stays null until a pick
	 * returns data and is then sent as areadelte.
	 */
	String city;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setRight(0, "确认");
		initView();
	}



	private void initView() {
		// With no extra the type falls back to SENDER. Any value other than 1 or 2 leaves the
		// title unchanged and makes confirm do nothing.
		conttype = getIntent().getIntExtra("conttype", SENDER);
		switch (conttype) {
		case SENDER:
			super.setTitle("新增寄件人");
			break;
		case ADDRESSEE:
			super.setTitle("新增收件人");
			break;
		default:
			break;
		}
	}

	@OnClick(value = { R.id.add_send_a_address })
	private void click(View view) {
		switch (view.getId()) {
		case R.id.add_send_a_address:
			// Request code 0; onActivityResult receives the result and fills the area field and
			// city.
			startActivityForResult(new Intent(AddSendAActivity.this,
					AddressActivity.class), 0);
			break;

		default:
			break;
		}
	}

	// 确认
	@Override
	public void onRightText(View view) {
		super.onRightText(view);
		// Only the two known types submit; the type is passed through into the request body.
		switch (conttype) {
		case SENDER:
			sendRequest(SENDER);
			break;
		case ADDRESSEE:
			sendRequest(ADDRESSEE);
			break;
		default:
			break;
		}
	}

	// 联网
	private void sendRequest(int conttype) {
		String txt_nameStr = txt_name.getText().toString();
		String txt_phoneStr = txt_phone.getText().toString();
		String txt_addressStr = txt_address.getText().toString();
		String txt_detailed_addressStr = txt_detailed_address.getText()
				.toString();
		String txt_zipCodeStr = txt_zipCode.getText().toString();
		
		// The checkbox is read before validation, so the flag is set even when a check then stops
		// the submit.
		if(checkOk.isChecked()){
			isChaeckOk = "1";
		}else{
			isChaeckOk = "0";
		}
		
		// Checks run in order and stop at the first failure with a toast, so the user sees one
		// message at a time. The phone number must also pass ADIWebUtils.isPhone after the empty
		// test.
		if (TextUtils.isEmpty(txt_nameStr)) {
			ADIWebUtils.showToast(this, "姓名不能为空");
			return;
		}
		if (TextUtils.isEmpty(txt_phoneStr)) {
			ADIWebUtils.showToast(this, "手机号码不能为空");
			return;
		}
		if (!ADIWebUtils.isPhone(txt_phoneStr)) {
			ADIWebUtils.showToast(this, "手机格式不正确");
			return;
		}
		if (TextUtils.isEmpty(txt_addressStr)) {
			ADIWebUtils.showToast(this, "所在区域不能为空");
			return;
		}
		if (TextUtils.isEmpty(txt_detailed_addressStr)) {
			ADIWebUtils.showToast(this, "详细地址不能为空");
			return;
		}
		if (TextUtils.isEmpty(txt_zipCodeStr)) {
			ADIWebUtils.showToast(this, "邮编不能为空");
			return;
		}

		// The first two entries of the cached location are used as longitude and then latitude.
		String[] locatInfo = CacheUtils.getLocationInfo(this);
		String longitude = locatInfo[0];
		String latitude = locatInfo[1];
		
		// Only the name and the detailed address are URI-encoded; phone, area, city and zip code
		// are appended as typed.
		String string = "userid=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN + "&clongitude=" + longitude
				+ "&clatitude=" + latitude + "&mobile=" + txt_phoneStr
				+ "&nickname=" + Uri.encode(txt_nameStr) + "&address="
				+ Uri.encode(txt_detailed_addressStr) + "&area=" + txt_addressStr
				+"&areadelte=" + city
				+ "&zipcode=" + txt_zipCodeStr + "&conttype=" + conttype
				+ "&thedefault=" + isChaeckOk;
		Log.e("======新增=======", "http://server.example/shunroad/sload/su_addcontact.shun?");
		ADIWebUtils.showDialog(this, "添加中...");
		// The dialog is closed in both callbacks. An exception thrown while parsing shows the
		// generic failure toast.
		GetPostUtil.sendPost(this, "http://server.example/shunroad/sload/su_addcontact.shun?", string,
				new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String result) {
						ADIWebUtils.closeDialog();
						Log.e("======新增返回=======", result);
						try {
							parserJson(result);
						} catch (Exception e) {
							ADIWebUtils.showToast(AddSendAActivity.this, "新增失败");
						}
					}

					@Override
					public void responseError(String error) {
						ADIWebUtils.closeDialog();
					}
				});
	}

	// 解析json
	private void parserJson(String json) {
		JSONObject object = JSON.parseObject(json);
		String error = object.getString("error");
		String information = object.getString("information");
		// Success is the code "0000". Any other code shows the server's information text and keeps
		// the form open for correction.
		if (error.equals("0000")) {
			ADIWebUtils.showToast(this, "添加成功");
			switch (conttype) {
			case SENDER:
				finish();
				break;
			case ADDRESSEE:
				finish();
				break;
			default:
				break;
			}

		} else {
			ADIWebUtils.showToast(this, information);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent leaves the area and city unchanged; the request and result codes
		// are not checked.
		if(data!=null){
			String address = data.getStringExtra("address");
			city = data.getStringExtra("city");
			txt_address.setText(address);
		}
	}
}
