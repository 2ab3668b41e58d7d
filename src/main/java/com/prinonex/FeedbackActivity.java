/*
 * Collects a free-text feedback message and posts it with the user's id and token. The right
 * title-bar text triggers sending, and a reply with error code "0000" closes the screen.
 */
package com.prinonex;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.webservice.GetPostUtil;

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {

	@ViewInject(R.id.edit_context)
	EditText edit_context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("意见与反馈");
		super.setRight(0, "提交");
	}

	@Override
	public void onRightText(View v) {
		super.onRightText(v);
		sendFeedback();
	}

	/**
	 * 发送反馈信息
	 */
	private void sendFeedback() {
		// The text is trimmed first. If ADIWebUtils.isNvl rejects it, a prompt is shown and no
		// request is made.
		String context = edit_context.getText().toString().trim();

		if (ADIWebUtils.isNvl(context)) {
			ADIWebUtils.showToast(FeedbackActivity.this, "请输入您宝贵的意见");
		} else {
			// Uri.encode keeps "&", "=" and non-ASCII text from breaking the form body.
			String params = "userid=" + Constant.USER_ID + "&token="
					+ Constant.USER_TOKEN + "&context=" + Uri.encode(context);
			Log.e("======意见与反馈=======", "http://www.backend.example/shunroad/sload/su_feedbackadd.shun?");
			ADIWebUtils.showDialog(FeedbackActivity.this, "反馈中...");
			GetPostUtil.sendPost(FeedbackActivity.this, "http://www.backend.example/shunroad/sload/su_feedbackadd.shun?",
					params, new GetPostUtil.MyHttpResponse() {

						@Override
						public void responseOk(String json) {
							ADIWebUtils.closeDialog();
							Log.e("======反馈中返回=======", json);
							parseJson(json);
						}

						@Override
						public void responseError(String error) {
							// A failed request only closes the dialog, so the typed text stays for
							// another try.
							ADIWebUtils.closeDialog();
						}
					});
		}

	}

	/**
	 * Only "0000" in "error" counts as success. Any other code shows the server's "information"
	 * text, and malformed or incomplete replies land in the catch block with a parse-failure
	 * toast.
	 */
	protected void parseJson(String json) {
		try {
			JSONObject jsonObject = JSON.parseObject(json);
			String error = jsonObject.getString("error");
			String information = jsonObject.getString("information");
			if (error.equals("0000")) {
				ADIWebUtils.showToast(FeedbackActivity.this, "发送成功");
				this.finish();
			} else {
				ADIWebUtils.showToast(FeedbackActivity.this, information);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ADIWebUtils.showToast(FeedbackActivity.this, "数据解析失败");
		}
	}
}
