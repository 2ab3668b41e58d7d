/*
 * Drives the home screen of a courier-ordering app: a Baidu map centred on the device,
 * server-supplied users drawn as markers, and bottom panels that follow the user's current order
 * state. onCreate sets up views, location, push and adverts, while onStart and onStop start and
 * stop location updates. Each location fix posts the coordinates to the server, and only the first
 * fix also centres the map and loads the markers. loadData is re-run on restart and on every push
 * broadcast; its result flows through parseUserJson into ShowHideView, which owns waitTimer. Two
 * timers, one for the advert carousel and one for the elapsed-wait clock, are both cancelled in
 * onDestroy.
 */
package com.prinonex.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.push.example.Utils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shunlu.update.AutoUpdateManager;
import com.prinonex.CourierInfoActivity;
import com.prinonex.MessageActivity;
import com.prinonex.OrderDetailsActivity;
import com.prinonex.R;
import com.prinonex.SearchActivity;
import com.prinonex.adapter.ViewPagerAdapter;
import com.prinonex.bean.Advert;
import com.prinonex.bean.MapUser;
import com.prinonex.bean.UserInfo;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.login.LoginActivity;
import com.prinonex.personal.PersonCenterActivity;
import com.prinonex.senda.ReleaseOrderActivity;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.utils.CacheUtils;
import com.prinonex.utils.MyActivityManager;
import com.prinonex.utils.ParseJsonUtils;
import com.prinonex.view.CommonDialog;
import com.prinonex.view.DialDialog;
import com.prinonex.view.HintDialog;
import com.prinonex.view.HintPayDialog;
import com.prinonex.view.RoundImageView;
import com.prinonex.webservice.GetPostUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The ContentView annotation names the layout, and every ViewInject field below is bound to a view
 * id inside that layout.
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener{
	@ViewInject(R.id.tv_left)
	private TextView tv_left;
	@ViewInject(R.id.bmapView)
	private MapView mapView;
	@ViewInject(R.id.btn_sendA)
	private TextView btn_sendA; // 寄件
	@ViewInject(R.id.btn_search)
	private TextView btn_search; // 我要附近寄他的快件
	@ViewInject(R.id.btn_cancel)
	private TextView btn_cancel; // 取消寄件
	@ViewInject(R.id.text_cancel_order)
	private TextView text_cancel_order; // 取消寄件
	// 定位相关
	@ViewInject(R.id.image_current)
	private ImageView image_current;
	/**
	 * Latest fix coordinates, both 0 until the first location callback; currentLocation,
	 * updateLatLng and loadMapUserData all read them.
	 */
	private double mLatitude;
	private double mLongtitude;
	private String addrStr;
	private LocationClient mLocationClient;
	private MyLocationListener myLocationListener;
	BitmapDescriptor mBitmapIcon;
	private BitmapDescriptor mMarker;
	private BaiduMap mBaiduMap;
	/**
	 * Gates the one-time centring and marker load to the first fix of this activity instance; the
	 * listener clears it afterwards.
	 */
	private boolean isFirstIn = true;// 是否第一次开启定位
	/**
	 * Time of the last back press that showed the exit toast, compared in onKeyDown.
	 */
	private long tempTime = 0;
	@ViewInject(R.id.image_dial)
	private ImageView image_dial; // 拨打电话
	/**
	 * Markers accumulate here: parseMapUserJson appends with addAll and never clears, and
	 * addOverlay redraws the whole list.
	 */
	private List<MapUser> list;
	private List<Advert> listAdvert;// 广告集合
	// 获取推送内容
	String str;
	/**
	 * Registered in initView and unregistered in onDestroy, so it lives for the activity's whole
	 * lifetime.
	 */
	private ShunLuPushReceiver receiver;
	/**
	 * Assigned only by parseUserJson and null until the first successful user response; click
	 * handlers and dialogs read its first obuser and re_order entries.
	 */
	private UserInfo userInfo;
	// 底部布局
	@ViewInject(R.id.main_ll_top)
	private View main_ll_top;
	@ViewInject(R.id.ll_three_content)
	private LinearLayout ll_three_content;
	@ViewInject(R.id.ll_btn_context)
	private LinearLayout ll_btn_context;
	// 获取控件
	@ViewInject(R.id.image_head)
	private RoundImageView image_head; // 快递员头像
	@ViewInject(R.id.text_name)
	private TextView text_name; // 快递员姓名
	@ViewInject(R.id.ratingbar)
	private RatingBar ratingbar; // 快递员等级
	@ViewInject(R.id.text_sum)
	private TextView text_sum; // 快递员成功接单次数
	@ViewInject(R.id.text_mobile)
	private TextView text_mobile; // 快递员手机号
	@ViewInject(R.id.text_line)
	private TextView text_line; // 快递公司所在线路
	@ViewInject(R.id.text_express_name)
	private TextView text_express_name; // 快递公司电话"快递的图片"
	@ViewInject(R.id.text_sendto)
	private TextView text_sendto; // 发往"的快递"
	// 滚动广告
	@ViewInject(R.id.viewPager)
	ViewPager mViewPager;
	ViewPagerAdapter adapter;
	/**
	 * Drives the advert carousel; created anew by each initViewPager call.
	 */
	private Timer timer;
	private Timer waitTimer; // 每秒刷新已等待时长
	private String city;
	private String district;
	
	/**
	 * initView must run before any location callback, because the listener writes to mBaiduMap;
	 * location itself only starts later, in onStart.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setLeft(R.drawable.pc_user, "", true);
		super.setRight(R.drawable.pc_message, "");
		initView();
		initLocation();
		// 百度推送功能
		initBaiduPush();
		loadAdvert();
		AutoUpdateManager.checkAutoUpdate(this, false);
		MobclickAgent.updateOnlineConfig(this);
	}
	
	/**
	 * Besides creating the lists, this registers the push receiver for the "com.prinonex.push"
	 * action and prepares the map with the location layer off until onStart.
	 */
	private void initView() {
		loadData();
		list = new ArrayList<MapUser>();
		listAdvert = new ArrayList<Advert>();
		// 广播接收
		receiver = new ShunLuPushReceiver();
		IntentFilter filter = new IntentFilter("com.prinonex.push");
		registerReceiver(receiver, filter);
		// 定义找人的图标
		mMarker = BitmapDescriptorFactory.fromResource(R.drawable.pc_courier_position);
		// 初始化BaiduMap
		mBaiduMap = mapView.getMap();
		// 设置可以地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 暂不开启定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// 设置级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17);
		mBaiduMap.setMapStatus(msu);
	}
	
	/**
	 * Uses bd09ll coordinates so fixes match the map, and asks for an address so the listener can
	 * read the city and district. A 5000 ms scan span gives roughly one callback every five
	 * seconds while the client is started.
	 */
	private void initLocation() {
		mLocationClient = new LocationClient(this);
		myLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setScanSpan(5000); // 间隔时间
		// 设置配置
		mLocationClient.setLocOption(option);
		// 定义图标
		mBitmapIcon = BitmapDescriptorFactory.fromResource(R.drawable.currently_imag);
	}
	
	/**
	 * 消息页面
	 */
	@Override
	public void onRightText(View v) {
		super.onRightText(v);
		startActivity(new Intent(this, MessageActivity.class));
	}
	
	/**
	 * 百度推送功能
	 */
	private void initBaiduPush() {
		// Loads the cached push log text before the push service starts.
		Utils.logStringCache = Utils.getLogText(getApplicationContext());
		// 以apikey的方式登录，一般放在主Activity的onCreate中
		PushManager.startWork(getApplicationContext(), 0, Utils.getMetaValue(this, "api_key"));
		Log.e("====initBaiduPush========", Utils.getMetaValue(this, "api_key"));
	}
	
	/**
	 * Both btn_cancel and text_cancel_order lead to the same cancel flow; image_head and
	 * image_dial use the first courier entry in userInfo.
	 */
	@OnClick({R.id.tv_left, R.id.image_current, R.id.btn_cancel, R.id.btn_sendA, R.id.btn_search, R.id.image_head, R.id.image_dial, R.id.text_cancel_order })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.image_head: // 快递员详情
				Intent intent = new Intent(MainActivity.this, CourierInfoActivity.class);
				intent.putExtra("id", userInfo.getObuser().get(0).getId());
				startActivity(intent);
				break;
			case R.id.image_current:
				// 定位到当前位置
				currentLocation();
				break;
			case R.id.btn_cancel: // 取消寄件
				cancelSenda();
				break;
			case R.id.btn_sendA: // 去寄件
				startActivity(new Intent(MainActivity.this, ReleaseOrderActivity.class));
				break;
			case R.id.btn_search:
				startActivity(new Intent(MainActivity.this, SearchActivity.class));
				break;
			case R.id.tv_left:// 个人中心
				startActivity(new Intent(MainActivity.this, PersonCenterActivity.class));
				break;
			case R.id.text_cancel_order:
				cancelSenda();
				break;
			case R.id.image_dial: // 打电话
				dial();
				break;
			default:
				break;
		}
		
	}
	/**
	 * ACTION_DIAL opens the dialer with the courier's number filled in but does not place the
	 * call; that happens only after the user confirms in DialDialog.
	 */
	private void dial(){
		DialDialog dialog = new DialDialog(this);
		dialog.show();
		dialog.setClickListener(new DialDialog.ClickListener() {

			@Override
			public void doOK() {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ userInfo.getObuser().get(0).getMobile()));
				startActivity(intent);
			}
			
		});
	}
	/**
	 * 加载数据
	 */
	private void loadData() {
		// Posts the stored user id and token as a form body; parseUserJson handles the reply, and
		// network errors are ignored, so the panels keep their previous state.
		String body = "userid=" + Constant.USER_ID  + "&token=" + Constant.USER_TOKEN;
		Log.e("======地图回调接口=======", "http://www.courier-service.example/shunroad/sload/su_login2.shun?");
		GetPostUtil.sendPost(this, "http://www.courier-service.example/shunroad/sload/su_login2.shun?", body, new GetPostUtil.MyHttpResponse() {

			@Override
			public void responseOk(String json) {
				Log.e("======地图回调接口返回=======", json);
				parseUserJson(json);
			}
			
			@Override
			public void responseError(String error) {
				
			}
		});
	}
	
	/**
	 * 解析用户信息
	 * 
	 * @param json
	 */
	private void parseUserJson(String json) {
		// getDetail yields null when the reply cannot be used, which shows the failure toast.
		// Otherwise isre_order, a string, is parsed into a state from 0 to 3; any other number
		// leaves the panels as they were.
		JSONObject jsonObject = ParseJsonUtils.getDetail(this, json);
		if (jsonObject != null) {
			userInfo = JSON.parseObject(jsonObject.toJSONString(), UserInfo.class);
			switch (Integer.parseInt(userInfo.getIsre_order())) {
				case 0: // 闪现侠
					ShowHideView(0);
					break;
				case 1:// 等待接单
					ShowHideView(1);
					break;
				case 2:// 等待取件
					ShowHideView(2);
					break;
				case 3:// 闪现
					ShowHideView(3);
					break;
			}
		} else {
			ADIWebUtils.showToast(this, "数据获取失败");
		}
	}
	
	/**
	 * 显示或隐藏界面
	 */
	private void ShowHideView(int type) {
		if (waitTimer != null) {
			waitTimer.cancel();
		}
		switch (type) {
			case 0:// 闪现侠
				super.setTitle("闪现侠");
				main_ll_top.setVisibility(View.GONE);
				ll_three_content.setVisibility(View.GONE);
				ll_btn_context.setVisibility(View.VISIBLE);// 底部的三个按钮
				mViewPager.setVisibility(View.GONE);
				btn_cancel.setEnabled(true);
				btn_cancel.setText("取消寄件");
				break;
			case 1:// 等待接单
				super.setTitle("等待接单");
				main_ll_top.setVisibility(View.GONE);
				ll_btn_context.setVisibility(View.GONE);
				mViewPager.setVisibility(View.GONE);
				ll_three_content.setVisibility(View.VISIBLE);
				text_express_name.setText(userInfo.getRe_order().get(0).getName());
				text_sendto.setText("发往" + this.userInfo.getRe_order().get(0).getArea() + "的快件");
				btn_cancel.setEnabled(true);
				btn_cancel.setText("取消寄件");
				break;
			case 2:// 等待取件
				super.setTitle("等待取件");
				main_ll_top.setVisibility(View.VISIBLE);
				ll_three_content.setVisibility(View.VISIBLE);
				ll_btn_context.setVisibility(View.GONE);
				btn_cancel.setEnabled(false);
				mViewPager.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://www.courier-service.example/shunroad/" + this.userInfo.getObuser().get(0).getHeaderimage(), image_head);// 头像
				text_name.setText(this.userInfo.getObuser().get(0).getName()); // 姓名
				// The courier rating arrives as a string and is parsed to a float for the
				// RatingBar.
				ratingbar.setRating(Float.parseFloat(this.userInfo.getObuser().get(0).getStats())); // 等级
				text_sum.setText(this.userInfo.getObuser().get(0).getCountNum() + "次接单"); // 成功接单次数
				text_mobile.setText(this.userInfo.getObuser().get(0).getMobile()); // 手机号
				text_express_name.setText(userInfo.getRe_order().get(0).getName()); // 快递公司
				text_sendto.setText("发往" + this.userInfo.getRe_order().get(0).getArea() + "的快件");
				// 每秒刷新已等待时长
				waitTimer = new Timer();
				waitTimer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if ("2".equals(userInfo.getIsre_order())) {
									btn_cancel.setText(data());
								}
							}
						});
					}
				}, 0, 1000);
				
				break;
			case 3:// 闪现
				super.setTitle("闪现侠");
				main_ll_top.setVisibility(View.GONE);
				ll_three_content.setVisibility(View.GONE);
				ll_btn_context.setVisibility(View.VISIBLE);
				mViewPager.setVisibility(View.GONE);
				btn_cancel.setEnabled(true);
				btn_cancel.setText("取消寄件");
				break;
		}
	}
	
	/**
	 * Scratch values written by data() on every clock tick; all ticks run on the UI thread, so
	 * they are not touched concurrently.
	 */
	long data;
	long miao; // 秒
	long fen; // 分钟
	long shi; // 小时
	long tian; // 天
	long m; // 秒
	long f;
	long s; // 可以不用
	/**
	 * 计算自接单时间起已过去的时长
	 * 
	 * @return 时:分:秒，解析失败时为空串
	 */
	private String data() {
		String str1 = "";
		try {
			data = System.currentTimeMillis() - ADIWebUtils.Date2Long(userInfo.getObuser().get(0).getStatstime2(), "yyyy-MM-dd HH:mm:ss");
			miao = data / 1000;// 秒
			fen = miao / 60; // 分钟
			shi = fen / 60; // 小时
			tian = shi / 24; // 天
			m = (miao - (tian * 86400 + (shi - tian * 24) * 3600 + (fen - tian * 24 * 60 - (shi - tian * 24) * 60) * 60));
			f = fen - (tian * 1440 + (shi - tian * 24) * 60); // 分钟
			s = shi - tian * 24; // 小时
			str1 = shi + ":" + f + ":" + m + "";
		} catch (Exception e) {
		}
		return str1;
		
	}
	
	/**
	 * Asks for confirmation first; only doConfirm sends the request, carrying the id of the first
	 * re_order. The progress dialog is closed on both success and network error.
	 */
	private void cancelSenda() {
		final CommonDialog confirmDialog = new CommonDialog(this);
		confirmDialog.show();
		confirmDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
			
			@Override
			public void doConfirm() {
				String body = "userid=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN +"&id="+userInfo.getRe_order().get(0).getId();
				Log.e("======取消寄件=======", "http://www.courier-service.example/shunroad/sload/su_delelereorder.shun?");
				ADIWebUtils.showDialog(MainActivity.this, "取消中...");
				GetPostUtil.sendPost(MainActivity.this, "http://www.courier-service.example/shunroad/sload/su_delelereorder.shun?", body, new GetPostUtil.MyHttpResponse() {
					
					@Override
					public void responseOk(String json) {
						ADIWebUtils.closeDialog();
						Log.e("======取消寄件返回=======", json);
						parseJson(json);
					}
					
					@Override
					public void responseError(String error) {
						ADIWebUtils.closeDialog();
					}
				});
			}
		});
		
	}
	
	/**
	 * Error code "0000" means success, and the layout is then reset to the idle panels directly,
	 * without refetching user data. Any parse problem, including a missing error field, lands in
	 * the catch and shows a toast.
	 */
	protected void parseJson(String json) {
		try {
			JSONObject object = JSON.parseObject(json);
			String error = object.getString("error");
			String information = object.getString("information");
			if (error.equals("0000")) {
				ADIWebUtils.showToast(MainActivity.this, "取消成功");
				super.setTitle("闪现侠");
				main_ll_top.setVisibility(View.GONE);
				ll_three_content.setVisibility(View.GONE);
				ll_btn_context.setVisibility(View.VISIBLE);
				mViewPager.setVisibility(View.GONE);
			} else {
				ADIWebUtils.showToast(MainActivity.this, information);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ADIWebUtils.showToast(MainActivity.this, "数据解析失败");
		}
	}
	
	/**
	 * 更新经纬度（首页（普通用户））
	 */
	public void updateLatLng() {
		String body = "userid=" + Constant.USER_ID  + "&token=" + Constant.USER_TOKEN + "&clongitude=" + mLongtitude +
				"&clatitude=" + mLatitude + "&address=" + city + "&area=" + district;
		Log.e("======更新坐标=======", "http://www.courier-service.example/shunroad/sload/su_updajinwei.shun?");
		GetPostUtil.sendPost(this, "http://www.courier-service.example/shunroad/sload/su_updajinwei.shun?", body, new GetPostUtil.MyHttpResponse() {
			
			@Override
			public void responseOk(String json) {
				try {
					JSONObject object = JSON.parseObject(json);
					String error = object.getString("error");
					String information = object.getString("information");
					if (!error.equals("0000")) {
						// Code "0017" means the session is no longer valid: after a 1500 ms wait
						// this clears the "UserInfo" preferences, opens LoginActivity and closes
						// every activity tracked by MyActivityManager.
						if (error.equals("0017")) {
							ADIWebUtils.showToast(MainActivity.this, "您的账号已在别处登录，请检查您的密码是否泄漏");
							Thread.sleep(1500);
							// 删除SharedPreferences，进入登录页面
							SharedPreferences preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.clear();
							editor.commit();
							Intent intent = new Intent(MainActivity.this, LoginActivity.class);
							startActivity(intent);
							MyActivityManager.getInstance().exit();
						} else {
							ADIWebUtils.showToast(MainActivity.this, information);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void responseError(String error) {
				
			}
		});
	}
	
	/**
	 * 加载地图位置信息
	 */
	private void loadMapUserData() {
		String body = "userid=" + Constant.USER_ID  + "&token=" + Constant.USER_TOKEN +"&clongitude=" + mLongtitude +
				"&clatitude=" + mLatitude;
		Log.e("======首页（普通用户-地图）=======", "http://www.courier-service.example/shunroad/sload/su_listalluser2.shun?");
		GetPostUtil.sendPost(this, "http://www.courier-service.example/shunroad/sload/su_listalluser2.shun?", body, new GetPostUtil.MyHttpResponse() {
			
			@Override
			public void responseOk(String json) {
				Log.e("======首页（普通用户-地图）返回=======", json);
				parseMapUserJson(json);
			}
			
			@Override
			public void responseError(String error) {
				
			}
		});
	}
	
	/**
	 * 解析地图用户位置信息
	 * 
	 * @param json
	 */
	public void parseMapUserJson(String json) {
		JSONArray array = ParseJsonUtils.getDetailArray(this, json);
		if (array != null) {
			String JSONArrayStr = array.toJSONString();
			List<MapUser> datas = JSON.parseArray(JSONArrayStr, MapUser.class);
			if (datas != null && datas.size() > 0) {
				list.addAll(datas);
				addOverlay(list);
			}
		}
	}
	
	/**
	 * 清除所有的覆盖物并重新添加用户标记
	 * 
	 * @param list
	 */
	private void addOverlay(List<MapUser> list) {
		mBaiduMap.clear();
		for (MapUser bean : list) {
			LatLng latLng = new LatLng(Double.parseDouble(bean.getClatitude()), Double.parseDouble(bean.getClongitude()));
			OverlayOptions options = new MarkerOptions().position(latLng).icon(mMarker).zIndex(5);
			Marker marker = (Marker) mBaiduMap.addOverlay(options);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			marker.setExtraInfo(bundle);
		}
	}
	
	/**
	 * 定位到当前位置
	 */
	private void currentLocation() {
		LatLng latLng = new LatLng(mLatitude, mLongtitude);
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.animateMapStatus(msu);
	}
	
	/**
	 * 定位监听
	 * 
	 */
	private class MyLocationListener implements BDLocationListener {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			MyLocationData data = new MyLocationData.Builder().accuracy(0)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude())
					.build();
			mBaiduMap.setMyLocationData(data);
			mLatitude = location.getLatitude();
			mLongtitude = location.getLongitude();
			addrStr = location.getAddrStr();
			city = location.getCity();
			district = location.getDistrict();
			CacheUtils.saveLocationInfo(MainActivity.this, mLongtitude + "", mLatitude + "", addrStr);
			// 更新经纬度，地址（首页（普通用户））
			updateLatLng();
			MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, mBitmapIcon);
			mBaiduMap.setMyLocationConfigeration(configuration);
			// Only the first fix animates the camera and requests the markers; later fixes just
			// move the location icon.
			if (isFirstIn) {
				LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
				mBaiduMap.animateMapStatus(msu);
				loadMapUserData();
				isFirstIn = false;
			}
		}
		
	}
	
	/**
	 * Together with onStop, this limits location fixes, and the server updates they trigger, to
	 * the time the activity is visible; the isStarted check avoids starting the client twice.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// 设置开启 定位
		mBaiduMap.setMyLocationEnabled(true);
		if (!mLocationClient.isStarted()) { // 判断是否开启定位
			mLocationClient.start(); // 定位
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		mBaiduMap.setMyLocationEnabled(false);
		mLocationClient.stop(); // 停止定位
	}
	
	/**
	 * Pairs with initView by unregistering the receiver and stops both timers so no task touches
	 * views after destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		unregisterReceiver(receiver);
		if (timer != null) {
			timer.cancel();
		}
		if (waitTimer != null) {
			waitTimer.cancel();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
	@Override
	public boolean onMarkerClick(final Marker marker) {
		return false;
	}
	
	/**
	 * Refreshes the order state whenever the user returns from another activity, for example after
	 * releasing or cancelling an order elsewhere.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		loadData();
	}
	
	/** 百度推送广播接收者 */
	class ShunLuPushReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, Intent intent) {
			loadData();
			if ("6".equals(intent.getStringExtra("style"))) {
				final String id = intent.getStringExtra("id");
				HintPayDialog dialog = new HintPayDialog(MainActivity.this);
				dialog.show();
				dialog.setClickListener(new HintPayDialog.ClickListener() {
					
					@Override
					public void doOK() {
						Intent intent = new Intent(MainActivity.this, OrderDetailsActivity.class);
						intent.putExtra("id", id);
						startActivity(intent);
					}
				});
			
			} else if ("7".equals(intent.getStringExtra("style"))) {
				final HintDialog dialog = new HintDialog(MainActivity.this);
				dialog.show();
				dialog.setClickListener(new HintDialog.ClickListener() {
					
					@Override
					public void doOK() {
						dialog.dismiss();
					}
				});
			}
			
		}
		
	}
	
	/**
	 * Exit needs two back presses within 2000 ms. Example: a press at t shows the toast and
	 * records t; a press at t+1500 exits, while one at t+2500 shows the toast again. tempTime
	 * starts at 0, so the first press always toasts.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - tempTime > 2000) {
				Toast.makeText(this, "请再按一次返回退出", Toast.LENGTH_SHORT).show();
				tempTime = System.currentTimeMillis();
			} else {
				MyActivityManager.getInstance().exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 加载广告
	 */
	private void loadAdvert() {
		String body = "userid=" + Constant.USER_ID  + "&token=" + Constant.USER_TOKEN;
		Log.e("======广告=======", "http://www.courier-service.example/shunroad/sload/su_advertisementalist.shun?");
		GetPostUtil.sendPost(this, "http://www.courier-service.example/shunroad/sload/su_advertisementalist.shun?", body, new GetPostUtil.MyHttpResponse() {
			
			@Override
			public void responseOk(String json) {
				Log.e("======广告返回=======", json);
				parseAdvertJson(json);
			}
			
			@Override
			public void responseError(String error) {
				
			}
		});
	}
	
	/**
	 * 解析广告信息
	 * 
	 * @param json
	 */
	private void parseAdvertJson(String json) {
		JSONArray array = ParseJsonUtils.getDetailArray(this, json);
		if (array != null) {
			String JSONArrayStr = array.toJSONString();
			List<Advert> datas = JSON.parseArray(JSONArrayStr, Advert.class);
			if (datas != null && datas.size() > 0) {
				listAdvert.addAll(datas);
				initViewPager(listAdvert);
			}
		}
	}
	
	/**
	 * 广告轮播
	 */
	int index = 0;
	
	/**
	 * Each advert becomes a full-size FIT_XY ImageView whose click opens its url with ACTION_VIEW.
	 * The timer fires immediately and then every 4000 ms, shows page index and advances it; with
	 * three adverts the pages go 0, 1, 2, 0, and so on.
	 */
	public void initViewPager(final List<Advert> adList) {
		List<View> views = new ArrayList<View>();
		final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < adList.size(); i++) {
			final int ind = i;
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(params);
			ImageLoader.getInstance().displayImage("http://www.courier-service.example/shunroad/" + adList.get(i).getImage(), imageView);
			views.add(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adList.get(ind).getUrl()));
					startActivity(intent);
				}
			});
			
		}
		mViewPager.setAdapter(new ViewPagerAdapter(views));
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mViewPager.setCurrentItem(index);
						index++;
						if (index >= adList.size()) {
							index = 0;
						}
					}
				});
			}
		}, 0, 4000);
		
	}
	
}
