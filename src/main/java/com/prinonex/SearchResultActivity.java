/*
 * Shows the tracking result for one waybill by loading an external tracking web page in a WebView,
 * built from the "name" and "postid" extras that SearchActivity puts in the intent.
 */
package com.prinonex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.prinonex.common.BaseActivity;

@ContentView(R.layout.activity_search_result)
public class SearchResultActivity extends BaseActivity {
	@ViewInject(R.id.webView)
	private WebView webView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("查询结果");
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		// Scripts are enabled and a WebChromeClient is set so the page's JavaScript can run and
		// open windows.
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());

		Intent data=getIntent();
		String name=data.getStringExtra("name");
		String postid=data.getStringExtra("postid");
		// Only the waybill number is URL-encoded; the carrier name goes into the address exactly
		// as received.
		Log.e("======查询快递路径=======",  "http://m.kuaidi100.com/index_all.html?type="+name+"&postid="+Uri.encode(postid));
		webView.loadUrl("http://m.kuaidi100.com/index_all.html?type="+name+"&postid="+Uri.encode(postid));
	}

}
