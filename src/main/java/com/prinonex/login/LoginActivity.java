/*
 * Phone-number login screen. On creation it restores the cached user into Constant and jumps
 * straight to MainActivity if a user id is present. Otherwise the user requests an SMS code, which
 * starts a 60-second countdown on the button and stores the code from the server reply in
 * validateCode. sendLogin checks the typed code against that value, posts the login request, and
 * parseJson caches the returned user. The terms checkbox enables or disables the login button.
 */
package com.prinonex.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.prinonex.HtmlActivity;
import com.prinonex.R;
import com.prinonex.bean.UserInfo;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.main.MainActivity;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.utils.CacheUtils;
import com.prinonex.utils.MyActivityManager;
import com.prinonex.utils.ParseJsonUtils;
import com.prinonex.webservice.GetPostUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登陆界面
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
	@ViewInject(R.id.login_phone_number)
	private EditText edit_phoneNumber;
	@ViewInject(R.id.login_edt_validate_code)
	private EditText edit_validateCode;
	@ViewInject(R.id.btn_sand_validate)
	private Button btn_sendValidate;
	@ViewInject(R.id.login_start)
	private Button btn_loginStart;
	@ViewInject(R.id.checkText)
	private CheckBox checkText;
	@ViewInject(R.id.text_clause)
	private TextView text_clause;

	/**
	 * Seconds shown on the send button; it drops by one per timer tick and is reset to 60 by
	 * initValidateBtn.
	 */
	private int count = 60; // 验证码倒计时
	private Timer timer;
	/**
	 * Set by parseSMSCode from the server reply; it stays null until a code request succeeds, and
	 * sendLogin relies on that to demand a request first.
	 */
	private String validateCode;//短信验证码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// Copies the cached session into Constant before any input; an empty id means nobody is
		// logged in.
		UserInfo userInfo = CacheUtils.getUserInfo(this);
		Constant.USER_ID = userInfo.getId();
		Constant.USER_TOKEN = userInfo.getToke();
		Constant.NOTDISTURB = userInfo.getNotdisturb();
		Constant.MUTE = userInfo.getMute();
		// A non-empty cached id skips login, and finish removes this screen so Back cannot return
		// to it.
		if (!Constant.USER_ID.equals("")) {
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			finish();
		}
	}
	/**
	 * One handler serves all four clickable views, dispatched by view id; the clause link opens
	 * HtmlActivity with the CLAUSE page.
	 */
	@OnClick({ R.id.btn_sand_validate,R.id.login_start, R.id.checkText,R.id.text_clause})
	public void onClick(View view) {
		switch (view.getId()) { 
		case R.id.btn_sand_validate :
			sandValidate();
			break;
		case R.id.login_start:
			sendLogin();
			break;
		case R.id.checkText:
			checkTextTK();
			break;
		case R.id.text_clause:
			Intent intentClause=new Intent(this,HtmlActivity.class);
			intentClause.putExtra("html", HtmlActivity.CLAUSE);
			startActivity(intentClause);
			break;
		}
	}
	public void checkTextTK() {
		// Login is enabled only while the box is checked, and the checkbox background is swapped
		// to match.
		if (checkText.isChecked()) {
			btn_loginStart.setEnabled(true);
			checkText.setBackgroundResource(R.drawable.pc_check);
		} else {
			btn_loginStart.setEnabled(false);
			checkText.setBackgroundResource(R.drawable.pc_no_check);
		}
	}
	/**
	 * 发送验证码
	 */
	public void sandValidate() {
		String phoneNumber = edit_phoneNumber.getText().toString();
		// Both checks return before the countdown starts, so invalid input never disables the
		// button.
		if (TextUtils.isEmpty(phoneNumber)) {
			ADIWebUtils.showToast(this, "手机号不能为空");
			return;
		}
		if (ADIWebUtils.isPhone(phoneNumber) == false) {
			ADIWebUtils.showToast(this, "手机格式不正确");
			return;
		}
		// 更改按钮状态
		changeBtnStatue();
		// The countdown is already running when the request goes out; on error, initValidateBtn
		// stops it early so the user can retry.
		String requestParam ="mobile="+phoneNumber;
		Log.e("======登录获得验证码=======", "http://www.server.example/shunroad/sload/su_code.shun?"+ requestParam);
		GetPostUtil.sendPost(this,"http://www.server.example/shunroad/sload/su_code.shun?", requestParam,
				new GetPostUtil.MyHttpResponse() {
					@Override
					public void responseOk(String json) {
						Log.e("======登录获得验证码返回=======", json);
						parseSMSCode(json);
					}

					@Override
					public void responseError(String error) {
						initValidateBtn();
					}
				});
	}

	/**
	 * 解析短信验证码
	 * @param json
	 */
	protected void parseSMSCode(String json) {
		// A null result from ParseJsonUtils.getDetail only shows a toast and leaves any earlier
		// validateCode in place.
		JSONObject jsonObject = ParseJsonUtils.getDetail(this, json);
		if (jsonObject != null) {
			validateCode = jsonObject.getString("code");
		} else {
			ADIWebUtils.showToast(this, "数据获取失败");
		}
	}

	/**
	 * 改变验证码按钮的状态
	 */
	private void changeBtnStatue() {
		// 60 秒后才可再次发送短信
		btn_sendValidate.setEnabled(false);
		// The timer ticks at once and then every 1000 ms on a timer thread, so each button update
		// is posted through runOnUiThread.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Post-decrement shows the value before lowering it: the first tick shows
						// 60s and leaves 59. The 60th tick shows 1s, count reaches 0 and the
						// button resets, about 59 s after the start.
						btn_sendValidate.setText(String.valueOf(count--) + "s ");
						if (count == 0) {
							initValidateBtn();
						}
					}
				});
			}
		}, 0, 1000);
	}

	/**
	 * 初始化验证码按钮
	 */
	private void initValidateBtn() {
		// Shared by the end of the countdown and the request error path; cancelling the Timer
		// stops further ticks, and count returns to 60 for the next request.
		btn_sendValidate.setText("获取验证码");
		if (timer != null) {
			timer.cancel();
		}
		btn_sendValidate.setEnabled(true);
		count = 60;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Timer so that no tick updates the button after the activity is destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}

	public void sendLogin() {
		String number = edit_phoneNumber.getText().toString();
		String validateCodeUser = edit_validateCode.getText().toString();
		// Each failed check shows one toast and returns, and the typed code must equal the stored
		// server code exactly.
		if (TextUtils.isEmpty(number)) {
			ADIWebUtils.showToast(this, "手机号不能为空");
			return;
		}
		if (ADIWebUtils.isPhone(number) == false) {
			ADIWebUtils.showToast(this, "手机格式不正确");
			return;
		}
		if (TextUtils.isEmpty(validateCodeUser)) {
			ADIWebUtils.showToast(this, "验证码不能为空");
			return;
		}
		if(validateCode == null){
			ADIWebUtils.showToast(this, "请先获取验证码");
			return;
		}
		if(!validateCode.equals(validateCodeUser)){
			ADIWebUtils.showToast(this, "验证码错误");
			return;
		}
		String requestParam = "mobile=" + number+"&type=0";
		Log.e("======登录=======", "http://www.server.example/shunroad/sload/su_login.shun?" + requestParam);
		// The dialog opened here is closed in both callbacks, on success and on error.
		ADIWebUtils.showDialog(this, "登录中...");
		GetPostUtil.sendPost(this,"http://www.server.example/shunroad/sload/su_login.shun?", requestParam,
				new GetPostUtil.MyHttpResponse() {
					@Override
					public void responseOk(String json) {
						ADIWebUtils.closeDialog();
						Log.e("======登录返回=======", json);
						parseJson(json);

					}

					@Override
					public void responseError(String error) {
						ADIWebUtils.closeDialog();
					}
				});
	}
	public void parseJson(String json){
		JSONObject jsonObject = ParseJsonUtils.getDetail(this, json);
		if (jsonObject != null) {
			// Re-serialises the payload into UserInfo and caches it, so initView can skip login on
			// the next start.
			UserInfo jsonObjectInfo = JSON.parseObject(jsonObject.toJSONString(), UserInfo.class);
			CacheUtils.saveUserInfo(this, jsonObjectInfo);
			Constant.USER_ID=jsonObjectInfo.getId();
			Constant.USER_TOKEN=jsonObjectInfo.getToke();
			Constant.NOTDISTURB=jsonObjectInfo.getNotdisturb();//免扰
			Constant.MUTE=jsonObjectInfo.getMute(); //静音
			// Only a returned type of "0" moves on to MainActivity; any other type leaves this
			// screen open, with the user already cached and copied into Constant.
			if ("0".equals(jsonObjectInfo.getType())) {
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				// 关闭当前页
				finish();
			}
		} else {
			ADIWebUtils.showToast(this, "数据获取失败");
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back calls the activity manager's exit, and the default key handling still runs
			// through super afterwards.
			MyActivityManager.getInstance().exit();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
