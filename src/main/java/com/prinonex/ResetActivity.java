/*
 * Lets the user change a password. The button handler first checks the old password against the
 * copy kept in the "UserInfo" preferences, then checks the new one for length and for a matching
 * repeat, and finally posts it to the server. When the server answers with code "0000", parserJson
 * writes the new value back to the same preferences and closes the screen, so the next
 * old-password check compares against it. The new value moves between these two steps in the
 * password field, which is set before the request goes out.
 */
package com.prinonex;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.webservice.GetPostUtil;

@ContentView(R.layout.activity_set_pass)
public class ResetActivity extends BaseActivity {
	@ViewInject(R.id.edit_old_pass)
	EditText edit_old_pass;
	@ViewInject(R.id.edit_new_pass)
	EditText edit_new_pass;
	@ViewInject(R.id.edit_repeat_pass)
	EditText edit_repeat_pass;
	@ViewInject(R.id.btn_ok)
	Button btn_ok;

	/**
	 * New password kept from validation until the success response stores it; it is reassigned on
	 * every attempt that gets past the old-password check.
	 */
	private String password;

//-------------------------------------------------oncreate-----------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("重置支付密码");
	}
//	-------------------------------------------------click-----------------------------------------------------
	@OnClick(R.id.btn_ok)
	private void click(View view) {
		switch (view.getId()) {
			case R.id.btn_ok:
				sendSetPassword();
				break;
			default:
				break;
		}
	}
	
//-------------------------------------------------异步请求服务-----------------------------------------------------

	private void sendSetPassword() {

		String old_pass = edit_old_pass.getText().toString().trim();

		// Each check stops at its first failure with a toast and sends no request, in this order:
		// old password present, old password equal to the stored one, new password present, at
		// least 6 characters, repeat identical.
		if (ADIWebUtils.isNvl(old_pass)) {
			ADIWebUtils.showToast(this, "原密码不能为空");
			return;
		} else {
			//当为支付密码时
			SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
			String pass = sp.getString("password", "");
			if (!old_pass.equals(pass)) {
				ADIWebUtils.showToast(this, "原密码有误");
				return;
			}
			//新密码
			password = edit_new_pass.getText().toString().trim();
			if (ADIWebUtils.isNvl(password)) {
				ADIWebUtils.showToast(this, "密码不能为空");
				return;
			}
			// Length is counted after trimming, so "  12345 " counts 5 characters and is rejected.
			if (password.length() < 6) {
				ADIWebUtils.showToast(this, "密码格式不正确");
				return;
			}
			String repeatPassword = edit_repeat_pass.getText().toString().trim();
			if (!password.equals(repeatPassword)) {
				ADIWebUtils.showToast(this, "两次密码不一致");
				return;
			}

			// Uri.encode percent-escapes the password so characters such as & or = cannot split
			// the form body; the user id and token are appended unescaped.
			String params =
					"userid=" + Constant.USER_ID
							+ "&token=" + Constant.USER_TOKEN
							+ "&password=" + Uri.encode(password);
			ADIWebUtils.showDialog(this, "设置中...");
			Log.e("========支付密码=========","http://www.app-server.example/shunroad/sload/su_updatepassword.shun?");
			GetPostUtil.sendPost(this, "http://www.app-server.example/shunroad/sload/su_updatepassword.shun?", params, new GetPostUtil.MyHttpResponse() {
				@Override
				public void responseOk(String json) {
					ADIWebUtils.closeDialog();
					Log.e("========支付密码返回=========",json);
					parserJson(json);
				}

				@Override
				public void responseError(String error) {
					// On a failed request only the dialog closes; the fields keep their text, so
					// the user can tap again.
					ADIWebUtils.closeDialog();
				}

			});
		}
	}

	protected void parserJson(String json) {
		try {
			JSONObject jsonObject = JSON.parseObject(json);
			// A missing "error" key gives null here, and the equals call below then throws into
			// the catch, which reports a parse failure.
			String error = jsonObject.getString("error");
			String information = jsonObject.getString("information");
			if (error.equals("0000")) {
				SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// Saving the new value makes it the reference for the next old-password
				// comparison.
				editor.putString("password", password);
				editor.commit();
				ADIWebUtils.showToast(this,"设置成功");
				finish();
			} else {
				ADIWebUtils.showToast(this,information);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ADIWebUtils.showToast(this,"数据解析失败");
		}
	}

}
