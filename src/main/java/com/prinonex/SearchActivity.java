/*
 * Screen for tracking a parcel: the user types or scans a waybill number, picks a carrier on a
 * separate screen, and the title-bar action opens the result screen with both values. On creation
 * it also fetches the user's past query records from the server and lists them under a history
 * label. The carrier field is filled only by onActivityResult, so a search is refused until a
 * carrier has been chosen. Both the scanner and the carrier screen report back through the same
 * onActivityResult, which tells them apart by result code.
 */
package com.prinonex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.example.qu.ScanActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.prinonex.adapter.HistoryAdapter;
import com.prinonex.bean.Express;
import com.prinonex.bean.OrderQuery;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.utils.ParseJsonUtils;
import com.prinonex.view.ListViewForScrollView;
import com.prinonex.webservice.GetPostUtil;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.edit_orderid)
	private EditText edit_orderid;
	@ViewInject(R.id.text_firmname)
	private TextView text_firmname;
	@ViewInject(R.id.text_history)
	private TextView text_history;
	@ViewInject(R.id.image_QRCode)
	private ImageView image_QRCode;
	@ViewInject(R.id.listView)
	private ListViewForScrollView listView;
	@ViewInject(R.id.ll_select)
	private LinearLayout ll_select;
	/**
	 * Chosen carrier; null until a result with code 10 arrives.
	 */
	private Express express;
	/**
	 * Backing list shared with the adapter; parseJson appends to this same object and then
	 * notifies, so the adapter sees the new rows.
	 */
	List<OrderQuery> list;
	HistoryAdapter adapter;

//    ==============================oncreate================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("查件");
		super.setRight(0, "查询");
		initView();
	}

//===================================initView====================================

	private void initView() {
		list = new ArrayList<>();
		adapter = new HistoryAdapter(this, list);
		listView.setAdapter(adapter);
		loadData();
	}

//  ====================================click================================

	@Override
	@OnClick({R.id.image_QRCode, R.id.ll_select})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.image_QRCode:
				// Request codes 1 (scan) and 0 (carrier) are not checked later; onActivityResult
				// switches on the result code instead.
				startActivityForResult(new Intent(this, ScanActivity.class), 1);
				break;
			case R.id.ll_select:
				startActivityForResult(new Intent(this, ChoiceCompanyActivity.class), 0);
				break;
		}
	}

//  =================================onRightText================================

	@Override
	public void onRightText(View view) {
		super.onRightText(view);
		String orderid = edit_orderid.getText().toString().trim();
		// Number first, then carrier; either missing shows a toast and stays on this screen.
		if (ADIWebUtils.isNvl(orderid)) {
			ADIWebUtils.showToast(this, "请填写订单号");
			return;
		}
		if (express == null) {
			ADIWebUtils.showToast(this, "请选择快递公司");
			return;
		}

		Intent intent = new Intent(this, SearchResultActivity.class);
		intent.putExtra("postid", orderid);
		// The carrier's name is passed as "name", which the result screen puts into the page
		// address as the type parameter.
		intent.putExtra("name", express.getName());
		startActivity(intent);

	}

//    ------------------------------------获取数据------------------------------------------------------------
	private void loadData() {
		// The history request carries only the session user id and token.
		String params = "userid=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN;
		Log.e("======(查件)历史记录=======", "http://www.app-server.example/shunroad/sload/su_billnumber.shun?");
		ADIWebUtils.showDialog(this, "加载中...");
		GetPostUtil.sendPost(this, "http://www.app-server.example/shunroad/sload/su_billnumber.shun?", params, new GetPostUtil.MyHttpResponse() {
			@Override
			public void responseOk(String json) {
				ADIWebUtils.closeDialog();
				Log.e("======(查件)历史记录返回=======", json);
				parseJson(json);
			}
			@Override
			public void responseError(String error) {
				// On a failed request the dialog closes and the history stays empty and hidden.
				ADIWebUtils.closeDialog();
			}
		});
	}

	public void parseJson(String json) {
		// When the helper yields null, nothing is added and the history label keeps its current
		// visibility.
		JSONArray array = ParseJsonUtils.getDetailArray(this, json);
		if (null != array) {
			String JSONArrayStr = array.toJSONString();
			// The array is serialised back to text so fastjson can bind each element to an
			// OrderQuery.
			ArrayList<OrderQuery> datas = (ArrayList<OrderQuery>) JSON.parseArray(JSONArrayStr, OrderQuery.class);
			if (datas != null && datas.size() > 0) {
				// The label becomes visible only when at least one record arrived; records are
				// appended to whatever the list already holds.
				text_history.setVisibility(View.VISIBLE);
				list.addAll(datas);
				adapter.notifyDataSetChanged();
			}
		}
	}

//  ========================================onActivityResult==========================================
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Leaving a launched screen without returning data gives null here, and nothing changes.
		if (data != null) {
			Bundle bundle = data.getExtras();
			switch (resultCode) {
				// RESULT_OK is read as a scanned number in the "result" extra; code 10 is read as
				// a carrier choice carrying an Express under "express".
				case RESULT_OK:
					edit_orderid.setText(bundle.getString("result"));
					break;
				case 10:
					express = (Express) bundle.get("express");
					text_firmname.setText(express.getName());
					break;
				default:
					break;
			}
		}
	}
}
