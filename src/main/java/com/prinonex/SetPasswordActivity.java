/*
 * Lets a logged-in user set or reset a payment password in two steps: request an SMS code, then
 * submit a new password that must pass local checks. Tapping the code button disables it, starts a
 * one-second countdown on a Timer and posts the user's mobile number. The code in the reply is
 * kept in validateCode. Tapping OK is refused until that code exists and the typed code matches
 * it; the password is then posted with the stored user id and token. A success reply saves the
 * password to the "UserInfo" preferences and closes the screen.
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
import com.prinonex.bean.UserInfo;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.utils.CacheUtils;
import com.prinonex.utils.ParseJsonUtils;
import com.prinonex.view.SDSendValidateButton;
import com.prinonex.webservice.GetPostUtil;

import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.activity_reset_pass)
public class SetPasswordActivity extends BaseActivity{

	public static final String SET = "set";
	public static final String FORGET = "forget";
	@ViewInject(R.id.btn_sand_validate)
	SDSendValidateButton btn_sand_validate ;
	@ViewInject(R.id.btn_ok)
	Button btn_ok ;
	
	@ViewInject(R.id.edit_validate)
	EditText edit_validate ;
	@ViewInject(R.id.edit_new_pass)
	EditText edit_new_pass ;
	@ViewInject(R.id.edit_repeat_pass)
	EditText edit_repeat_pass ;
	
	
	
		

	private String validateCode ;
	
	/**
	 * Seconds left on the countdown. Each tick shows it and decrements it, and initValidateBtn
	 * sets it back to 60.
	 */
	private int count = 60 ; //计数

	
	/**
	 * Click handler bound by the injection library to both buttons; it dispatches on the view id.
	 */
	@OnClick({R.id.btn_sand_validate,R.id.btn_ok})
	private void click(View v){
		switch (v.getId()) {
		case R.id.btn_sand_validate:
			sandValidate();
			break;
		case R.id.btn_ok:
			sendSetPassword();
			break;

		default:
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		
		
		// The "flag" extra only picks the title. Exactly "set" gives the set-password title; any
		// other value or a missing extra gives the forgot-password title.
		String flag = getIntent().getStringExtra("flag");
		if(SET.equals(flag)){
			super.setTitle("设置支付密码");
		}else{
			super.setTitle("忘记支付密码");
		}
	}


	/**
	 * 获取验证码
	 */
	public void sandValidate(){
		// The countdown starts before the request is sent, so the button cannot be tapped again
		// while the request is pending. An error reply resets the button through initValidateBtn.
		changeBtnStatue() ;
		UserInfo userInfo = CacheUtils.getUserInfo(SetPasswordActivity.this);
		String url = "http://www.server.example/shunroad/sload/su_code.shun?";
		String params = "mobile="+userInfo.getMobile();
		Log.e("======获得验证码=======", url +params);
		GetPostUtil.sendPost(SetPasswordActivity.this,url, params, new GetPostUtil.MyHttpResponse() {
			@Override
			public void responseOk(String response) {
				Log.e("======验证码返回=======", response);
				parseSMSCode(response);
			}
			
			@Override
			public void responseError(String response) {
				initValidateBtn();
			}
		});
	}
	
	
	/**
	 * 解析获得的验证码
	 * @param response 
	 */
	protected void parseSMSCode(String response) {
		// getDetail yields null on a failed or unusable reply. validateCode then keeps its
		// previous value and a failure toast is shown.
		JSONObject jsonObject = ParseJsonUtils.getDetail(SetPasswordActivity.this, response) ;
		if(jsonObject != null){
			validateCode = jsonObject.getString("code") ;
		}else{
			ADIWebUtils.showToast(SetPasswordActivity.this, "数据获取失败");
		}
	}

	/**
	 * Held so that both initValidateBtn and onDestroy can cancel the countdown started by
	 * changeBtnStatue.
	 */
	private Timer timer;

	/**
	 * 验证码按钮改变（倒计时）
	 */
	private void changeBtnStatue(){
		btn_sand_validate.setEnabled(false);
		timer = new Timer() ;
		// The TimerTask runs on the timer's own thread, so each tick switches to the UI thread
		// before touching the button. With delay 0, the first tick shows "60s" and leaves count at
		// 59. The sixtieth tick shows "1s" and count reaches 0, so initValidateBtn cancels the
		// timer and restores the label.
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				SetPasswordActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						btn_sand_validate.setText(String.valueOf(count--) + "s ");
						if(count == 0){
							initValidateBtn() ;
						}
					}
				});

			}
		}, 0, 1000) ;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops ticks from updating the views of a destroyed activity.
		if(timer != null ){
			timer.cancel();
		}
	}

	/**
	 * 重置验证码按钮
	 */
	private void initValidateBtn(){
		
		btn_sand_validate.setText("获取验证码");
		if(timer != null ){
			timer.cancel();
		}
		btn_sand_validate.setEnabled(true);
		// Reset so the next countdown starts again from 60.
		count = 60;
	}
	
	/**
	 * 存储密码
	 */
	private String password ; 
	/**
	 * Checks run in order and stop at the first failure with a toast: code fetched, code entered,
	 * code matches, password non-empty, at least 6 characters after trimming, repeat equal. For
	 * example, "12345" fails the length check even when the repeat matches.
	 */
	private void sendSetPassword() {
		if(validateCode == null ){
			ADIWebUtils.showToast(SetPasswordActivity.this , "请先获取验证码") ;
			return ;
		}

		String edit_validate_text = edit_validate.getText().toString().trim();
		if(ADIWebUtils.isNvl(edit_validate_text)){
			ADIWebUtils.showToast(SetPasswordActivity.this, "请输入验证码");
			return ;
		}
		if(!edit_validate_text.equals(validateCode)){
			ADIWebUtils.showToast(SetPasswordActivity.this, "验证码错误");
			return ;
		}


		password = edit_new_pass.getText().toString().trim();
		if(ADIWebUtils.isNvl(password)){
			ADIWebUtils.showToast(SetPasswordActivity.this, "密码不能为空");
			return ;
		}
		if(password.length() < 6){
			ADIWebUtils.showToast(SetPasswordActivity.this, "密码格式不正确");
			return ;
		}


		String passwordRepeat = edit_repeat_pass.getText().toString().trim() ;
		if(!password.equals(passwordRepeat)){
			ADIWebUtils.showToast(SetPasswordActivity.this, "两次密码不一致");
			return ;
		}
		// The password is URI-encoded so characters such as & or = cannot split the form body. The
		// user id and token come from the shared constants.
		String params = "userid=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&password="+Uri.encode(password);
		String url = "http://www.server.example/shunroad/sload/su_updatepassword.shun?" ;
		// The progress dialog is closed in both callbacks, on success and on error.
		ADIWebUtils.showDialog(SetPasswordActivity.this, "设置中...") ;
		Log.e("========支付密码=========", url );
		GetPostUtil.sendPost(SetPasswordActivity.this,url , params, new GetPostUtil.MyHttpResponse() {
			
			@Override
			public void responseOk(String response) {
				ADIWebUtils.closeDialog();
				Log.e("========支付密码返回=========", response);
				parserJson(response);
				
			}
			
			@Override
			public void responseError(String response) {
				ADIWebUtils.closeDialog();
			}
		});
	}
	
	
	/**
	 * A reply whose "error" is "0000" counts as success; any other code shows the reply's
	 * "information" text. A reply that cannot be parsed or has no "error" field throws inside the
	 * try and ends in the parse-failure toast.
	 */
	protected void parserJson(String response) {
		try {
			JSONObject json = JSON.parseObject(response);
			String error = json.getString("error");
			String information = json.getString("information");
			if(error.equals("0000")){
				SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				// Saves the password field set by sendSetPassword, which still holds the value
				// that was posted.
				edit.putString("password", password);
				edit.commit();
				ADIWebUtils.showToast(SetPasswordActivity.this, "设置成功");
				finish();
			}else{
				ADIWebUtils.showToast(SetPasswordActivity.this, information);

			}
		} catch (Exception e) {
			e.printStackTrace();
			ADIWebUtils.showToast(SetPasswordActivity.this, "数据解析失败");
		}
		
	}
}
