/*
 * Three-button dialog over dialog_message. btn_ok triggers doReOrder through onOk, btn_comment
 * triggers doEvaluation, and btn_cancel only closes the dialog. Each action is skipped when no
 * listener is set, and the dialog closes after any of them.
 */
package com.prinonex.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.prinonex.R;

/**
 * 消息对话框：重新下单 / 评价 / 取消
 */
public class MessageDialog extends OkCancelDialog {
	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		void doReOrder();

		void doEvaluation();
	}

	public MessageDialog(Context context) {
		super(context, R.layout.dialog_message, R.id.btn_ok);
	}

	// 重新下单
	@Override
	protected void onOk() {
		if (clickListenerInterface != null) {
			clickListenerInterface.doReOrder();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate sets the layout first; btn_comment can only be found after that.
		super.onCreate(savedInstanceState);
		// 评价
		findViewById(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListenerInterface != null) {
					clickListenerInterface.doEvaluation();
				}
				// Closes after the evaluation callback, the same way the base class closes after
				// onOk.
				dismiss();
			}
		});
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
