/*
 * Base for two-button dialogs. A subclass passes its layout and the id of its confirm button and
 * implements onOk; the cancel button only closes the dialog. The layout must contain both the
 * confirm id and btn_cancel, or onCreate fails when it attaches the listeners.
 */
package com.prinonex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.prinonex.R;

/**
 * 两个按钮的对话框：确认按钮交给子类，btn_cancel 只关闭对话框
 */
public abstract class OkCancelDialog extends Dialog {
	private final int layoutId;
	private final int okId;

	protected OkCancelDialog(Context context, int layoutId, int okId) {
		super(context, R.style.MyDialogStyle);
		this.layoutId = layoutId;
		this.okId = okId;
	}

	/** 点击确认按钮，之后对话框关闭 **/
	protected abstract void onOk();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set here rather than in the constructor, so a subclass that overrides
		// onCreate must call super before it looks up its own views.
		setContentView(layoutId);
		findViewById(okId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onOk runs before dismiss, so the subclass callback runs while the dialog is
				// still showing.
				onOk();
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
}
