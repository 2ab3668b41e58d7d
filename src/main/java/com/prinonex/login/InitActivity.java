/*
 * Splash screen that waits 1.9 s after becoming visible, then opens FlashActivity on the first
 * launch or LoginActivity on later launches. A flag in the isFlash preferences file records that
 * the first launch has happened. onStop cancels a jump that is still pending.
 */
package com.prinonex.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.prinonex.R;
import com.prinonex.common.BaseActivity;
import com.valrerel.ioc.SDIoc;
import com.valrerel.ioc.annotation.ViewInject;

public class InitActivity extends BaseActivity
{
	@ViewInject(id = R.id.act_init_txt_msg)
	private TextView mTxtMsg = null;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_init);
		SDIoc.injectView(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// 1.9s后跳转至操作界面
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				init();
			}
		};

		// Posted on every onStart, so returning after onStop restarts the full 1900 ms wait.
		handler.postDelayed(runnable, 1900);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// A null token removes every pending callback, so leaving early cancels the jump and no
		// activity is started in the background.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 初始化
	 */
	private void init()
	{
		// 跳转到操作界面
		startMainActivity();
	}

	/**
	 * 启动主要操作界面
	 */
	private void startMainActivity()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				
				SharedPreferences mSharedPreferences = getSharedPreferences("isFlash", MODE_PRIVATE); 
				// A missing key reads as 0, which means the flash page has not been shown yet.
				int isFlashInt = mSharedPreferences.getInt("isFlash", 0);
				
				if(isFlashInt == 0){
					//显示闪光页面
					Intent intent = new Intent();
					intent.setClass(InitActivity.this, FlashActivity.class);
					startActivity(intent);
	
					// 关闭当前页
					finish();
				}else{
					Intent intent = new Intent();
					intent.setClass(InitActivity.this, LoginActivity.class);
					startActivity(intent);
					// 关闭当前页
					finish();
				}
				
				//保存状态
				SharedPreferences.Editor mEditor = mSharedPreferences.edit(); 
				// Written after either branch, because finish does not stop this code; the flag
				// becomes 1, so every later launch goes to login.
				mEditor.putInt("isFlash",1);
				
				mEditor.commit();
			}
		});
	}
}
