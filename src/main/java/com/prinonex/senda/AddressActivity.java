/*
 * Lets the user drill down a three-level region list and returns the picked names to the caller.
 * Each row click comes through setItem, which records the clicked id and name, then loadData
 * fetches the children of that id and parseJson swaps them into the shared list. The third click
 * ends the flow with an intent carrying the joined address and the city.
 */
package com.prinonex.senda;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.prinonex.R;
import com.prinonex.adapter.AdapterListener;
import com.prinonex.adapter.AddressAdapter;
import com.prinonex.bean.Address;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.utils.ParseJsonUtils;
import com.prinonex.webservice.GetPostUtil;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_address)
public class AddressActivity extends BaseActivity implements AdapterListener {
	@ViewInject(R.id.listView)
	private ListView listView;

	List<Address> list;
	/**
	 * Id sent with the next region request; it starts at 1 for the first list and is replaced by
	 * the id of each clicked row.
	 */
	int addressId = 1;
	AddressAdapter adapter;
	/**
	 * The three names fill in order province, city, area; the first one still null takes the next
	 * clicked name.
	 */
	String province;
	String city;
	String area;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("请选择地址");
		initView();
	}

	private void initView() {
		list = new ArrayList<Address>();
		adapter = new AddressAdapter(this, list);
		adapter.setAdapterListener(this);
		listView.setAdapter(adapter);
		loadData();
	}

	/**
	 * 网络请求
	 */
	private void loadData() {
		// 拼接参数
		String params = "userid=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN + "&id=" + addressId;

		Log.e("======地址（省市区）=======",
				"http://api.server.example/sload/su_getsh_region.shun?");

		ADIWebUtils.showDialog(this, "加载中...");
		GetPostUtil.sendPost(this,
				"http://api.server.example/sload/su_getsh_region.shun?",
				params, new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String json) {
						ADIWebUtils.closeDialog();

						Log.e("======地址（省市区）=======", json);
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

			ArrayList<Address> datas = (ArrayList<Address>) JSON.parseArray(JSONArrayStr,
							Address.class);
			// An empty or unparsable reply leaves the previous level's rows in the list and on
			// screen.
			if (datas != null && datas.size() > 0) {
				list.clear();
				list.addAll(datas);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void setItem(final int position, View convertView) {
		// The adapter calls this for each row it shows, so the listener reads the row from list at
		// click time.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addressId = list.get(position).getId();
				
				if (province == null) {
					province = list.get(position).getName();
					Log.e("======province=======", province);
				} else {
					if (city == null) {
						city = list.get(position).getName();
						Log.e("======city=======", city);
					} else {
						if (area == null) {
							area = list.get(position).getName();
							Log.e("======area=======", area);
							
							Intent intent = new Intent();
							// The names are joined with single spaces, e.g. A, B, C gives "A B C",
							// which is the area format whose second part ModifyActivity takes as
							// the city.
							intent.putExtra("address", province + " " + city + " " + area);
							intent.putExtra("city", city);
							setResult(0, intent);
							finish();
							
							return;
						}
					}
				}
				// Reached after a province or city click, loading the next level for the id just
				// stored.
				loadData();
			}
		});
	}
}
