/*
 * Shows whether a payment password is stored in the UserInfo preferences and offers the matching
 * actions. With no password only "set" is enabled. With one, the stored value appears in the
 * read-only field, the image hides, and only reset and forget are enabled. Set and forget both
 * open SetPasswordActivity, told apart by the "flag" extra, while reset opens ResetActivity.
 * onRestart repeats the same check so the screen reflects a password set or changed on those
 * screens.
 */
package com.prinonex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.prinonex.common.BaseActivity;
import com.prinonex.utils.ADIWebUtils;

@ContentView(R.layout.activity_pay_password)
public class PayPasswordActivity extends BaseActivity {
	
	@ViewInject(R.id.text_password)
	private EditText text_password;
	@ViewInject(R.id.ll_forget)
	private LinearLayout ll_forget;
	@ViewInject(R.id.ll_resetting)
	private LinearLayout ll_resetting;
	@ViewInject(R.id.ll_setpass)
	private LinearLayout ll_setpass;
	@ViewInject(R.id.image)
	private ImageView image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("支付密码");
		initView();
	}
	
	private void initView() {
		// The field is display-only; changes go through the action screens.
		text_password.setEnabled(false);
		SharedPreferences sp=this.getSharedPreferences("UserInfo", MODE_PRIVATE);
		String password=sp.getString("password", "");
		if (ADIWebUtils.isNvl(password)) {
			text_password.setText("");
			// A disabled row ignores taps, so either "set" or "reset/forget" can launch, never
			// both.
			ll_setpass.setEnabled(true);
			ll_resetting.setEnabled(false);
			ll_forget.setEnabled(false);
		}else {
			text_password.setText(password);
			// The image is hidden once a password exists; neither this method nor onRestart makes
			// it visible again.
			image.setVisibility(View.GONE);
			ll_setpass.setEnabled(false);
			ll_resetting.setEnabled(true);
			ll_forget.setEnabled(true);
		}
	}
	
	@OnClick({R.id.ll_setpass,R.id.ll_resetting,R.id.ll_forget,R.id.btn_layout})
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ll_setpass:
			Intent intentSet=new Intent(this, SetPasswordActivity.class);
			//设置支付密码
			intentSet.putExtra("flag", "set");
			startActivity(intentSet);
			break;
		case R.id.ll_resetting:
			Intent intentReset=new Intent(this, ResetActivity.class);//重置支付密码
			startActivity(intentReset);
			break;
		case R.id.ll_forget:
			Intent intentForget=new Intent(this, SetPasswordActivity.class);
			// Same target as "set"; only the "forget" flag tells SetPasswordActivity which flow to
			// run.
			intentForget.putExtra("flag", "forget");
			startActivity(intentForget);//忘记支付密码
			break;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Same check as initView, rerun on return from the password screens.
		SharedPreferences sp=this.getSharedPreferences("UserInfo", MODE_PRIVATE);
		String password=sp.getString("password", "");
		if (ADIWebUtils.isNvl(password)) {
			text_password.setText("");
			ll_setpass.setEnabled(true);
			ll_resetting.setEnabled(false);
			ll_forget.setEnabled(false);
		}else {
			text_password.setText(password);
			image.setVisibility(View.GONE);
			ll_setpass.setEnabled(false);
			ll_resetting.setEnabled(true);
			ll_forget.setEnabled(true);
		}
	}
}
