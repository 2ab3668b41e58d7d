/*
 * Confirm dialog built on OkCancelDialog with the dialog_common layout. Pressing btn_ok calls
 * doConfirm on the listener if one is set, and then the base class closes the dialog.
 */
package com.prinonex.view;

import android.content.Context;

import com.prinonex.R;

/**
 * 确认对话框：确定 / 取消
 */
public class CommonDialog extends OkCancelDialog {
	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		void doConfirm();
	}

	public CommonDialog(Context context) {
		super(context, R.layout.dialog_common, R.id.btn_ok);
	}

	@Override
	protected void onOk() {
		if (clickListenerInterface != null) {
			clickListenerInterface.doConfirm();
		}
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
