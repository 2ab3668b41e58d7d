/*
 * Shows a list of courier companies fetched from the server and lets the user pick one. The
 * adapter calls setItem for each row view, and that hooks a click to single-select handling, which
 * stores the picked company in express. The confirm button returns the pick to the caller with
 * result code 10, or shows a toast if nothing has been picked yet.
 */
package com.prinonex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.prinonex.adapter.AdapterListener;
import com.prinonex.adapter.ExpressAdapter;
import com.prinonex.bean.Express;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.utils.ParseJsonUtils;
import com.prinonex.webservice.GetPostUtil;

import java.util.ArrayList;
import java.util.List;

/* 快递公司选择
 */
@ContentView(R.layout.activity_choice_company)
public class ChoiceCompanyActivity extends BaseActivity implements
		AdapterListener {

	@ViewInject(value = R.id.listView)
	private ListView listView;

	/**
	 * Shared with the adapter; entries are added here and the adapter is then notified.
	 */
	List<Express> list;
	ExpressAdapter adapter;

	/**
	 * Last picked company; it stays null until a row is clicked, and while it is null confirm does
	 * not finish the screen.
	 */
	Express express;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("快递公司选择");
		super.setRight(0, "确认");
		initView();
	}

	private void initView() {
		list = new ArrayList<Express>();

		adapter = new ExpressAdapter(this, list);
		adapter.setAdapterListener(this);
		listView.setAdapter(adapter);
		loadData();
	}

	@Override
	public void onRightText(View view) {
		super.onRightText(view);
		if (express == null) {
			ADIWebUtils.showToast(this, "请选择快递公司");
		} else {
			Intent intent = new Intent();
			intent.putExtra("express", express);
			// The caller receives result code 10 with the Express object under "express".
			setResult(10, intent);
			finish();
		}
	}

	private void loadData() {
		String string = "userid=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN;

		Log.e("======快递公司列表=======", "http://server.example/shunroad/sload/su_companylist.shun?");
		ADIWebUtils.showDialog(this, "加载中...");
		GetPostUtil.sendPost(this, "http://server.example/shunroad/sload/su_companylist.shun?", string,
				new GetPostUtil.MyHttpResponse() {
					@Override
					public void responseOk(String result) {
						ADIWebUtils.closeDialog();
						Log.e("======快递公司列表返回=======", result);
						parseJson(result);
					}

					@Override
					public void responseError(String error) {
						ADIWebUtils.closeDialog();
					}
				});
	}

	// 解析json
	public void parseJson(String result) {
		// getDetailArray returns null when the reply carries no usable array, and in that case the
		// list is left as it is.
		JSONArray jsonArray = ParseJsonUtils
				.getDetailArray(this, result);
		if (jsonArray != null) {
			String JSONArrayStr = jsonArray.toJSONString();
			ArrayList<Express> datas = (ArrayList<Express>) JSON.parseArray(JSONArrayStr, Express.class);
			if(datas!=null&&datas.size()>0){
				// Rows are added to the same list the adapter holds, so notifyDataSetChanged is
				// enough to show them.
				list.addAll(datas);
				adapter.notifyDataSetChanged();
			}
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

	// 单选
	private void setListCheck(final int position) {
		// Clears every other item's flag so at most one stays checked. For example, clicking row 2
		// after row 0 unchecks row 0, checks row 2 and sets express to item 2.
		for (int i = 0; i < list.size(); i++) {
			if (i == position) {
				list.get(i).setChecked(true);
				express = list.get(position);
			} else {
				list.get(i).setChecked(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

}
