package com.prinonex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.prinonex.R;

/**
 * 拨打快递员电话对话框：拨打 / 取消
 */
public class DialDialog extends Dialog {
	private ClickListener clickListener;

	public interface ClickListener {
		void doOK();
	}

	public DialDialog(Context context) {
		super(context, R.style.MyDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_dial);
		// 拨打
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.doOK();
				}
				dismiss();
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
