/*
 * Settings screen: shows the app version; opens the payment-password, help and about screens;
 * starts an update check; logs out; and toggles two server-side switches, do-not-disturb and mute.
 * Both toggles follow the same pattern. The click stores the intended state in a status string and
 * posts type 1 or 0. On code "0000" the matching parser copies that state into Constant and the
 * "UserInfo" preferences; on any failure a revert helper flips the string and the button back. The
 * response handlers read the status strings, so those must hold the new state by the time a reply
 * arrives.
 */
package com.prinonex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.shunlu.update.AutoUpdateManager;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.utils.MyActivityManager;
import com.prinonex.view.ExitDialog;
import com.prinonex.webservice.GetPostUtil;

@ContentView(R.layout.activity_set)
public class SetActivity extends BaseActivity {
	@ViewInject(R.id.text_version)
	private TextView text_version;
	@ViewInject(R.id.ll_pay)
	private ToggleButton ll_pay;
	@ViewInject(R.id.set_bt_help)
	private LinearLayout btHelp;
	@ViewInject(R.id.ll_exit)
	private LinearLayout ll_exit;

	@ViewInject(R.id.ll_about)
	private LinearLayout ll_about;
	@ViewInject(R.id.set_bt_bbjc)
	private LinearLayout btBbjc;

	@ViewInject(R.id.wuRao_btn)
	private ToggleButton wuRao_btn;
	@ViewInject(R.id.jingYin_btn)
	private ToggleButton jingYin_btn;
	/**
	 * "open"/"close" mirror of each toggle; initView overwrites these starting values from
	 * Constant before any click.
	 */
	String wuRao_btn_Status = "open";
	String jingYin_btn_Status = "open";

//	---------------------------------------------------onCreate----------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("设置");
		initView();
		try {
			getVersionName();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		// Only the exact string "0" means off; any other value, including null, shows the switch
		// as on.
		if("0".equals(Constant.NOTDISTURB)){
			wuRao_btn.setChecked(false);
			wuRao_btn_Status="close";
		}else{
			wuRao_btn.setChecked(true);
			wuRao_btn_Status="open";
		}
		if("0".equals(Constant.MUTE)){
			jingYin_btn.setChecked(false);
			jingYin_btn_Status="close";
		}else{
			jingYin_btn.setChecked(true);
			jingYin_btn_Status="open";
		}

		wuRao_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A ToggleButton has already changed its checked state when onClick runs, so
				// isChecked is the state the user now wants.
				if (wuRao_btn.isChecked()) {
					wuRao_btn_Status = "open";
					openNotDisturb(1);
				} else {
					openNotDisturb(0);
					wuRao_btn_Status = "close";
				}
			}
		});
		jingYin_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (jingYin_btn.isChecked()) {
					jingYin_btn_Status = "open";
					setMute(1);
				} else {
					setMute(0);
					jingYin_btn_Status = "close";
				}
			}
		});
	}

//=================================click=================================================
	@OnClick({R.id.ll_pay, R.id.set_bt_help,R.id.ll_about,R.id.ll_exit,R.id.set_bt_bbjc})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_pay:
				// This opens the payment-password screen rather than toggling anything here.
				Intent  intent = new Intent(this, PayPasswordActivity.class);
				startActivity(intent);
				break;
			case R.id.set_bt_bbjc:
				AutoUpdateManager.checkAutoUpdate(this, true);
				break;
//			关于我们
			case R.id.ll_about:
				Intent intentAbout = new Intent(this, HtmlActivity.class);
				intentAbout.putExtra("html", HtmlActivity.ABOUT);
				startActivity(intentAbout);
				break;
			case R.id.set_bt_help:
				startActivity(new Intent(this, HelpActivity.class));
				break;
			case R.id.ll_exit:
				exit();
				break;
			default:
				break;
		}
	}

