/*
 * Shows a document hosted on the server inside a WebView. The caller passes a type code in the
 * "html" int extra. initData turns that code into the title, and loadData posts the same code to
 * the backend. The reply names a page path, which parseUserJson loads into the WebView.
 */
package com.prinonex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.utils.ParseJsonUtils;
import com.prinonex.webservice.GetPostUtil;

/**
 * 各种协议
 */
@ContentView(R.layout.activity_htm)
public class HtmlActivity extends BaseActivity {

	/**
	 * These codes are sent to the server as the "type" parameter exactly as written; 6 to 9 have
	 * no constant here.
	 */
	public static final int CLAUSE = 1; //注册条款
	public static final int RECRUIT = 2; //收件员招募
	public static final int HANDLE = 3; //操作指南
	public static final int QUESTION = 4; //常见问题
	public static final int ABOUT = 5; //关于
	public static final int FREIGHT = 10; //运费说明

	@ViewInject(R.id.webView)
	private WebView webView;

	/**
	 * This keeps the code read in initData so that loadData can send it; 0 means no extra was
	 * given.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		type = intent.getIntExtra("html", 0);

		switch (type) {
		case HtmlActivity.CLAUSE:
			super.setTitle("注册条款");
			break;
		case HtmlActivity.RECRUIT:
			super.setTitle("收件员招募");
			break;
		case HtmlActivity.HANDLE:
			super.setTitle("操作指南");
			break;
		case HtmlActivity.QUESTION:
			super.setTitle("常见问题");
			break;
		case HtmlActivity.ABOUT:
			super.setTitle("关于顺路");
			break;
		case FREIGHT:
			super.setTitle("运费说明");
			break;
		// Unknown codes, including 0 when the extra is missing, show a toast and return before
		// loadData, so no request is sent and the page stays blank.
		default:
			ADIWebUtils.showToast(HtmlActivity.this, "未知错误");
			return;
		}
		loadData();

	}

	private void loadData() {
		// For the operation guide, for example, the body ends with "&type=3".
		String params = "userid=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN + "&type=" + type;

		Log.e("======html=======", "http://www.backend.example/shunroad/sload/su_postdoucument.shun?");
		ADIWebUtils.showDialog(HtmlActivity.this, "加载中...");
		GetPostUtil.sendPost(HtmlActivity.this, "http://www.backend.example/shunroad/sload/su_postdoucument.shun?", params,
				new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String json) {
						ADIWebUtils.closeDialog();
						Log.e("======html返回=======", json);
						parseUserJson(json);
					}

					@Override
					public void responseError(String error) {
						ADIWebUtils.closeDialog();

					}
				});

	}

	private void parseUserJson(String json) {
		JSONObject jsonObject = ParseJsonUtils.getDetail(this, json);
		if (jsonObject != null) {
			// The page path comes from the "name" key and is relative to the server base address.
			// A null or empty path leaves the WebView untouched with no message.
			String path = jsonObject.getString("name");
			if (path != null && !"".equals(path)) {
				// 加载网址
				webView.loadUrl("http://www.backend.example/shunroad/" + path);
			}

		} else {
			// When getDetail yields null, only a toast is shown and the screen stays open.
			ADIWebUtils.showToast(HtmlActivity.this, "数据获取失败");
		}
	}

}
