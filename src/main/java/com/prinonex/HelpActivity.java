/*
 * A menu screen whose three rows open the document viewer for the operation guide, the document
 * viewer for common questions, or the feedback form.
 */
package com.prinonex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.prinonex.common.BaseActivity;

/**
 * 
 * 帮助
 */
@ContentView(R.layout.activity_help)
public class HelpActivity extends BaseActivity {

	@ViewInject(R.id.ll_handle)
	private LinearLayout ll_handle;
	@ViewInject(R.id.ll_question)
	private LinearLayout ll_question;
	@ViewInject(R.id.ll_feedback)
	private LinearLayout ll_feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("帮助");
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@OnClick({ R.id.ll_handle, R.id.ll_question, R.id.ll_feedback })
	public void onClick(View v) {
		// Only the three row ids are bound to this handler, so there is no default case.
		switch (v.getId()) {
		// 操作指南
		case R.id.ll_handle:
			Intent intentHandle = new Intent(HelpActivity.this,
					HtmlActivity.class);
			// HtmlActivity reads this int under the key "html" to pick both the title and the
			// document it requests. The value 3 (HANDLE) selects the operation guide.
			intentHandle.putExtra("html", HtmlActivity.HANDLE);
			startActivity(intentHandle);
			break;

		// 常见问题
		case R.id.ll_question:
			Intent intentQuestion = new Intent(HelpActivity.this,
					HtmlActivity.class);
			intentQuestion.putExtra("html", HtmlActivity.QUESTION);
			startActivity(intentQuestion);
			break;

		// 意见反馈
		case R.id.ll_feedback:
			Intent intentFeedback = new Intent(HelpActivity.this,
					FeedbackActivity.class);
			startActivity(intentFeedback);
			break;

		}
	}
}
