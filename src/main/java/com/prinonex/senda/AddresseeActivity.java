/*
 * Shows the user's contacts of type 2 and, when opened with "from" set to SENDA, hands the tapped
 * one back to the caller. initView reads the caller tag, binds the adapter to the shared list and
 * starts the first load; loadData posts the request and parseJson appends the parsed rows. The
 * right-hand button opens AddSendAActivity to add a contact, and onRestart clears and reloads the
 * list so a contact added there shows on return.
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
 * 收件人信息
 * 
 * @class AddresseeActivity.java
 */
@ContentView(R.layout.activity_addressee)
public class AddresseeActivity extends BaseActivity {
	public static final String SENDA = "senda";
	public static final String PERSON = "personal";

	@ViewInject(R.id.send_a_info_listview)
	private ListView sendAList;

	/**
	 * Caller tag from the "from" extra; only SENDA makes a row tap return a result.
	 */
	private String from;
	private List<SenderToInfo> list;
	SendAInfoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("收件人信息");
		super.setRight(0, "新增");

		initView();
	}

	private void initView() {
		from = getIntent().getStringExtra("from");

		list = new ArrayList<SenderToInfo>();
		adapter = new SendAInfoAdapter(this, list);
		// Same type value "2" that loadData sends as conttype.
		adapter.setConttype("2");
		sendAList.setAdapter(adapter);
		loadData();

		sendAList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (SENDA.equals(from)) {
					Intent intent = new Intent();
					// ConfirmationIssuedActivity reads the chosen contact under this same
					// "dataAddre" key.
					intent.putExtra("dataAddre", list.get(position));
					// Returned with result code 1 and the screen closes; for any other caller tag
					// a tap does nothing.
					setResult(1, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void onRightText(View view) {
		super.onRightText(view);
		Intent intent = new Intent();
		intent.setClass(this, AddSendAActivity.class);
		intent.putExtra("conttype", AddSendAActivity.ADDRESSEE);
		startActivity(intent);
	}

	/**
	 * 网络请求
	 */
	private void loadData() {
		// 拼接参数
		String params = "userid=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN + "&conttype=2";

		Log.e("======收件人信息=======",
				"http://api.server.example/sload/su_listcontact.shun?");

		ADIWebUtils.showDialog(this, "加载中...");
		GetPostUtil.sendPost(this,
				"http://api.server.example/sload/su_listcontact.shun?",
				params, new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String json) {
						ADIWebUtils.closeDialog();

						Log.e("======寄件人信息返回=======", json);
						parseJson(json);
					}

					@Override
					public void responseError(String error) {
						ADIWebUtils.closeDialog();
					}
				});
	}

	/**
	 * json解析
	 * 
	 * @param json
	 */
	public void parseJson(String json) {
		JSONArray jsonArray = ParseJsonUtils.getDetailArray(this, json);

		if (jsonArray != null) {
			String JSONArrayStr = jsonArray.toJSONString();

			ArrayList<SenderToInfo> datas = (ArrayList<SenderToInfo>) JSON
					.parseArray(JSONArrayStr, SenderToInfo.class);

			if (datas != null && datas.size() > 0) {
				// Appends without clearing, so each reload depends on the clear done in onRestart
				// to avoid duplicate rows.
				list.addAll(datas);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// An empty reply after this clear leaves the list empty.
		list.clear();
		adapter.notifyDataSetChanged();
		loadData();
	}
}
