/*
 * Screen for rating and reviewing the courier of an order. It reads an OrderDetail from the intent
 * extras and shows the courier's avatar, name, average rating, order count and phone, and the
 * phone icon opens the dialer with that number. The submit button posts a whole-number star score
 * and the trimmed review text, and the screen closes when the server answers "0000".
 */
package com.prinonex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prinonex.bean.OrderDetail;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.view.RoundImageView;
import com.prinonex.webservice.GetPostUtil;

/* 评论
 */
@ContentView(R.layout.activity_comment)
public class CommentActivity extends BaseActivity {

	@ViewInject(value = R.id.image_header)
	RoundImageView image_header;

	@ViewInject(value = R.id.text_nickname)
	TextView text_nickname;

	@ViewInject(value = R.id.app_ratingbar)
	RatingBar app_ratingbar;

	@ViewInject(value = R.id.text_num)
	TextView text_num;

	@ViewInject(value = R.id.text_mobile)
	TextView text_mobile;

	@ViewInject(value = R.id.ratingbar_score)
	RatingBar ratingbar_score;

	@ViewInject(value = R.id.edit_context)
	EditText edit_context;

	/**
	 * Set in initView from the extra "orderDetail"; every later step reads from it, so the screen
	 * needs that extra.
	 */
	OrderDetail orderDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("评论");
		super.setRight(0, "提交");
		initView();
	}

	@Override
	public void onRightText(View view) {
		super.onRightText(view);
		sendComment();
	}

	private void initView() {
		Intent intent = getIntent();
		// Expects a serialized OrderDetail under the key "orderDetail".
		orderDetail = (OrderDetail) intent.getExtras().get("orderDetail");
		ImageLoader.getInstance().displayImage(
				"http://server.example/shunroad/" + orderDetail.getHeaderimage(), image_header);
		text_nickname.setText(orderDetail.getNickname());

		// countcorse must parse as a float; for example "4.5" shows four and a half stars.
		app_ratingbar.setRating(Float.parseFloat(orderDetail.getCountcorse()));

		// Shows the count followed by a suffix meaning orders taken.
		text_num.setText(orderDetail.getCountNum() + "次接单");

		text_mobile.setText(orderDetail.getMobile());
	}
	
	@OnClick(value = { R.id.image_phone })
	private void click(View view) {
		switch (view.getId()) {
		case R.id.image_phone:
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Intent dialIntent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:"+orderDetail.getMobile()));
			startActivity(dialIntent);
			break;
		default:
			break;
		}
	}

	// 评论
	private void sendComment() {
		// 获取评分
		int score = (int) ratingbar_score.getRating();
		// The rating is truncated to an int, so 3.5 stars becomes 3. A score of 0 stops the
		// submit.
		if (score == 0) {
			ADIWebUtils.showToast(this, "请打分");
			return;
		}

		// 评论的内容
		String context = edit_context.getText().toString().trim();
		// The text is trimmed first, so whitespace-only input is rejected as empty.
		if (TextUtils.isEmpty(context)) {
			ADIWebUtils.showToast(this, "评论内容不能为空");
			return;
		}

		// id carries the order's userid field and orderid the order id. Only the review text is
		// encoded, and type is fixed at 0.
		String string = "userid=" + Constant.USER_ID + "&token="
				+ Constant.USER_TOKEN + "&id=" + orderDetail.getUserid()
				+ "&evaluation_star=" + score + "&orderid="
				+ orderDetail.getId() + "&context=" + Uri.encode(context) + "&type=0";

		Log.e("=======评论========", "http://server.example/shunroad/sload/su_pingjia.shun?");
		ADIWebUtils.showDialog(this, "加载中...");
		GetPostUtil.sendPost(this, "http://server.example/shunroad/sload/su_pingjia.shun?", string,
				new GetPostUtil.MyHttpResponse() {

					@Override
					public void responseOk(String result) {
						ADIWebUtils.closeDialog();
						Log.e("=======评论返回========", result);
						parserJson(result);
					}

					@Override
					public void responseError(String error) {
						ADIWebUtils.closeDialog();
					}
				});
	}

	protected void parserJson(String result) {
		// Any parse failure, including a missing error field, ends in the parse-failure toast
		// instead of a crash.
		try {
			JSONObject jsonObject = JSON.parseObject(result);
			String error = jsonObject.getString("error");
			String information = jsonObject.getString("information");
			if (error.equals("0000")) {
				ADIWebUtils.showToast(this, "评论成功");
				finish();
			} else {
				ADIWebUtils.showToast(this, information);
			}

		} catch (Exception e) {
			e.printStackTrace();
			ADIWebUtils.showToast(this, "数据解析失败");
		}

	}
}
