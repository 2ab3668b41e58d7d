/*
 * OkCancelDialog over dialog_hint_pay, with btn_pay as the confirm button. It calls doOK on the
 * listener, if one is set, and then the base class closes the dialog.
 */
package com.prinonex.view;

import android.content.Context;

import com.prinonex.R;

/**
 * 账单提示对话框：去支付 / 取消
 */
public class HintPayDialog extends OkCancelDialog {
	private ClickListener clickListener;

	public interface ClickListener {
		void doOK();
	}

	public HintPayDialog(Context context) {
		super(context, R.layout.dialog_hint_pay, R.id.btn_pay);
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
