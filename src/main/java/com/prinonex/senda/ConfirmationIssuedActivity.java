/*
 * Lets the user pick one courier company and publish an order between a sender and an addressee
 * contact passed in by the caller. initView reads both contacts from the intent extras and loads
 * the company list; each row click, wired through setItem, runs setListCheck to mark a single
 * company and remember its id and name. The confirm button calls sendExpress, which needs a
 * company chosen before it posts the order; parserJson then either opens MainActivity with the
 * company name or shows the server's message.
 */
package com.prinonex.senda;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.prinonex.R;
import com.prinonex.adapter.AdapterListener;
import com.prinonex.adapter.ExpressAdapter;
import com.prinonex.bean.Express;
import com.prinonex.bean.SenderToInfo;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.main.MainActivity;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.utils.ParseJsonUtils;
import com.prinonex.view.ListViewForScrollView;
import com.prinonex.webservice.GetPostUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递公司选择
 * 
 * @class ConfirmationIssuedActivity.java
 */
@ContentView(R.layout.activity_confirmation_issued)
public class ConfirmationIssuedActivity extends BaseActivity implements
		AdapterListener {

	@ViewInject(R.id.listView)
	private ListViewForScrollView listView;
	@ViewInject(R.id.edit_remark)
	private EditText edit_remark;
	
	List<Express> list;
	ExpressAdapter adapter;
	/**
	 * Both contacts come from the "dataSendA" and "dataAddre" extras; their ids become user_contid
	 * and user_contactid in the order request.
	 */
	SenderToInfo dataSendA;
	SenderToInfo dataAddre;
	/**
	 * Null until a row is clicked; sendExpress refuses to post while it is null.
	 */
	private String expressId;
	private String kdgsName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("快递公司选择");
		super.setRight(0, "确定");
		
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras returns null when the starting intent has no extras, so callers must supply
		// both contacts.
		dataSendA = (SenderToInfo) bundle.get("dataSendA");
		dataAddre = (SenderToInfo) bundle.get("dataAddre");
		
		list = new ArrayList<Express>();
		adapter = new ExpressAdapter(this, list);
		adapter.setAdapterListener(this);
		listView.setAdapter(adapter);
		loadData();
	}

	@Override
	public void onRightText(View view) {
		super.onRightText(view);
		sendExpress();
	}

	/**
	 * 网络请求
	 */
	private void loadData() {
		// 拼接参数
		String params = "userid=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN;

		Log.e("======快递公司列表=======",
				"http://api.server.example/sload/su_companylist.shun?");

		ADIWebUtils.showDialog(this, "加载中...");
		GetPostUtil
				.sendPost(this, "http://api.server.example/sload/su_companylist.shun?",
						params, new GetPostUtil.MyHttpResponse() {

							@Override
							public void responseOk(String json) {
								ADIWebUtils.closeDialog();

								Log.e("======快递公司列表返回=======", json);
								parseJson(json);
							}

							@Override
							public void responseError(String error) {
								ADIWebUtils.closeDialog();
								ADIWebUtils.showToast(ConfirmationIssuedActivity.this, "数据获取失败");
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

			ArrayList<Express> datas = (ArrayList<Express>) JSON
					.parseArray(JSONArrayStr, Express.class);

			if (datas != null && datas.size() > 0) {
				// Appends without clearing; loadData runs only from initView, once per activity
				// instance.
				list.addAll(datas);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 发单
	 */
	private void sendExpress() {
		String remark = edit_remark.getText().toString();
		if (expressId == null) {
			ADIWebUtils.showToast(this, "请选择快递公司");
		} else {
			if (TextUtils.isEmpty(remark)) {
				// An empty remark is replaced by a fixed placeholder, so the server always
				// receives some context text.
				remark = "暂无备注";
			}
			// Only the remark is URI-encoded; the ids are sent as they are.
			String params = "userid=" + Constant.USER_ID
					+ "&token=" + Constant.USER_TOKEN + "&user_contid="
					+ dataSendA.getId() + "&user_contactid="
					+ dataAddre.getId()+ "&express_companyid="
					+ expressId + "&context=" + Uri.encode(remark);

			Log.e("======发布订单=======",
					"http://api.server.example/sload/su_releaseadd.shun?");

			ADIWebUtils.showDialog(this, "发布中...");
			GetPostUtil.sendPost(this,
					"http://api.server.example/sload/su_releaseadd.shun?",
					params, new GetPostUtil.MyHttpResponse() {

				@Override
				public void responseOk(String json) {
					ADIWebUtils.closeDialog();

					Log.e("=====发布订单返回=======", json);
					
					try {
						// Any exception from parserJson, such as a reply without an "error" field,
						// ends in the failure toast.
						parserJson(json);
					} catch (Exception e) {
						ADIWebUtils.showToast(ConfirmationIssuedActivity.this, "发布失败");	
					}
				}

				@Override
				public void responseError(String error) {
					ADIWebUtils.closeDialog();
				}
			});
		}
	}

	/**
	 * 解析json
	 * 
	 * @param json
	 */
	private void parserJson(String json) {
		JSONObject jsonObject = JSON.parseObject(json);
		String error = jsonObject.getString("error");
		String information = jsonObject.getString("information");

		// "0000" is the success code; any other value shows the server's information text and
		// keeps the screen open.
		if (error.equals("0000")) {
			ADIWebUtils.showToast(this, "发布成功");
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("flag", "ConfirmationIssuedActivity");
			// MainActivity receives the chosen company name together with a flag naming this
			// screen.
			intent.putExtra("kdgsName", kdgsName);
			startActivity(intent);
			finish();
		} else {
			ADIWebUtils.showToast(this, information);
		}
	}

	@Override
	public void setItem(final int position, View convertView) {
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setListCheck(position);
			}
		});
	}

	/**
	 * 只允许选中一个快递公司，并记录其id
	 * 
	 * @param position
	 *            当前点击position
	 */
	private void setListCheck(int position) {
		// Example: with three companies and position 1 clicked, item 1 is checked and its id and
		// name stored, items 0 and 2 are unchecked, so at most one stays checked.
		for (int i = 0; i < list.size(); i++) {
			if (i == position) {
				list.get(i).setChecked(true);
				expressId = list.get(i).getId();
				kdgsName = list.get(i).getName();
			} else {
				list.get(i).setChecked(false);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
