/*
 * Single-button dialog in the MyDialogStyle theme. onCreate sets the dialog_hint layout and wires
 * btn_ok to call doOK on the listener, if there is one, and then close.
 */
package com.prinonex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.prinonex.R;

/**
 * 提示对话框：快递员取消了寄件，只有确定按钮
 */
public class HintDialog extends Dialog {
	private ClickListener clickListener;

	public interface ClickListener {
		void doOK();
	}

	public HintDialog(Context context) {
		super(context, R.style.MyDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_hint);
		// 确定
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.doOK();
				}
				// Closed after the callback, so the dialog still closes when no listener was set.
				dismiss();
			}
		});
	}

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
