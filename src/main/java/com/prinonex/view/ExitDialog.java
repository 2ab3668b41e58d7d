/*
 * OkCancelDialog over dialog_exit, with btn_exit as the confirm button. It calls doExit on the
 * listener, if one is set, and then the dialog closes.
 */
package com.prinonex.view;

import android.content.Context;

import com.prinonex.R;

/**
 * 退出登录对话框：退出 / 取消
 */
public class ExitDialog extends OkCancelDialog {
	private ClickListener clickListener;

	public interface ClickListener {
		void doExit();
	}

	public ExitDialog(Context context) {
		super(context, R.layout.dialog_exit, R.id.btn_exit);
	}

	@Override
	protected void onOk() {
		if (clickListener != null) {
			clickListener.doExit();
		}
	}

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
