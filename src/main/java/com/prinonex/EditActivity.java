/*
 * Lets the user edit one profile field, chosen by the "data" intent extra ("name", "address",
 * "mobile" or "sex"), and save it. initView reads the current value of every field from the intent
 * and shows either the text box or the sex radio group. The radio buttons keep dataSex current.
 * modifyData checks the edited text and posts the whole user record, with only the chosen field
 * taken from the editor and the rest taken from the intent values. parseJson then closes the
 * screen on success or shows the server's message.
 */
package com.prinonex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.webservice.GetPostUtil;

@ContentView(R.layout.activity_edit)
public class EditActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.ll_edit_info)
	private LinearLayout lleditinfo;
	@ViewInject(R.id.rgSex)
	private LinearLayout rgSex;
	@ViewInject(R.id.edit_info)
	private EditText editInfo;
	@ViewInject(R.id.rb_women)
	private RadioButton rbWomen;
	@ViewInject(R.id.rg_sex)
	private RadioGroup rg_sex;
	@ViewInject(R.id.rb_men)
	private RadioButton rbMen;
	@ViewInject(R.id.btn_modify)
	private TextView btn_modify;
	@ViewInject(R.id.text_text)
	private TextView text_text;

	/**
	 * These are the current values passed in by the caller. Every save resends all of them, so a
	 * field that is not being edited keeps the value it had when the screen opened.
	 */
	private String dataName;
	private String dataAddress;
	private String dataMobile;
	private String dataSex;
	/**
	 * This names the field being edited. It is compared against "name", "address", "mobile" and
	 * "sex" both when the screen is built and when it is saved.
	 */
	private String data;
	private String headImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("信息");

		initView();

	}

	private void initView() {
		Intent intent = getIntent();
		data = intent.getStringExtra("data");
		headImage = intent.getStringExtra("headImage");
		dataName = intent.getStringExtra("userName");
		dataMobile = intent.getStringExtra("mobile");
		dataAddress = intent.getStringExtra("address");
		dataSex = intent.getStringExtra("userSex");

		if ("name".equals(data)) {
			text_text.setText("姓名");
			editInfo.setText(dataName);
		}
		if ("address".equals(data)) {
			text_text.setText("地址");
			editInfo.setText(dataAddress);
		}

		// For "mobile" only the value is filled in; the label keeps whatever text the layout gives
		// it.
		if ("mobile".equals(data)) {
			editInfo.setText(dataMobile);
		}

		// For "sex" the text box is hidden and the radio group is shown. Any stored value other
		// than "男", including null, checks the women button.
		if ("sex".equals(data)) {
			lleditinfo.setVisibility(View.GONE);
			rgSex.setVisibility(View.VISIBLE);
			if ("男".equals(dataSex)) {
				rbMen.setChecked(true);

			} else {
				rbWomen.setChecked(true);
			}
		}

	}

	@OnClick({ R.id.btn_modify, R.id.rb_men, R.id.rb_women })
	@Override
	public void onClick(View v) {
		// Radio clicks only update dataSex; nothing is sent until the modify button is pressed.
		switch (v.getId()) {
		case R.id.btn_modify:
			modifyData();
			break;

		case R.id.rb_men:
			dataSex = "男";
			break;

		case R.id.rb_women:
			dataSex = "女";
			break;

		default:
			break;
		}
	}

	/**
	 * 修改信息
	 */
	private void modifyData() {

		// The text is read for every field, but the sex branch ignores it.
		String info = editInfo.getText().toString();

		String params = null;
		// An empty entry for name, address or mobile shows a toast and returns before any dialog
		// or request. A mobile entry must also pass ADIWebUtils.isPhone.
		if ("name".equals(data)) {
			if (TextUtils.isEmpty(info)) {
				ADIWebUtils.showToast(EditActivity.this, "姓名不能为空");
				return;
			} else {
				// Free-text values (nickname, address) go through Uri.encode so that spaces, "&"
				// and non-ASCII characters stay inside their own parameter; for example, "A&B" is
				// sent as "A%26B". The other values are appended as they are.
				params = "userid=" + Constant.USER_ID + "&token="
						+ Constant.USER_TOKEN + "&nickname=" + Uri.encode(info)
						+ "&headerimage=" + headImage + "&sex=" + dataSex
						+ "&address=" + Uri.encode(dataAddress) + "&mobile=" + dataMobile;
			}
		} else if ("address".equals(data)) {
			if (TextUtils.isEmpty(info)) {
				ADIWebUtils.showToast(EditActivity.this, "地址不能为空");
				return;
			} else {
				params = "userid=" + Constant.USER_ID + "&token="
						+ Constant.USER_TOKEN + "&nickname=" + Uri.encode(dataName)
						+ "&headerimage=" + headImage + "&sex=" + dataSex
						+ "&address=" + Uri.encode(info) + "&mobile=" + dataMobile;
			}
		} else if ("mobile".equals(data)) {
			if (TextUtils.isEmpty(info)) {
				ADIWebUtils.showToast(EditActivity.this, "电话不能为空");
				return;
			} else if (!ADIWebUtils.isPhone(info)) {
				ADIWebUtils.showToast(EditActivity.this, "手机格式不正确");
				return;
			} else {
				params = "userid=" + Constant.USER_ID + "&token="
						+ Constant.USER_TOKEN + "&nickname=" + Uri.encode(dataName)
						+ "&headerimage=" + headImage + "&sex=" + dataSex
						+ "&address=" + Uri.encode(dataAddress) + "&mobile=" + info;

			}
		} else if ("sex".equals(data)) {
			// The sex branch has no input check and sends the radio selection held in dataSex.
			params = "userid=" + Constant.USER_ID + "&token="
					+ Constant.USER_TOKEN + "&nickname=" + Uri.encode(dataName)
					+ "&headerimage=" + headImage + "&sex=" + dataSex
					+ "&address=" + Uri.encode(dataAddress) + "&mobile=" + dataMobile;

		}

		Log.e("======修改信息=======", "http://www.backend.example/shunroad/sload/su_updateuser.shun?");
		// If data matches none of the four values, params stays null and is still passed to
		// sendPost.
		ADIWebUtils.showDialog(EditActivity.this, "修改中...");
		// Both callbacks close the dialog opened above. On error nothing else is shown and the
		// screen stays open.
		GetPostUtil.sendPost(EditActivity.this, "http://www.backend.example/shunroad/sload/su_updateuser.shun?", params,
				new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String json) {
						ADIWebUtils.closeDialog();
						Log.e("======修改信息返回=======", json);
						parseJson(json);
					}

					@Override
					public void responseError(String error) {
						ADIWebUtils.closeDialog();

					}
				});
	}

	/**
	 * Only an "error" value of "0000" counts as success, which shows a toast and finishes the
	 * screen. Any other code shows the server's "information" text. A reply that is not a JSON
	 * object, or that lacks "error", ends in the catch block with a parse-failure toast.
	 */
	protected void parseJson(String json) {
		try {
			JSONObject jsonObject = JSON.parseObject(json);
			String error = jsonObject.getString("error");
			String information = jsonObject.getString("information");
			if (error.equals("0000")) {
				ADIWebUtils.showToast(EditActivity.this, "修改成功");
				EditActivity.this.finish();
			} else {
				ADIWebUtils.showToast(EditActivity.this, information);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ADIWebUtils.showToast(EditActivity.this, "数据解析失败");
		}
	}
}
