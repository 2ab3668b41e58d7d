/*
 * Shows the logged-in user's avatar, nickname and mobile number, and routes taps on the header and
 * menu rows to other screens. loadData shows a progress dialog and posts the global user id and
 * token. A success hands the body to parseUserJson, which fills the views from a UserInfo bean; an
 * error closes the dialog and shows a toast. The avatar tap opens the profile screen for a result,
 * and any return through onActivityResult runs loadData again, so changes made there appear here.
 * The settings icon in the title bar leads to the settings screen through onRightText.
 */
package com.prinonex.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prinonex.HtmlActivity;
import com.prinonex.MyOrderActivity;
import com.prinonex.MyWalletActivity;
import com.prinonex.R;
import com.prinonex.SetActivity;
import com.prinonex.bean.UserInfo;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.senda.AddresseeActivity;
import com.prinonex.senda.SendAInfoActivity;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.utils.ParseJsonUtils;
import com.prinonex.view.RoundImageView;
import com.prinonex.webservice.GetPostUtil;

/**
 * 个人中心
 *
 */
@ContentView(R.layout.activity_person_center)
public class PersonCenterActivity extends BaseActivity{

	@ViewInject(R.id.titel)
	private View titel;
	@ViewInject(R.id.image_head)
	private RoundImageView image_head;
	@ViewInject(R.id.text_name)
	private TextView text_name;
	@ViewInject(R.id.text_mobile)
	private TextView text_mobile;
	@ViewInject(R.id.ll_order)
	private LinearLayout ll_order;
	@ViewInject(R.id.ll_wallet)
	private LinearLayout ll_wallet;
	@ViewInject(R.id.ll_recruit)
	private LinearLayout ll_recruit;
	@ViewInject(R.id.ll_senda)
	private LinearLayout ll_senda;
	@ViewInject(R.id.ll_nhwr)
	private LinearLayout ll_nhwr;
	@ViewInject(R.id.ll_freight)
	private LinearLayout ll_freight;
	
	/**
	 * Holds the user parsed from the last usable response and is replaced on each reload.
	 */
	private UserInfo userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("个人中心");
		// Puts the settings icon with empty text in the title bar's right slot; a tap on it
		// arrives in onRightText.
		super.setRight(R.drawable.pc_set, "");
		titel.setBackgroundColor(Color.TRANSPARENT);
		loadData();
	}
	
	@Override
	public void onRightText(View v) {
		super.onRightText(v);
		Intent intent = new Intent(this, SetActivity.class);
		startActivity(intent);
	}
	
	/**
	 * All seven ids are bound to this one handler, so a new clickable row needs its id here and a
	 * matching case below.
	 */
	@OnClick({R.id.image_head,
			  R.id.ll_order,
			  R.id.ll_wallet,
			  R.id.ll_recruit,
			  R.id.ll_senda,
			  R.id.ll_nhwr,
			  R.id.ll_freight
			})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.image_head:
			Intent intent = new Intent(this, PersonalDataActivity.class);
			// Started for a result so that coming back from the profile screen reaches
			// onActivityResult and refetches the data.
			startActivityForResult(intent, 0);
			break;
		case R.id.ll_order:
			Intent intentOrder = new Intent(this, MyOrderActivity.class);
			startActivity(intentOrder);
			break;
		case R.id.ll_wallet:
			Intent intentWallet = new Intent(this, MyWalletActivity.class);
			startActivity(intentWallet);
			break;
		case R.id.ll_recruit:
			Intent intentRecruit = new Intent(this, HtmlActivity.class);
			// HtmlActivity gets its page constant from the "html" extra; the freight row below
			// opens the same activity with FREIGHT.
			intentRecruit.putExtra("html", HtmlActivity.RECRUIT);
			startActivity(intentRecruit);
			break;
		case R.id.ll_senda:
			Intent sendAIntent = new Intent(this, SendAInfoActivity.class);
			// The sender screen and the addressee screen below both receive "from" set to
			// "personal".
			sendAIntent.putExtra("from", "personal");
			startActivity(sendAIntent);
			break;
		case R.id.ll_nhwr:
			Intent addreIntent = new Intent(this, AddresseeActivity.class);
			addreIntent.putExtra("from", "personal");
			startActivity(addreIntent);
			break;
		case R.id.ll_freight:
			Intent htmlInetnt = new Intent(this, HtmlActivity.class);
			htmlInetnt.putExtra("html", HtmlActivity.FREIGHT);
			startActivity(htmlInetnt);
			break;
		}
	}
	
	public void loadData() {
		// Form body built from the global id and token as they stand; the parameters travel in the
		// POST body, not in the url.
		String dataUrl = "userid="+ Constant.USER_ID +"&token="+Constant.USER_TOKEN;
		String url = "http://www.appserver.example/shunroad/sload/su_listuserdetalts.shun?";
		Log.e("======个人资料=======", url);
		// The dialog is closed in both callbacks, so it is dismissed whichever way the request
		// ends.
		ADIWebUtils.showDialog(this, "加载中...");
		GetPostUtil.sendPost(this, url, dataUrl, new GetPostUtil.MyHttpResponse() {
			@Override
			public void responseOk(String response) {
				ADIWebUtils.closeDialog();
				Log.e("======个人资料返回=======",response);
				parseUserJson(response);
			}
			@Override
			public void responseError(String error) {
				ADIWebUtils.closeDialog();
				ADIWebUtils.showToast(PersonCenterActivity.this, "数据获取失败");
			}
		});
	}
	
	private void parseUserJson(String response) {
		// A null from getDetail means no usable detail object, and the else branch then shows the
		// failure toast.
		JSONObject jsonObject = ParseJsonUtils.getDetail(this, response);
		if (jsonObject != null) {
			userInfo = JSON.parseObject(jsonObject.toJSONString(), UserInfo.class);
			// The server's header image path is appended to the service base address to form the
			// full image address.
			ImageLoader.getInstance().displayImage("http://www.appserver.example/shunroad/" + userInfo.getHeaderimage(), image_head);
			text_name.setText(userInfo.getNickname());
			text_mobile.setText(userInfo.getMobile());
		}else{
			ADIWebUtils.showToast(this, "数据获取失败");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on every result, whatever the request or result code, so backing out of the
		// profile screen also refetches.
		loadData();
	}
	
}
