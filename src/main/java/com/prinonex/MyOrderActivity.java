/*
 * Lists the user's orders page by page, filtered by an order status and a time window, each picked
 * from a drop-down popup. status and time are fields read by loadData. Each popup choice stores a
 * new value, relabels its radio button, closes the popup and reloads page 1. A pull-down or
 * onRestart reloads page 1 and replaces the rows; a pull-up appends the page held in page, which
 * the success callback advances. Tapping an order opens OrderDetailsActivity with its id unless
 * the order's status is 4.
 */
package com.prinonex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.prinonex.adapter.MyOrderAdapter;
import com.prinonex.bean.OrderListModel;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.utils.ParseJsonUtils;
import com.prinonex.webservice.GetPostUtil;
import com.prinonex.webservice.GetPostUtil.MyHttpResponse;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_my_order)
public class MyOrderActivity extends BaseActivity implements OnItemClickListener, OnRefreshListener2<ListView> {

	@ViewInject(R.id.my_order_item)
	private PullToRefreshListView mListView;

	private MyOrderAdapter adapter;
	private List<OrderListModel> list;
	@ViewInject(R.id.radio_status)
	private RadioButton radio_status;
	@ViewInject(R.id.radio_time)
	private RadioButton radio_time;
	/**
	 * The popup content views are inflated once in initView and reused. The PopupWindow objects
	 * are built on each opening and set to null when a choice or touch closes them.
	 */
	View view_status;
	View view_time;
	PopupWindow window_status;
	PopupWindow window_time;

	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("我的订单");
		initView();
	}

	private void initView() {
		list = new ArrayList<OrderListModel>();

		adapter = new MyOrderAdapter(this, list);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		mListView.setMode(Mode.BOTH);
		mListView.setOnRefreshListener(this);
		loadData(false);

		view_status = LayoutInflater.from(this).inflate(R.layout.dialog_order_status, null);
		view_time = LayoutInflater.from(this).inflate(R.layout.dialog_order_time, null);
	}

	/**
	 * Both filter buttons share this handler, and each one toggles its own popup.
	 */
	@OnClick({ R.id.radio_status, R.id.radio_time })
	private void click(View view) {
		switch (view.getId()) {
		case R.id.radio_status:// 订单状态
			showStatusPopWin();
			break;
		case R.id.radio_time:// 订单时间
			showTimePopWin();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// ustatus arrives as text and is parsed here, and status 4 only shows a toast. A
			// non-numeric status or an index outside the list throws into the empty catch, so the
			// tap does nothing.
			if (Integer.parseInt(list.get(position - 1).getUstatus()) != 4) {
				Intent intent = new Intent();
				intent.setClass(this, OrderDetailsActivity.class);
				intent.putExtra("id", list.get(position - 1).getId());
				startActivity(intent);
			} else {
				ADIWebUtils.showToast(this, "订单已取消");
			}
		} catch (Exception e) {
		}
	}

	private void statusPopWin() {
		// A new window is built around the shared view_status on every opening, and the listeners
		// below are attached again each time.
		window_status = new PopupWindow(view_status, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		window_status.showAsDropDown(radio_status);
		RadioGroup radio_s = (RadioGroup) view_status.findViewById(R.id.radio_status);
		radio_s.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps each choice to the type code loadData sends: 3 for all, and 0, 1, 2 and 4
				// for the states named in the inline comments.
				switch (checkedId) {
				case R.id.radio_all:// 全部
					setStatusWindow(3, "订单状态(全部)");
					break;
				case R.id.radio_takedelivery:// 待收货
					setStatusWindow(0, "待收货");
					break;
				case R.id.radio_payment:// 待支付
					setStatusWindow(1, "待支付");
					break;
				case R.id.radio_complete:// 已完成
					setStatusWindow(2, "已完成");
					break;
				case R.id.radio_cancel:// 已取消
					setStatusWindow(4, "已取消");
					break;
				default:
					break;
				}
			}
		});

		// A touch that reaches the content view itself closes the popup and clears the field.
		// Returning false leaves the event unconsumed.
		view_status.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (window_status != null && window_status.isShowing()) {
					window_status.dismiss();
					window_status = null;
				}
				return false;
			}
		});
	}

	/**
	 * Stores the chosen status, shows its label on the status button, then closes and forgets the
	 * popup. It then reloads from page 1 so the new filter replaces the old rows.
	 */
	private void setStatusWindow(int statu, String text) {
		status = statu;
		radio_status.setText(text);
		window_status.dismiss();
		window_status = null;
		loadData(false);
	}

	private void showStatusPopWin() {
		// Acts as a toggle: a visible popup is closed, otherwise a new one is built and shown.
		// Closing here keeps the reference, which the next opening replaces.
		if (window_status != null && window_status.isShowing()) {
			window_status.dismiss();
		} else {
			statusPopWin();
		}
	}

	private void timePopWin() {
		window_time = new PopupWindow(view_time, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		RadioButton radio_aweek = (RadioButton) view_time.findViewById(R.id.radio_aweek);
		RadioButton radio_amonth = (RadioButton) view_time.findViewById(R.id.radio_amonth);
		RadioButton radio_trimester = (RadioButton) view_time.findViewById(R.id.radio_trimester);
		// Pre-checks the button that matches the current window so the popup shows the active
		// filter. A time other than 7, 30 or 90 checks nothing.
		switch (time) {
		case 7:
			radio_aweek.setChecked(true);
			break;
		case 30:
			radio_amonth.setChecked(true);
			break;
		case 90:
			radio_trimester.setChecked(true);
			break;
		default:
			break;
		}
		window_time.showAsDropDown(radio_time);
		RadioGroup radio_t = (RadioGroup) view_time.findViewById(R.id.radio_time);
		radio_t.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each choice becomes the day count sent as the day parameter.
				switch (checkedId) {
				case R.id.radio_aweek:// 一周内
					setTimeWindow(7, "一周内");
					break;
				case R.id.radio_amonth:// 一个月内
					setTimeWindow(30, "一个月内");
					break;
				case R.id.radio_trimester:// 三个月内
					setTimeWindow(90, "三个月内");
					break;
				default:
					break;
				}
			}
		});
		view_time.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (window_time != null && window_time.isShowing()) {
					window_time.dismiss();
					window_time = null;
				}
				return false;
			}
		});
	}

	/**
	 * Does for the time filter what setStatusWindow does for status: store the value, relabel,
	 * close, forget the popup and reload page 1.
	 */
	private void setTimeWindow(int t, String text) {
		time = t;
		radio_time.setText(text);
		window_time.dismiss();
		window_time = null;
		loadData(false);
	}

	private void showTimePopWin() {
		if (window_time != null && window_time.isShowing()) {
			window_time.dismiss();
		} else {
			timePopWin();
		}
	}

	/**
	 * Declared here but read by loadData and the popups. It starts at 3 (all), and the cancelled
	 * choice stores 4.
	 */
	int status = 3;// 0 代收货,1 代支付,2 已完成,3 全部
	/**
	 * Number of days back to include. It starts at 90, and the popup sets 7, 30 or 90.
	 */
	int time = 90;// 时长
	/**
	 * 加载数据
	 */
	private void loadData(final boolean isAdd) {
		String params;
		// Both filters go into every request. A refresh always asks for page 1, while an append
		// sends the stored page.
		if (!isAdd) {
			params = "userid=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&day=" + time + "&type=" + status
					+ "&page=" + 1;
		} else {
			params = "userid=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&day=" + time + "&type=" + status
					+ "&page=" + page;
		}

		ADIWebUtils.showDialog(this, "加载中...");
		Log.e("========我的订单=========", "http://www.app-server.example/shunroad/sload/su_orderPager.shun");
		GetPostUtil.sendPost(this, "http://www.app-server.example/shunroad/sload/su_orderPager.shun?", params,
				new MyHttpResponse() {
			@Override
			public void responseOk(String json) {
				ADIWebUtils.closeDialog();
				mListView.onRefreshComplete();
				Log.e("=======我的订单返回========", json);
				// Loading page 1 makes the next append page 2, and each successful append moves it
				// one further. An error leaves it unchanged.
				if (!isAdd) {
					page = 2;
				} else {
					page++;
				}
				try {
					parserJson(json, isAdd);
				} catch (Exception e) {
					ADIWebUtils.showToast(MyOrderActivity.this, "获取数据失败");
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
		JSONArray array = ParseJsonUtils.getDetailArray(this, json);
		if (array != null) {
			String JSONArrayStr = array.toJSONString();
			ArrayList<OrderListModel> datas = (ArrayList<OrderListModel>) JSON.parseArray(JSONArrayStr,
					OrderListModel.class);
			// The notice only shows when appending; a filtered refresh with no results simply
			// empties the list.
			if ((datas == null || datas.size() == 0) && isAdd) {
				ADIWebUtils.showToast(getApplicationContext(), "没有更多数据了");
			}
			if (!isAdd) {
				list.clear();
			}
			list.addAll(datas);
			adapter.notifyDataSetChanged();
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

	/**
	 * Reloading page 1 on return keeps order statuses current after the user comes back from
	 * another screen such as order details.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		loadData(false);
	}
}
