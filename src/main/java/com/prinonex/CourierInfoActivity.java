/*
 * Courier profile page with a paged list of that courier's comments, taken from discountList.
 * Pulling down reloads page 1 and replaces the list, while pulling up requests the next page and
 * appends to it. page holds the number to request next: it becomes 2 after a fresh load and goes
 * up by one after each append load, and it is updated before the reply is parsed. Each reply also
 * refreshes the header: avatar, name, phone, count and a row of star images.
 */
package com.prinonex;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prinonex.adapter.CourierInfoAdapter;
import com.prinonex.bean.Comment;
import com.prinonex.bean.CourierInfo;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.utils.ParseJsonUtils;
import com.prinonex.view.RoundImageView;
import com.prinonex.webservice.GetPostUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递员详情
 */
@ContentView(R.layout.activity_courier_info)
public class CourierInfoActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewInject(value = R.id.image_back)
	ImageView image_back;

	@ViewInject(value = R.id.listView)
	PullToRefreshListView listView;

	private CourierInfoAdapter adapter;

	@ViewInject(value = R.id.image_head)
	RoundImageView image_head;

	@ViewInject(value = R.id.text_name)
	TextView text_name;

	@ViewInject(value = R.id.text_mobile)
	TextView text_mobile;

	@ViewInject(value = R.id.text_num)
	TextView text_num;

	@ViewInject(value = R.id.ll_context)
	LinearLayout ll_context;

	private List<Comment> list;

	/**
	 * Courier id from the intent extra "id", sent with every request.
	 */
	private String id;

	/**
	 * Next page number for a pull-up load.
	 */
	private int page = 1;

	private CourierInfo courierInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@OnClick(value = { R.id.image_back })
	private void click(View view) {
		switch (view.getId()) {
		case R.id.image_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void initView() {
		id = getIntent().getStringExtra("id");
		list = new ArrayList<Comment>();
		adapter = new CourierInfoAdapter(this, list);
		listView.setAdapter(adapter);
		// BOTH allows pulling down and pulling up, which lead to the two refresh callbacks at the
		// end.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		loadData(false);
	}

	private void loadData(final boolean isAdd) {
		String string = "";
		// A refresh always asks for page 1, whatever page currently holds.
		if (!isAdd) {
			string = "userid=" + Constant.USER_ID + "&token="
					+ Constant.USER_TOKEN + "&id=" + id + "&page=" + 1;
		} else {
			string = "userid=" + Constant.USER_ID + "&token="
					+ Constant.USER_TOKEN + "&id=" + id + "&page=" + page;
		}
		ADIWebUtils.showDialog(this, "加载中...");
		Log.e("========快递员=========", "http://server.example/shunroad/sload/su_discountlist.shun?");
		GetPostUtil.sendPost(this, "http://server.example/shunroad/sload/su_discountlist.shun?", string,
				new GetPostUtil.MyHttpResponse() {
					@Override
					public void responseOk(String result) {
						ADIWebUtils.closeDialog();
						// The refresh indicator is stopped in both callbacks so the list leaves
						// its refreshing state.
						listView.onRefreshComplete();
						Log.e("=======快递员返回========", result);
						// page moves on even if the reply then turns out empty or cannot be
						// parsed. For example, a refresh followed by two pull-ups requests pages
						// 1, 2 and 3 and leaves page at 4.
						if (!isAdd) {
							page = 2;
						} else {
							page++;
						}
						try {
							parserJson(result, isAdd);
						} catch (Exception e) {
							ADIWebUtils.showToast(CourierInfoActivity.this,
									"获取数据失败");
						}
					}

					@Override
					public void responseError(String error) {
						ADIWebUtils.closeDialog();
						listView.onRefreshComplete();
					}
				});

	}

	private void parserJson(String result, boolean isAdd) {
		// getDetail returns null for a reply it rejects, and then nothing on screen changes.
		JSONObject jsonObject = ParseJsonUtils.getDetail(
				CourierInfoActivity.this, result);
		if (jsonObject != null) {
			/* 解析数据 */
			String JSONObjectStr = jsonObject.toJSONString();
			courierInfo = JSON.parseObject(JSONObjectStr, CourierInfo.class);
			// An empty page on a pull-up only shows the no-more-data toast; page has already moved
			// on.
			if ((courierInfo.getDiscountList() == null || courierInfo
					.getDiscountList().size() == 0) && isAdd) {
				ADIWebUtils.showToast(getApplicationContext(), "没有更多数据了");
			}
			// A refresh clears the list before adding, so stale comments do not remain.
			if (!isAdd) {
				list.clear();
			}
			if (courierInfo.getDiscountList() != null) {
				list.addAll(courierInfo.getDiscountList());
			}
			adapter.notifyDataSetChanged();
			ImageLoader.getInstance().displayImage(
					"http://server.example/shunroad/" + courierInfo.getHeaderimage(),
					image_head);
			
			text_name.setText(courierInfo.getNickname());
			text_mobile.setText(courierInfo.getMobile());
			text_num.setText(courierInfo.getNum());
			try {
				// The average score is truncated to whole stars, so "3.8" gives 3 star images. The
				// old stars are removed first so repeated loads do not stack them. A value that
				// fails to parse leaves the previous stars in place.
				int score = (int) Float.parseFloat(courierInfo.getCountcorse());
				ll_context.removeAllViews();
				for (int i = 0; i < score; i++) {
					ImageView imageView = new ImageView(
							CourierInfoActivity.this);
					imageView.setImageResource(R.drawable.xingxing);
					ll_context.addView(imageView);
				}
			} catch (Exception e) {
			}

		}
	}

	/* 添加数据 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(true);
	}

	/* 刷新数据 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(false);
	}

}
