/*
 * Lists the user's sender contacts, loaded from the contact-list endpoint with conttype=1. When
 * started with from set to "senda", it returns the tapped contact to the caller and closes. The
 * right-hand action opens AddSendAActivity; when the user comes back, onRestart empties the list
 * and reloads it, so newly added contacts appear without duplicates.
 */
package com.prinonex.senda;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.prinonex.AddSendAActivity;
import com.prinonex.R;
import com.prinonex.adapter.SendAInfoAdapter;
import com.prinonex.bean.SenderToInfo;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.utils.ParseJsonUtils;
import com.prinonex.webservice.GetPostUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 寄件人信息
 */
@ContentView(R.layout.activity_send_a_info)
public class SendAInfoActivity extends BaseActivity {

	/**
	 * Must equal the "from" extra ReleaseOrderActivity sends; with any other value, taps on list
	 * items do nothing.
	 */
	public static final String SENDA = "senda";
	public static final String PERSON = "personal";

	private String from;

	SendAInfoAdapter adapter;
	@ViewInject(R.id.send_a_info_listview)
	private ListView mListView;
	private List<SenderToInfo> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("寄件人信息");
		super.setRight(0, "新增");
		initView();
	}


	private void initView() {
		from = getIntent().getStringExtra("from");

		list = new ArrayList<SenderToInfo>();
		// The adapter is bound to this same list instance, so parseJson and onRestart change the
		// list in place and then notify the adapter.
		adapter = new SendAInfoAdapter(this, list);
		adapter.setConttype("1");
		mListView.setAdapter(adapter);

		loadData();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				if (SENDA.equals(from)) {
					// 寄件人 返回实体类
					Intent intent = new Intent();
					intent.putExtra("dataSendA", list.get(position));
					// Result code 0 is the value RESULT_CANCELED also has, so the caller must read
					// the returned Intent rather than test for RESULT_OK.
					setResult(0, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void onRightText(View view) {
		super.onRightText(view);
		// 新增
		Intent intent = new Intent(this, AddSendAActivity.class);
		intent.putExtra("conttype", AddSendAActivity.SENDER);// 信息类型 1寄件人 2收件人
		startActivity(intent);

	}

	/**
	 * 获取寄件人信息
	 *
	 */
	private void loadData() {

		String paramsStr = "userid=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN + "&conttype=1";
		String url = "http://www.app-server.example/shunroad/sload/su_listcontact.shun?";
		Log.e("======寄件人信息=======", url);

		// Both the success and error callbacks close the dialog, so it never stays open after a
		// reply.
		ADIWebUtils.showDialog(this, "加载中...");
		GetPostUtil.sendPost(this, url, paramsStr, new GetPostUtil.MyHttpResponse() {

			@Override
			public void responseOk(String response) {
				ADIWebUtils.closeDialog();
				Log.e("======寄件人信息返回=======", response);
				parseJson(response);
			}

			@Override
			public void responseError(String error) {
				ADIWebUtils.closeDialog();
			}
		});
	}

	/**
	 * 解析json数据
	 *
	 * @param response 返回数据
	 */
	public void parseJson(String response) {
		JSONArray items = ParseJsonUtils.getDetailArray(this, response);
		if (items != null) {
			String JSONArrayStr = items.toJSONString();
			ArrayList<SenderToInfo> datas = (ArrayList<SenderToInfo>) JSON
					.parseArray(JSONArrayStr, SenderToInfo.class);
			if (datas != null && datas.size() > 0) {
				// Rows are appended to whatever is already in the list; onRestart clears it first,
				// so a reload does not repeat rows.
				list.addAll(datas);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The list is emptied and the adapter notified before the reload, so old rows are gone
		// while the request runs.
		list.clear();
		adapter.notifyDataSetChanged();
		loadData();
	}
}
