/*
 * Three-choice dialog over dialog_picture. bt_camera calls doCamera, bt_local calls doLocal, and
 * bt_miss only closes. Every button closes the dialog, and the two choices do nothing when no
 * listener was set through setClicklistener.
 */
package com.prinonex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.prinonex.R;

/**
 * 选择头像对话框：拍照 / 从相册选择 / 取消
 */
public class PictureDialog extends Dialog {
	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		void doCamera();

		void doLocal();
	}

	public PictureDialog(Context context) {
		super(context, R.style.MyDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_picture);
		// 拍照
		findViewById(R.id.bt_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListenerInterface != null) {
					clickListenerInterface.doCamera();
				}
				// Closed after the callback, so the listener runs while the dialog still exists;
				// it closes even when there is no listener.
				dismiss();
			}
		});
		// 从相册选择
		findViewById(R.id.bt_local).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListenerInterface != null) {
					clickListenerInterface.doLocal();
				}
				dismiss();
			}
		});
		// 取消
		findViewById(R.id.bt_miss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel makes no callback, so the listener is never told that the user backed
				// out.
				dismiss();
			}
		});
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
