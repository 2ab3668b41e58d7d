/*
 * Shows one order loaded from the server by the id passed in the starting intent, and lets the
 * user pay, comment or dial the courier. loadData posts the user id, token and order id. On
 * success parseJson turns the response into the orderDetail field and fills the header, order
 * fields and goods list. It also picks which of the pay and comment buttons show, based on the
 * numeric status. click and dial read that same orderDetail, so they depend on a response having
 * arrived first; onRestart repeats the load so returning from another screen redraws fresh status.
 */
package com.prinonex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prinonex.adapter.GoodsAdapter;
import com.prinonex.bean.OrderDetail;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.utils.ParseJsonUtils;
import com.prinonex.view.DialDialog;
import com.prinonex.view.ListViewForScrollView;
import com.prinonex.view.RoundImageView;
import com.prinonex.webservice.GetPostUtil;

@ContentView(R.layout.activity_order_details)
public class OrderDetailsActivity extends BaseActivity {
	
	GoodsAdapter adapter;
	/**
	 * Set only by parseJson after a successful response; null until then and replaced on each
	 * reload.
	 */
	OrderDetail orderDetail;
	/**
	 * Order id taken from the "id" extra; sent to the server and forwarded to PayActivity as
	 * "orderId".
	 */
	String orderId;
	
	@ViewInject(R.id.order_headerimage)
	private RoundImageView headerimage;
	@ViewInject(R.id.order_nickname)
	private TextView nickname;
	@ViewInject(R.id.app_ratingbar)
	private RatingBar app_ratingbar;
	@ViewInject(R.id.order_jdcs)
	private TextView jdcs;
	@ViewInject(R.id.order_mobile)
	private TextView mobile;
	
	@ViewInject(R.id.order_num)
	private TextView orderNum;
	@ViewInject(R.id.order_time)
	private TextView time;
	@ViewInject(R.id.order_sl)
	private TextView sl;
	@ViewInject(R.id.order_zl)
	private TextView zl;
	@ViewInject(R.id.order_je)
	private TextView je;
	
	@ViewInject(R.id.order_zt)
	private TextView zt;
	@ViewInject(R.id.list_goods)
	private ListViewForScrollView list_goods;
	