//	-----------------------------------------------勿扰-------------------------------------------------------
	private void openNotDisturb(int type) {
		String params =
				"userid=" + Constant.USER_ID
						+ "&token=" + Constant.USER_TOKEN
						+ "&type=" + type;
		ADIWebUtils.showDialog(SetActivity.this, "设置中...");
		Log.e("========勿扰=========", "http://www.app-server.example/shunroad/sload/su_opennotdisturb.shun?");
		GetPostUtil.sendPost(SetActivity.this, "http://www.app-server.example/shunroad/sload/su_opennotdisturb.shun?", params, new GetPostUtil.MyHttpResponse() {
			@Override
			public void responseOk(String json) {
				ADIWebUtils.closeDialog();
				Log.e("========勿扰返回=========", json);
				parserJson(json);
			}

			@Override
			public void responseError(String error) {
				// The server was not changed, so the optimistic toggle is undone along with
				// closing the dialog.
				wuRao_btn_Status();
				ADIWebUtils.closeDialog();
			}

		});
	}

	protected void parserJson(String json) {
		try {
			JSONObject jsonObject = JSON.parseObject(json);
			String error = jsonObject.getString("error");
			String information = jsonObject.getString("information");
			// Success is code "0000"; any other code shows the server's information text and
			// reverts the toggle.
			if (error.equals("0000")) {
				SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// The saved state comes from the status string, not from the button; e.g. "open"
				// stores "1" in both Constant.NOTDISTURB and preferences.
				if(wuRao_btn_Status.equals("open")){
					Constant.NOTDISTURB="1";
					editor.putString("notdisturb", "1");
				}else{
					Constant.NOTDISTURB="0";
					editor.putString("notdisturb", "0");
				}
				editor.commit();
				ADIWebUtils.showToast(this,"设置成功");
			} else {
				wuRao_btn_Status();
				ADIWebUtils.showToast(this,information);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ADIWebUtils.showToast(this,"数据解析失败");
			wuRao_btn_Status();
		}
	}

	/**
	 * Undoes an optimistic change by flipping both the string and the button; e.g. a failed
	 * turn-on leaves "open", which goes back to "close" and unchecked.
	 */
	private void wuRao_btn_Status(){

		if(wuRao_btn_Status.equals("open")){
			wuRao_btn_Status="close";
			wuRao_btn.setChecked(false);
		}else{
			wuRao_btn_Status="open";
			wuRao_btn.setChecked(true);
		}
	}


//	-----------------------------------------------静音----------------------------------------------------------------

	private void setMute(int type){


		String params =
				"userid=" + Constant.USER_ID
						+ "&token=" + Constant.USER_TOKEN
						+ "&type=" + type;
		ADIWebUtils.showDialog(SetActivity.this, "设置中...");
		Log.e("========静音=========", "http://www.app-server.example/shunroad/sload/su_opennotMute.shun?");
		// Mute uses the same request shape as do-not-disturb, but its reply goes to parseJson,
		// which touches only the mute state.
		GetPostUtil.sendPost(SetActivity.this, "http://www.app-server.example/shunroad/sload/su_opennotMute.shun?", params, new GetPostUtil.MyHttpResponse() {
			@Override
			public void responseOk(String json) {
				ADIWebUtils.closeDialog();
				Log.e("========静音返回=========", json);
				parseJson(json);
			}

			@Override
			public void responseError(String error) {
				jingYin_btn_Status();
				ADIWebUtils.closeDialog();
			}

		});
	}

	/**
	 * Counterpart of parserJson for mute; each parser reverts only its own toggle, so a failed
	 * mute request never disturbs the do-not-disturb switch.
	 */
	protected void parseJson(String json) {

		try {
			JSONObject jsonObject = JSON.parseObject(json);
			String error = jsonObject.getString("error");
			String information = jsonObject.getString("information");
			if (error.equals("0000")) {
				SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				if(jingYin_btn_Status.equals("open")){
					Constant.MUTE="1";
					editor.putString("mute","1" );
				}else{
					Constant.MUTE="0";
					editor.putString("mute", "0");
				}
				editor.commit();
				ADIWebUtils.showToast(this,"设置成功");
			} else {
				jingYin_btn_Status();
				ADIWebUtils.showToast(this,information);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ADIWebUtils.showToast(this,"数据解析失败");
			jingYin_btn_Status();
		}
	}


	/**
	 * Same flip as wuRao_btn_Status, applied to the mute string and button.
	 */
	private void jingYin_btn_Status(){

		if(jingYin_btn_Status.equals("open")){
			jingYin_btn_Status="close";
			jingYin_btn.setChecked(false);
		}else{
			jingYin_btn_Status="open";
			jingYin_btn.setChecked(true);
		}
	}

	private void exit() {
		//    	显示对话框
		final ExitDialog dialog = new ExitDialog(this);
		dialog.show();
		//    	调用设置监听
		dialog.setClickListener(new ExitDialog.ClickListener() {
			//            退出
			@Override
			public void doExit() {
				//清空数据缓存并退出
				SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// clear removes every key in "UserInfo", including the stored password and both
				// switch values, before MyActivityManager.getInstance().exit() is called.
				editor.clear();
				editor.commit();
				MyActivityManager.getInstance().exit();

			}
		});
	}

	/**
	 * getPackageInfo declares NameNotFoundException, which is why onCreate wraps this call; the
	 * returned name is not used there, only the label text it sets.
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		String version = packInfo.versionName;
		text_version.setText("版本" + version);
		return version;
	}

}
