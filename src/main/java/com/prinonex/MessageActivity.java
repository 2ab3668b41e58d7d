/*
 * Shows the signed-in user's messages in a pull-to-refresh list that loads pages from the server.
 * A pull-down replaces the list and a pull-up appends to it. loadData posts the user id, token and
 * page number, and its callback advances the shared page counter before parserJson fills the list
 * the adapter reads. Tapping a message of type "2" opens a MessageDialog with two actions. One
 * resends the related order through anewSendOrder, which closes this screen on success; the other
 * opens EvaluationActivity for that message.
 */
package com.prinonex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.prinonex.adapter.MessageAdapter;
import com.prinonex.bean.OrderInfoModel;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.utils.ParseJsonUtils;
import com.prinonex.view.MessageDialog;
import com.prinonex.view.MessageDialog.ClickListenerInterface;
import com.prinonex.webservice.GetPostUtil;
import com.prinonex.webservice.GetPostUtil.MyHttpResponse;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_message)
public class MessageActivity extends BaseActivity implements OnItemClickListener, OnRefreshListener2<ListView> {

	@ViewInject(R.id.mListView)
	private PullToRefreshListView mListView;
	/**
	 * The adapter and the list share the same list instance, so rows update by changing list and
	 * calling notifyDataSetChanged.
	 */
	private MessageAdapter adapter;
	private List<OrderInfoModel> list;

	/**
	 * Next page to request on pull-up. It only moves forward after a successful response, so a
	 * failed request retries the same page.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("消息");
		initView();
	}

	private void initView() {
		list = new ArrayList<OrderInfoModel>();

		adapter = new MessageAdapter(this, list);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		// Mode.BOTH enables both gestures: a pull-down calls onPullDownToRefresh and a pull-up
		// calls onPullUpToRefresh.
		mListView.setMode(Mode.BOTH);
		mListView.setOnRefreshListener(this);
		loadData(false);
	}

	/**
	 * 加载数据
	 */
	private void loadData(final boolean isAdd) {

		String params;
		// A refresh always asks for page 1 whatever the counter holds, while an append sends the
		// stored page.
		if (!isAdd) {
			params = "userid=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&page=" + 1;
		} else {
			params = "userid=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&page=" + page;
		}

		ADIWebUtils.showDialog(this, "加载中...");
		Log.e("========消息=========", "http://www.app-server.example/shunroad/sload/su_promptList.shun");
		GetPostUtil.sendPost(this, "http://www.app-server.example/shunroad/sload/su_promptList.shun?", params,
				new MyHttpResponse() {
			@Override
			public void responseOk(String json) {
				ADIWebUtils.closeDialog();
				// Ends the pull animation on both success and error so the list can be pulled
				// again.
				mListView.onRefreshComplete();
				Log.e("=======消息========", json);
				// After page 1 the next append must be page 2. After page 2 is appended the
				// counter becomes 3, and so on.
				if (!isAdd) {
					page = 2;
				} else {
					page++;
				}
				try {
					parserJson(json, isAdd);
				} catch (Exception e) {
					ADIWebUtils.showToast(MessageActivity.this, "获取数据失败");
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
		// A null array leaves the list untouched.
		JSONArray array = ParseJsonUtils.getDetailArray(this, json);
		if (array != null) {
			String JSONArrayStr = array.toJSONString();
			ArrayList<OrderInfoModel> datas = (ArrayList<OrderInfoModel>) JSON.parseArray(JSONArrayStr,
					OrderInfoModel.class);
			// An empty page only shows the notice when appending; an empty refresh just clears the
			// list.
			if ((datas == null || datas.size() == 0) && isAdd) {
				ADIWebUtils.showToast(getApplicationContext(), "没有更多数据了");
			}
			// A refresh replaces the rows, while an append keeps them and adds the new page after
			// them.
			if (!isAdd) {
				list.clear();
			}
			list.addAll(datas);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// position minus one turns the clicked row into a list index, treating row 0 as the
		// refresh header. Taps on messages of any other type are ignored.
		if ("2".equals(list.get(position - 1).getType())) {
			MessageDialog confirmDialog = new MessageDialog(MessageActivity.this);
			confirmDialog.show();
			confirmDialog.setClicklistener(new ClickListenerInterface() {

				@Override
				public void doReOrder() {
					// position is final, so both dialog callbacks act on the message that was
					// tapped.
					anewSendOrder(list.get(position - 1).getRelease_orderid());
				}

				@Override
				public void doEvaluation() {
					Intent intent = new Intent(MessageActivity.this, EvaluationActivity.class);
					intent.putExtra("taskuserid", list.get(position - 1).getTaskuserid());
					intent.putExtra("orderid", list.get(position - 1).getOrderid());
					intent.putExtra("id", list.get(position - 1).getId());
					// Fixed type value passed to EvaluationActivity along with the message's task
					// user, order and message ids.
					intent.putExtra("type", "1");
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 重新发单
	 */
	private void anewSendOrder(String id) {
		String params = "userid=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&id=" + id;
		ADIWebUtils.showDialog(this, "发单中...");
		Log.e("========重发任务=========", "http://www.app-server.example/shunroad/sload/su_redustorder.shun");
		GetPostUtil.sendPost(this, "http://www.app-server.example/shunroad/sload/su_redustorder.shun?", params,
				new MyHttpResponse() {
			@Override
			public void responseOk(String json) {
				ADIWebUtils.closeDialog();
				Log.e("========重发任务返回=========", json);
				parserJson(json);
			}

			@Override
			public void responseError(String error) {
				ADIWebUtils.closeDialog();
			}
		});
	}

	/**
	 * Handles the resend reply. An error code of "0000" counts as success: it shows a toast and
	 * finishes the activity. Any other code shows the server's information text, and a parse
	 * failure or a missing error field ends in the catch.
	 */
	protected void parserJson(String json) {
		try {
			JSONObject object = JSON.parseObject(json);
			String error = object.getString("error");
			String information = object.getString("information");
			if (error.equals("0000")) {
				ADIWebUtils.showToast(this, "发单成功");
				finish();
			} else {
				ADIWebUtils.showToast(this, information);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ADIWebUtils.showToast(this, "数据解析失败");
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
