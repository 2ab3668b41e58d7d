/*
 * Shows the wallet balance and a paged list of money records, both from one server call per page.
 * loadData posts the user id, token and page. parserJson reads a single detail object into
 * MyWalletModel, writes the balance into text_money and feeds the moneyhand records into the list
 * the adapter shares. A pull-down reloads page 1 and replaces the rows, while a pull-up appends
 * the page held in page, which the success callback advances.
 */
package com.prinonex;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.prinonex.adapter.MyWallAdapter;
import com.prinonex.bean.MyWalletModel;
import com.prinonex.bean.ObBaseuserModel;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.utils.ParseJsonUtils;
import com.prinonex.webservice.GetPostUtil;
import com.prinonex.webservice.GetPostUtil.MyHttpResponse;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_my_wallet)
public class MyWalletActivity extends BaseActivity implements OnRefreshListener2<ListView> {

	@ViewInject(R.id.mListView)
	private PullToRefreshListView mListView;
	private MyWallAdapter adapter;
	List<ObBaseuserModel> list;
	/**
	 * Last parsed response, replaced on every successful load.
	 */
	MyWalletModel model;
	@ViewInject(R.id.text_money)
	private TextView text_money;
	@ViewInject(R.id.text_text)
	private TextView text_text;

	/**
	 * Next page to append. It is set to 2 after a refresh and incremented after each append.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("我的钱包");
		initView();
	}

	private void initView() {
		list = new ArrayList<ObBaseuserModel>();
		adapter = new MyWallAdapter(this, list);
		mListView.setAdapter(adapter);
		mListView.setMode(Mode.BOTH);
		mListView.setOnRefreshListener(this);
		loadData(false);
	}

	/**
	 * 加载数据
	 */
	private void loadData(final boolean isAdd) {

		String params;
		// A refresh always requests page 1, while an append sends the stored counter.
		if (!isAdd) {
			params = "userid=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&page=" + 1;
		} else {
			params = "userid=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&page=" + page;
		}

		ADIWebUtils.showDialog(this, "加载中...");
		Log.e("========我的订单=========", "http://www.app-server.example/shunroad/sload/su_mymoney.shun");
		GetPostUtil.sendPost(this, "http://www.app-server.example/shunroad/sload/su_mymoney.shun?", params,
				new MyHttpResponse() {
			@Override
			public void responseOk(String json) {
				ADIWebUtils.closeDialog();
				mListView.onRefreshComplete();
				Log.e("=======我的订单返回========", json);
				// Loading page 1 sets the counter to 2, and each append moves it one on. An error
				// leaves it so the same page is retried.
				if (!isAdd) {
					page = 2;
				} else {
					page++;
				}
				try {
					parserJson(json, isAdd);
				} catch (Exception e) {
					ADIWebUtils.showToast(MyWalletActivity.this, "获取数据失败");
				}
			}

			@Override
			public void responseError(String error) {
				ADIWebUtils.closeDialog();
				mListView.onRefreshComplete();
			}
		});
	}

	private void parserJson(String json, boolean isAdd) {
		// A null detail object shows a failure toast and leaves the balance and list as they were.
		JSONObject jsonObject = ParseJsonUtils.getDetail(this, json);
		if (jsonObject != null) {
			model = JSON.parseObject(jsonObject.toJSONString(), MyWalletModel.class);
			// The balance is rewritten from every response, including appends.
			text_money.setText(model.getMoney()+"元");
			List<ObBaseuserModel> datas = model.getMoneyhand();
			// An empty or missing page shows the notice only when appending.
			if ((datas == null || datas.size() == 0) && isAdd) {
				ADIWebUtils.showToast(getApplicationContext(), "没有更多数据了");
			}
			if (!isAdd) {
				list.clear();
			}
			// On a refresh, a missing record list leaves the list empty instead of adding
			// anything.
			if (datas != null) {
				list.addAll(datas);
			}
			// text_text becomes visible once any record is held, and this code never hides it
			// again.
			if(list.size()!=0){
				text_text.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
		}else{
			ADIWebUtils.showToast(this, "数据获取失败");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(true);
	}
}
