/*
 * OkCancelDialog using the dialog_dial layout. Its btn_ok calls doOK on the listener, if one is
 * set, before the base class closes the dialog.
 */
package com.prinonex.view;

import android.content.Context;

import com.prinonex.R;

/**
 * 拨打快递员电话对话框：拨打 / 取消
 */
public class DialDialog extends OkCancelDialog {
	private ClickListener clickListener;

	public interface ClickListener {
		void doOK();
	}

	public DialDialog(Context context) {
		super(context, R.layout.dialog_dial, R.id.btn_ok);
	}

	@Override
	protected void onOk() {
		if (clickListener != null) {
			clickListener.doOK();
		}
	}

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