	@ViewInject(R.id.image_phone)
	private ImageView image_phone;
	@ViewInject(R.id.ll_center_bt)
	private LinearLayout centerBt;
	@ViewInject(R.id.btn_pay)
	private Button btn_pay;
	@ViewInject(R.id.btn_comment)
	private Button btn_comment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("订单详情");
		loadData();
	}
	@OnClick({R.id.image_phone,R.id.btn_pay,R.id.btn_comment})
	private void click(View v) {
		switch (v.getId()) {
		case R.id.image_phone:
			dial();
			break;
		case R.id.btn_pay:
			// Status is parsed again at click time: 0 only shows a toast, 1 opens PayActivity with
			// the order id and order number, and any other value does nothing.
			int ustatus = Integer.parseInt(orderDetail.getUstatus());
			switch (ustatus) {
			case 0:
				ADIWebUtils.showToast(this, "账单尚未制作...");
				return;
			case 1:
				Intent intent=new Intent(this,PayActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("ordernum", orderDetail.getOrdernum());
				startActivity(intent);
				break;
			}
			break;
		case R.id.btn_comment:
			Intent it=new Intent(this,CommentActivity.class);
			// The whole detail object travels as an extra, so OrderDetail has to be Serializable
			// or Parcelable for this putExtra call to compile.
			it.putExtra("orderDetail", orderDetail);
			startActivity(it);
			break;
		}
	}
	
	private void dial() {
		// Nothing to dial until the details have loaded.
		if (orderDetail == null) {
			return;
		}
		DialDialog dialog = new DialDialog(this);
		dialog.show();
		dialog.setClickListener(new DialDialog.ClickListener() {
			@Override
			public void doOK() {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderDetail.getMobile()));
				startActivity(intent);
			}
		});
	}
	
	private void loadData(){
		
		Intent intent=getIntent();
		orderId =intent.getStringExtra("id");
		// Form body built from the shared user id and token in Constant plus this order's id.
		String content = "userid=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN +
				"&id="+orderId;
		Log.e("=======订单详情========", "http://www.delivery-host.example/shunroad/sload/su_loaduorderaction.shun?" + "id=" + orderId);
		// The dialog is closed in both the success and error callbacks below.
		ADIWebUtils.showDialog(this, "加载中...");
		
		GetPostUtil.sendPost(this, "http://www.delivery-host.example/shunroad/sload/su_loaduorderaction.shun?", content, new GetPostUtil.MyHttpResponse() {
			
			@Override
			public void responseOk(String obj) {
				ADIWebUtils.closeDialog();
				
				Log.e("=======订单详情返回========", obj);
				parseJson(obj);
			}
			
			@Override
			public void responseError(String obj) {
				// On error only the dialog closes; the screen and orderDetail keep whatever the
				// previous load left.
				ADIWebUtils.closeDialog();
			}
		});
	}
	public void parseJson(String json){
		// When getDetail returns null, the fill is skipped and the failure toast at the end shows
		// instead.
		JSONObject detail = ParseJsonUtils.getDetail(this, json);
		if (detail!=null) {
			// Round-trips the JSON object through a string so fastjson can bind its keys onto
			// OrderDetail fields by name.
			orderDetail = JSON.parseObject(detail.toJSONString(), OrderDetail.class);
			// The image path from the server is relative and gets the site root prepended.
			ImageLoader.getInstance().displayImage("http://www.delivery-host.example/shunroad/"+orderDetail.getHeaderimage(), headerimage);
			nickname.setText(orderDetail.getNickname());
			jdcs.setText(orderDetail.getCountNum()+"次接单");
			mobile.setText(orderDetail.getMobile());
			orderNum.setText("订单编号："+orderDetail.getOrdernum());
			time.setText("发单时间："+orderDetail.getOrdertime());
			sl.setText("包裹数量："+orderDetail.getNum()+"个");
			zl.setText("包裹重量："+orderDetail.getWeigh()+"KG");
			je.setText("订单金额："+orderDetail.getPrice());
			// A missing or non-numeric score leaves the rating bar as it was instead of aborting
			// the rest of the fill.
			try {
				float ratingNum = Float.parseFloat(orderDetail.getCountcorse());
				app_ratingbar.setRating(ratingNum);
			} catch (Exception e) {
			}
			try {
				// Status picks the action button: 0 and 1 show pay and hide comment, 2 shows
				// comment and hides pay, e.g. "2" leaves only the comment button. Any other or
				// unparsable value leaves both buttons as the layout or previous load set them.
				int ustatus = Integer.parseInt(orderDetail.getUstatus());
				switch (ustatus) {
				case 0:
					zt.setText("待收货");
					btn_pay.setVisibility(View.VISIBLE);
					btn_comment.setVisibility(View.GONE);
					break;
				case 1:
					zt.setText("待支付");
					btn_comment.setVisibility(View.GONE);
					btn_pay.setVisibility(View.VISIBLE);
					break;
				case 2:
					zt.setText("已完成");
					btn_pay.setVisibility(View.GONE);
					btn_comment.setVisibility(View.VISIBLE);
					break;
				}
			} catch (Exception e) {
				
			}
			
			// A new adapter is built on every load, so the list shows the latest bill items after
			// a restart.
			adapter = new GoodsAdapter(this, orderDetail.getBillall());
			list_goods.setAdapter(adapter);
		}else {
			ADIWebUtils.showToast(this, "数据获取失败");
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads when the user comes back, e.g. after paying or commenting, so status and buttons
		// update.
		loadData();
	}
}
