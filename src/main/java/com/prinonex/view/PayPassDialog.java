/*
 * Pay-password dialog over dialog_pay. btn_ok passes the password field itself to doPayOK and
 * leaves the dialog open, while btn_cancel only closes it.
 */
package com.prinonex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.prinonex.R;

/**
 * 支付密码对话框：确定后不关闭，由支付页面关闭
 */
public class PayPassDialog extends Dialog {
	private ClickListener clickListener;
	private EditText edit_pass;

	public interface ClickListener {
		void doPayOK(EditText edit_pass);
	}

	public PayPassDialog(Context context) {
		super(context, R.style.MyDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pay);
		// Kept in a field so the listener gets the live EditText, not a string, and can read or
		// clear it.
		edit_pass = (EditText) findViewById(R.id.edit_pass);
		// 确定
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					// Nothing closes the dialog here, so it stays open until the code that set the
					// listener calls dismiss.
					clickListener.doPayOK(edit_pass);
				}
			}
		});
		// 取消
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
