/*
 * Shows the profile of the user who took an order (avatar, name, rating, order count and phone)
 * and lets the current user rate that person and leave a comment. initView reads the ids from the
 * intent and starts loading the profile at once. parseJson fills the views and keeps the parsed
 * record in xxInfoDao, which the phone button later needs. The right title-bar text submits the
 * star rating and comment, and parserJson closes the screen when the reply reports success.
 */
package com.prinonex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prinonex.bean.XxInfoDao;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.utils.ParseJsonUtils;
import com.prinonex.view.DialDialog;
import com.prinonex.view.RoundImageView;
import com.prinonex.webservice.GetPostUtil;

@ContentView(R.layout.activity_evaluation)
public class EvaluationActivity extends BaseActivity {

	@ViewInject(R.id.mListView)
	RoundImageView image_head;
	@ViewInject(R.id.text_name)
	TextView text_name;
	@ViewInject(R.id.ratingbar)
	RatingBar ratingbar;
	@ViewInject(R.id.text_sum)
	TextView text_sum;
	@ViewInject(R.id.text_mobile)
	TextView text_mobile;
	@ViewInject(R.id.edit_context)
	TextView edit_context;
	@ViewInject(R.id.rating)
	RatingBar rating;

	/**
	 * taskuserid is sent as "id" in the comment request. id is sent as "id" when loading and as
	 * "type" when commenting.
	 */
	private String taskuserid;
	private String orderid;
	private String id;
	private String type;
	/**
	 * This stays null until a profile load succeeds; dial checks it before doing anything.
	 */
	XxInfoDao xxInfoDao;
	public static final String TYPE_CANCEL = "1";
	public static final String TYPE_PAY = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("评价");
		// The right-hand title text is the submit action, and its clicks arrive in onRightText
		// below.
		super.setRight(0, "提交");
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		taskuserid = intent.getStringExtra("taskuserid");// 接单人ID
		orderid = intent.getStringExtra("orderid");
		id = intent.getStringExtra("id");
		type = intent.getStringExtra("type");
		loadData();
	}

	@Override
	public void onRightText(View v) {
		super.onRightText(v);
		// 提交评论
		sendComment();
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@OnClick({ R.id.image_phone })
	private void click(View v) {
		switch (v.getId()) {

		case R.id.image_phone:
			dial();
			break;

		default:
			break;
		}
	}

	/**
	 * The order id is sent as a literal 0 here and in the comment request, whatever the intent
	 * carried.
	 */
	private void loadData() {
		String params = "userid=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN + "&id=" + id + "&orderid=0";
		ADIWebUtils.showDialog(this, "加载中...");
		Log.e("========评价页面信息显示=========", "http://www.backend.example/shunroad/sload/su_taskorderaction2.shun?");
		GetPostUtil.sendPost(EvaluationActivity.this, "http://www.backend.example/shunroad/sload/su_taskorderaction2.shun?", params,
				new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String json) {
						ADIWebUtils.closeDialog();
						Log.e("========评价页面信息显示返回=========", json);
						parseJson(json);
					}

					@Override
					public void responseError(String error) {
						ADIWebUtils.closeDialog();
					}
				});
	}

	/**
	 * When getDetail yields null, the screen closes without showing anything.
	 */
	private void parseJson(String json) {
		JSONObject detail = ParseJsonUtils.getDetail(this, json);
		if (detail != null) {
			xxInfoDao = JSON.parseObject(detail.toJSONString(),XxInfoDao.class);
			// The avatar path in the record is joined to the server base address before loading.
			ImageLoader.getInstance().displayImage("http://www.backend.example/shunroad/" + xxInfoDao.getHeaderimage(),image_head);
			text_name.setText(xxInfoDao.getName());
			
			// The record's distance value is parsed into the top rating bar. A null or non-numeric
			// value throws inside the try, and the exception is dropped, so the bar keeps its
			// layout default.
			try{
				ratingbar.setRating(Float.parseFloat(xxInfoDao.getDistance()));
			}catch (Exception e) {
			}
			
			// A count of 12, for example, is shown as "12次接单".
			text_sum.setText(xxInfoDao.getCountNum() + "次接单");
			text_mobile.setText(xxInfoDao.getMobile());
		} else {
			finish();
		}
	}

	/**
	 * 评论
	 */
	private void sendComment() {
		// The star count is sent as a float string; for example, three and a half stars are sent
		// as "3.5".
		float evaluation_star = rating.getRating();// 评价星数
		String comment = edit_context.getText().toString().trim();

		// A trimmed comment that ADIWebUtils.isNvl rejects shows a prompt and sends nothing.
		if (ADIWebUtils.isNvl(comment)) {
			ADIWebUtils.showToast(EvaluationActivity.this, "请输入评论内容");
		} else {
			String params = "userid=" + Constant.USER_ID + "&token="
					+ Constant.USER_TOKEN + "&id=" + taskuserid + "&type=" + id
					+ "&evaluation_star=" + evaluation_star + "&orderid=0"
					+ "&context=" + Uri.encode(comment);
			ADIWebUtils.showDialog(EvaluationActivity.this, "评价中...");
			Log.e("========评价=========", "http://www.backend.example/shunroad/sload/su_pingjia.shun?");
			GetPostUtil.sendPost(EvaluationActivity.this, "http://www.backend.example/shunroad/sload/su_pingjia.shun?",params,
					new GetPostUtil.MyHttpResponse() {

						@Override
						public void responseOk(String json) {
							ADIWebUtils.closeDialog();
							Log.e("========评价返回=========", json);
							parserJson(json);
						}

						@Override
						public void responseError(String error) {
							ADIWebUtils.closeDialog();
						}
					});
		}

	}

	/**
	 * This applies the same reply rule as loading: "0000" toasts and finishes, any other code
	 * shows "information", and parse failures are caught.
	 */
	protected void parserJson(String json) {
		try {
			JSONObject jsonObject = JSON.parseObject(json);
			String error = jsonObject.getString("error");
			String information = jsonObject.getString("information");
			if (error.equals("0000")) {
				ADIWebUtils.showToast(EvaluationActivity.this, "评论成功");
				this.finish();
			} else {
				ADIWebUtils.showToast(EvaluationActivity.this, information);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ADIWebUtils.showToast(EvaluationActivity.this, "数据解析失败");
		}
	}

	/**
	 * 拨打电话
	 */
	private void dial() {
		// Before the profile has loaded, the phone button does nothing.
		if (xxInfoDao == null) {
			return;
		}

		DialDialog dialog = new DialDialog(EvaluationActivity.this);
		dialog.show();

		dialog.setClickListener(new DialDialog.ClickListener() {

			@Override
			public void doOK() {
				// This runs only from the dialog's doOK callback. ACTION_DIAL opens the dialer
				// with the number filled in rather than placing the call.
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + xxInfoDao.getMobile()));
				startActivity(phoneIntent);
			}
		});

	}
}
