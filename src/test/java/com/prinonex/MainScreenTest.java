/*
 * Exercises MainActivity under Robolectric against the base class's server, entering it the way
 * the app does. Either a cached login for user "1" makes LoginActivity forward to it, or a fresh
 * SMS login is used. Helpers share the controller of the latest main screen, click buttons in the
 * newest dialog, fake pull gestures and push broadcasts, and advance the main looper. Tests cover
 * the accepted-order and no-order views, a location fix driving the map and a server report,
 * advert rotation, cancel and re-release, courier dialling and paged comments, pushes with and
 * without mute, double-back exit, the update offer and a stale token.
 */
package com.prinonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.push.example.SoundPlayerUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prinonex.bean.MapUser;
import com.prinonex.bean.UserInfo;
import com.prinonex.login.LoginActivity;
import com.prinonex.main.MainActivity;
import com.prinonex.personal.PersonCenterActivity;
import com.prinonex.senda.ReleaseOrderActivity;
import com.prinonex.utils.CacheUtils;
import com.prinonex.webservice.GetPostUtil;
import com.prinonex.webservice.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** 首页：寄件状态、定位与附近快递员、广告、取消寄件、拨号与快递员详情、推送、退出、版本检测、账号被挤 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ServerTestBase {
	/**
	 * Token cached with user "1"; it only works until another login for the same number makes the
	 * server issue a new one.
	 */
	private static final String TOKEN = "seed-token-13800138000";
	/**
	 * Controller of the most recently opened main screen; every main() call overwrites it, and it
	 * is used to stop and restart that screen around another one.
	 */
	private ActivityController<MainActivity> mainCtl;

	/** 缓存了种子用户的登录（mute 为其静音设置）：登录页按缓存进首页 */
	private MainActivity openMain(String mute) throws Exception {
		UserInfo u = new UserInfo();
		u.setId("1");
		u.setToke(TOKEN);
		u.setMute(mute);
		// The cache must be written before LoginActivity is built, because the login screen reads
		// it during setup and forwards at once.
		CacheUtils.saveUserInfo(RuntimeEnvironment.getApplication(), u);
		return main(Robolectric.buildActivity(LoginActivity.class).setup().get());
	}

	/**
	 * Takes the intent the login screen started, asserts it targets MainActivity, and builds it.
	 * It then waits until a title is set or the screen finished, so tests begin after the first
	 * load and the stale-token case still returns.
	 */
	private MainActivity main(Activity login) throws Exception {
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		mainCtl = Robolectric.buildActivity(MainActivity.class, intent).setup();
		MainActivity main = mainCtl.get();
		waitFor(() -> !title(main).isEmpty() || main.isFinishing());
		return main;
	}

	private static String title(Activity a) {
		return text(a, R.id.tv_title);
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).isShown();
	}

	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** 点最新弹出的对话框里的按钮 */
	private static void answer(int button) {
		// Idling first lets a dialog posted to the main looper be shown before the latest one is
		// looked up.
		looper().idle();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	/**
	 * Clears old toasts so the wait ends only on the answer to this cancel. It then confirms with
	 * btn_ok.
	 */
	private void cancelOn(MainActivity main, int button) throws Exception {
		ShadowToast.reset();
		main.findViewById(button).performClick();
		answer(R.id.btn_ok);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void acceptedOrderShowsTheCourierAndCountsTheWait() throws Exception {
		MainActivity main = openMain("0");
		// The cancel button shows the elapsed wait, e.g. 0:23:41; the pattern accepts 20 to 29
		// minutes.
		waitFor(() -> text(main, R.id.btn_cancel).matches("0:2\\d:\\d+"));
		assertEquals("等待取件", title(main));
		assertEquals("刘师傅", text(main, R.id.text_name));
		assertEquals(5f, ((RatingBar) main.findViewById(R.id.ratingbar)).getRating(), 0);
		assertEquals("128次接单", text(main, R.id.text_sum));
		assertEquals("13511110001", text(main, R.id.text_mobile));
		assertEquals("飞驰快递", text(main, R.id.text_express_name));
		assertEquals("发往南京市的快件", text(main, R.id.text_sendto));
		String first = text(main, R.id.btn_cancel);
		// A second, different value proves the counter keeps ticking rather than being set once.
		waitFor(() -> !first.equals(text(main, R.id.btn_cancel)));
		assertFalse(shown(main, R.id.ll_btn_context));

		main.findViewById(R.id.tv_left).performClick();
		assertEquals(PersonCenterActivity.class.getName(), started(main));
		main.findViewById(R.id.tv_right).performClick();
		assertEquals(MessageActivity.class.getName(), started(main));
		assertFalse(main.isFinishing());
	}

	@Test
	public void newUserSeesTheNoOrderViewAndItsButtons() throws Exception {
		// A number newly logged in by SMS has no order, so the plain title and no-order buttons
		// appear.
		MainActivity main = main(logInWithSmsCode("13900001111"));
		assertEquals("闪现侠", title(main));
		assertTrue(shown(main, R.id.ll_btn_context));
		assertFalse(shown(main, R.id.ll_three_content) || shown(main, R.id.main_ll_top));
		main.findViewById(R.id.btn_sendA).performClick();
		assertEquals(ReleaseOrderActivity.class.getName(), started(main));
		main.findViewById(R.id.btn_search).performClick();
		assertEquals(SearchActivity.class.getName(), started(main));
	}

	@Test
	public void aFixCentresTheMapIsReportedAndMarksTheCouriersNearIt() throws Exception {
		// Granted before the main screen exists so that its location request is allowed.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		MainActivity main = openMain("0");
		// Reflection reaches the private location client so its geocoder can be given a canned
		// reverse-geocode result; the field name must match MainActivity.
		java.lang.reflect.Field f = MainActivity.class.getDeclaredField("mLocationClient");
		f.setAccessible(true);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "浙江省杭州市西湖区文三路100号");
		address.setLocality("杭州市");
		address.setSubLocality("西湖区");
		shadowOf(((LocationClient) f.get(main)).getGeocoder()).setFromLocation(Arrays.asList(address));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.2745);
		fix.setLongitude(120.1555);
		fix.setTime(System.currentTimeMillis());
		// This one fix drives the whole chain checked below: map centre, nearby couriers, cached
		// location and the report to the server.
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

		BaiduMap map = ((MapView) main.findViewById(R.id.bmapView)).getMap();
		// One marker per nearby courier returned for this point.
		waitFor(() -> map.getMarkers().size() == 4);
		assertEquals(30.2745, map.getMapStatusUpdate().getTarget().latitude, 1e-9);
		assertEquals(120.1555, map.getMapStatusUpdate().getTarget().longitude, 1e-9);
		StringBuilder ids = new StringBuilder();
		for (Marker m : map.getMarkers()) {
			MapUser courier = (MapUser) m.getExtraInfo().getSerializable("bean");
			// Each marker carries its courier under "bean" and must sit at that courier's
			// latitude.
			assertEquals(Double.parseDouble(courier.getClatitude()), m.getPosition().latitude, 1e-9);
			ids.append(courier.getClatitude()).append(' ');
		}
		// Markers must follow the order in which the couriers were listed.
		assertEquals("30.2741 30.2805 30.2650 30.2590 ", ids.toString());
		// Cached location order is longitude, latitude, then the first address line.
		assertEquals("[120.1555, 30.2745, 浙江省杭州市西湖区文三路100号]", Arrays.toString(CacheUtils.getLocationInfo(main)));
		waitFor(() -> server.user("1").getJSONObject("location") != null);
		JSONObject at = server.user("1").getJSONObject("location");
		// The reported record takes address from the locality, area from the sub-locality and
		// clatitude from the fix.
		assertEquals("杭州市 西湖区 30.2745", at.getString("address") + " " + at.getString("area") + " " + at.getString("clatitude"));
	}

	@Test
	public void advertsTurnEveryFourSecondsAndOpenTheirPage() throws Exception {
		MainActivity main = openMain("0");
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		long start = System.currentTimeMillis();
		waitFor(() -> pager.getCurrentItem() == 1);
		// The first turn takes over three seconds, consistent with a four-second period.
		assertTrue(System.currentTimeMillis() - start > 3000);
		// An advert click opens its page in a browser through ACTION_VIEW.
		pager.getChildAt(1).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://www.service.example/shunroad/files/doc/recruit.html", open.getAction() + " " + open.getDataString());
	}

	@Test
	public void cancelAskedFirstThenReleaseAgainWaitsAndCancelsFromTheWaitingView() throws Exception {
		MainActivity main = openMain("0");
		main.findViewById(R.id.text_cancel_order).performClick();
		// Answering cancel in the first dialog must change nothing; only the confirmed second
		// attempt cancels.
		answer(R.id.btn_cancel);
		cancelOn(main, R.id.text_cancel_order);
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals("闪现侠", title(main));
		assertTrue(shown(main, R.id.ll_btn_context));
		assertFalse(shown(main, R.id.ll_three_content));

		// 消息里重新下单，回到首页时等待接单
		main.findViewById(R.id.tv_right).performClick();
		// Stopping main before the message screen lets the later restart and resume run its normal
		// return path, which reloads the order.
		mainCtl.pause().stop();
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.mListView)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() > 2);
		// Clicking a message offers to release that order again; confirming closes the message
		// screen.
		list.performItemClick(null, 1, 0);
		answer(R.id.btn_ok);
		waitFor(messages::isFinishing);
		mainCtl.restart().resume();
		waitFor(() -> "等待接单".equals(title(main)));
		assertEquals("飞驰快递", text(main, R.id.text_express_name));
		assertEquals("发往南京市的快件", text(main, R.id.text_sendto));
		assertFalse(shown(main, R.id.main_ll_top));
		// Just over a second plus an idle lets one tick run; while waiting for a courier the
		// button shows the cancel label instead of a timer.
		Thread.sleep(1100);
		looper().idle();
		assertEquals("取消寄件", text(main, R.id.btn_cancel));
		cancelOn(main, R.id.btn_cancel);
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancellingAnOrderAlreadyCancelledShowsTheServersMessage() throws Exception {
		MainActivity main = openMain("0");
		// Both screens share the cached login. The second cancels first, so the first one's cancel
		// finds the order ended, shows the server's message and keeps its old title.
		cancelOn(openMain("0"), R.id.text_cancel_order);
		cancelOn(main, R.id.text_cancel_order);
		assertEquals("该寄件不存在或已结束", ShadowToast.getTextOfLatestToast());
		assertEquals("等待取件", title(main));
	}

	@Test
	public void dialsTheCourierAndShowsHisPageWithPagedComments() throws Exception {
		MainActivity main = openMain("0");
		// The dial and avatar controls are used only after the courier block has loaded.
		waitFor(() -> shown(main, R.id.main_ll_top));
		main.findViewById(R.id.image_dial).performClick();
		answer(R.id.btn_ok);
		Intent dial = shadowOf(main).getNextStartedActivity();
		// ACTION_DIAL opens the dialer with the number; it does not place the call.
		assertEquals(Intent.ACTION_DIAL + " tel:13511110001", dial.getAction() + " " + dial.getDataString());

		main.findViewById(R.id.image_head).performClick();
		CourierInfoActivity courier = Robolectric.buildActivity(CourierInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) courier.findViewById(R.id.listView);
		ListView rows = list.getRefreshableView();
		// First page holds 12 comment rows; a pull up loads a 13th, another pull up reports no
		// more data, and a pull down refreshes back to 12.
		waitFor(() -> rows.getAdapter().getCount() == 12);
		assertEquals("刘师傅 13511110001 128", text(courier, R.id.text_name) + " " + text(courier, R.id.text_mobile) + " " + text(courier, R.id.text_num));
		assertEquals(5, ((LinearLayout) courier.findViewById(R.id.ll_context)).getChildCount());
		pull(list, false);
		// frame() always returns true, so each poll also advances the looper 20 ms, letting the
		// rebound animation finish.
		waitFor(() -> frame() && rows.getAdapter().getCount() == 13);
		ShadowToast.reset();
		pull(list, false);
		waitFor(() -> frame() && "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		pull(list, true);
		waitFor(() -> frame() && rows.getAdapter().getCount() == 12);
	}

	/** 手指在列表上拉动：true 下拉刷新，false 上拉加载 */
	private static void pull(PullToRefreshListView list, boolean down) {
		ListView rows = list.getRefreshableView();
		// Twenty 150 px scrolls push the list to the edge being pulled; pulling only starts from
		// that edge.
		for (int i = 0; i < 20; i++) {
			rows.scrollListBy(down ? -150 : 150);
			frame();
		}
		// Drags 400 px from the centre in ten 40 px steps 10 ms apart and releases at 120 ms.
		// Moving down means pull-to-refresh, moving up means load-more.
		float x = list.getWidth() / 2f, y = list.getHeight() / 2f, dy = down ? 400 : -400;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	private static org.robolectric.shadows.ShadowLooper looper() {
		return shadowOf(android.os.Looper.getMainLooper());
	}

	/** 列表的回弹动画按真实时间走：每次等待再放一帧 */
	private static boolean frame() {
		// Returns true so it can be chained into waitFor conditions.
		looper().idleFor(20, TimeUnit.MILLISECONDS);
		return true;
	}

	private static void push(String customContent) {
		// Broadcasts a push message to this package with fixed text and the given custom JSON,
		// then idles so receivers run before assertions.
		Intent push = new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage("com.prinonex");
		push.putExtra(PushMessageReceiver.EXTRA_MESSAGE, "闪现侠").putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent);
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		looper().idle();
	}

	@Test
	public void pushesSoundUnlessMutedAndMakeTheMainScreenReloadAndHint() throws Exception {
		MainActivity main = openMain("0");
		String channel = main.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE).getString("channel_id", null);
		// The stored channel id must reach the server as the user's channelid before pushes are
		// tested.
		waitFor(() -> channel != null && channel.equals(server.user("1").getString("channelid")));
		shadowOf(SoundPlayerUtils.mSoundPlayer).clearPlayed();

		// Style 6 plays the arrived sound and shows a hint whose btn_pay opens
		// OrderDetailsActivity with the pushed id.
		push("{\"style\":\"6\",\"id\":\"102\"}");
		assertTrue(shadowOf(SoundPlayerUtils.mSoundPlayer).wasResourcePlayed(R.raw.arrived));
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(hint.isShowing());
		hint.findViewById(R.id.btn_pay).performClick();
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("102", details.getStringExtra("id"));

		// 打开了静音的用户在另一个首页取消了寄件；快递员取消的推送：不响，首页重新加载并提示
		cancelOn(openMain("1"), R.id.text_cancel_order);
		// The second openMain saved mute "1" for the shared user, so the next push must stay
		// silent; its cancel ended the order, so main reloads to the no-order title.
		shadowOf(SoundPlayerUtils.mSoundPlayer).clearPlayed();
		push("{\"style\":\"7\",\"id\":\"201\"}");
		assertFalse(shadowOf(SoundPlayerUtils.mSoundPlayer).wasResourcePlayed(R.raw.arrived));
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).isShown());
		waitFor(() -> "闪现侠".equals(title(main)));
	}

	@Test
	public void backOnceWarnsAndTwiceWithinTwoSecondsClosesEveryScreen() throws Exception {
		MainActivity main = openMain("0");
		// A second screen is opened to prove the exit closes every screen, not only main.
		Activity under = Robolectric.buildActivity(CourierInfoActivity.class, new Intent().putExtra("id", "501")).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals("请再按一次返回退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// Waiting over two seconds lets the first press expire, so the next press only warns
		// again.
		Thread.sleep(2100);
		ShadowToast.reset();
		main.dispatchKeyEvent(back);
		assertEquals("请再按一次返回退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// A press within two seconds of the warning finishes both screens.
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing() && under.isFinishing());
	}

	@Test
	public void updateCheckIsSilentWhenNewestAndOffersTheDownloadWhenTheServerHasANewerVersion() throws Exception {
		MainActivity main = openMain("0");
		waitFor(() -> shown(main, R.id.main_ll_top));
		// 再装成旧版本（versionCode 0）启动一次：服务器的 1 更新；最新版本的那次什么也不提示
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo("com.prinonex").versionCode = 0;
		MainActivity older = openMain("0");
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		// Exactly one dialog and no toast confirm the first check stayed silent.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertNull(ShadowToast.getTextOfLatestToast());
		android.app.AlertDialog offer = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 1.0", shadowOf(offer).getTitle().toString());
		// Accepting the offer starts a view of the download address.
		offer.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		looper().idle();
		Intent download = shadowOf(older).getNextStartedActivity();
		assertEquals("http://www.service.example/shunroad/files/app-1.0.apk", download.getDataString());
	}

	@Test
	public void aStaleTokenClearsTheLoginAndOpensLogin() throws Exception {
		// 同一手机号在别的设备上登录，服务器换了新 token
		String[] answer = new String[1];
		// The array holds either the response or the error, so the wait ends whichever comes back.
		GetPostUtil.sendPost(RuntimeEnvironment.getApplication(), Urls.LOGIN, "mobile=13800138000&type=0", new GetPostUtil.MyHttpResponse() {
			public void responseOk(String json) {
				answer[0] = json;
			}

			public void responseError(String error) {
				answer[0] = error;
			}
		});
		waitFor(() -> answer[0] != null);
		MainActivity main = openMain("0");
		// The old token is rejected on the first request, so main clears the cached user, shows
		// the toast and returns to LoginActivity.
		waitFor(main::isFinishing);
		assertEquals("您的账号已在别处登录，请检查您的密码是否泄漏", ShadowToast.getTextOfLatestToast());
		assertEquals("", CacheUtils.getUserInfo(main).getId());
		assertEquals(LoginActivity.class.getName(), started(main));
	}
}
