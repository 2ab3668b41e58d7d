/*
 * Plain Button subclass that only passes on two constructors and adds no countdown or other
 * behaviour.
 */
package com.prinonex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮（倒计时由页面自己处理）
 */
public class SDSendValidateButton extends Button {

	public SDSendValidateButton(Context context) {
		super(context);
	}

	public SDSendValidateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
