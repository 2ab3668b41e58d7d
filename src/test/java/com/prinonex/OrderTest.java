/*
 * Exercises the order list and order details screens under Robolectric against the BackendServer
 * that the base class starts before each test, after a @Before step caches a logged-in user. The
 * static helpers are also used by other test classes: logIn caches a user, drag feeds a synthetic
 * touch gesture and then advances the main looper, row builds one data row's view through the
 * adapter, and rows counts data rows only. Each test waits with waitFor until server replies have
 * been run on the main thread, and only then asserts on views, toasts and started intents.
 */
package com.prinonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prinonex.bean.UserInfo;
import com.prinonex.common.Constant;
import com.prinonex.image.ImageGallaryActivity;
import com.prinonex.utils.CacheUtils;
import com.prinonex.view.DialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** 我的订单：列表、状态与时间筛选、刷新与分页；订单详情：快递单图片、物流、支付与评论按钮 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends ServerTestBase {

	/** 以种子用户登录（登录时 CacheUtils.saveUserInfo 记下支付密码） */
	static void logIn(String payPassword) {
		// The global Constant fields are set first so that requests from the activities carry this
		// id and token. The cached UserInfo holds the pay password; PayTest passes an empty string
		// to get a user who has none.
		Constant.USER_ID = "1";
		Constant.USER_TOKEN = "seed-token-13800138000";
		UserInfo u = new UserInfo();
		u.setId("1");
		u.setToke(Constant.USER_TOKEN);
		u.setMobile("13800138000");
		u.setPassword(payPassword);
		CacheUtils.saveUserInfo(RuntimeEnvironment.getApplication(), u);
	}

	@Before
	public void logIn() {
		// Runs before every test in this class, with the same password that PayTest later enters
		// as the correct one.
		logIn("123456");
	}

	/** 手指在 v 上从 (fromX, fromY) 拖到 (toX, toY) */
	static void drag(View v, float fromX, float fromY, float toX, float toY) {
		// Every event in the gesture shares this down time t; only the event time grows.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten evenly spaced moves, 30 ms apart. For a drag from y 300 to y 0 the moves land at
			// 270, 240, and so on down to 0.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
		}
		// The UP event comes at t + 330, which is 30 ms after the last move at t + 300.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, toX, toY, 0));
		// Idling one simulated second lets any callbacks scheduled by the release run before the
		// caller checks the result.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
	}

	/** 列表第 i 行（不含下拉头）的视图 */
	static View row(ListView lv, int i) {
		// Offsetting by the header count makes index 0 the first order. A null convertView makes
		// the adapter build a fresh row that is not attached to the list.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** 滚到底后手指上拉 */
	private static void pullUp(PullToRefreshListView ptr) {
		ListView lv = ptr.getRefreshableView();
		// Selecting the second-to-last item scrolls the list to its end, so the following upward
		// drag starts at the bottom.
		lv.setSelection(lv.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		drag(ptr, 100, 300, 100, 0);
	}

	static int rows(ListView lv) {
		// Header and footer views are excluded, so the count covers orders only. An empty list
		// gives 0.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	@Test
	public void listsFiltersPagesAndOpensOrders() throws Exception {
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.my_order_item);
		ListView lv = ptr.getRefreshableView();
		// The first page is expected to hold ten orders.
		waitFor(() -> rows(lv) == 10);
		View first = row(lv, 0), second = row(lv, 1);
		assertEquals("订单编号：DD2000101", text(first, R.id.my_order_ddId));
		assertEquals("待收货", text(first, R.id.my_order_ddzt));
		assertEquals("待支付", text(second, R.id.my_order_ddzt));
		// The pending-payment status is drawn in orange, while the awaiting-receipt status stays
		// text_black.
		assertEquals(a.getResources().getColor(R.color.orange), ((TextView) second.findViewById(R.id.my_order_ddzt)).getCurrentTextColor());
		assertEquals(a.getResources().getColor(R.color.text_black), ((TextView) first.findViewById(R.id.my_order_ddzt)).getCurrentTextColor());

		// 上拉翻页（到底再拉提示没有更多），下拉重新加载第一页
		pullUp(ptr);
		// The second page adds three orders, for 13 rows. Pulling again only raises the "no more
		// data" toast and leaves 13 rows.
		waitFor(() -> rows(lv) == 13);
		pullUp(ptr);
		waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(13, rows(lv));
		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		// Dragging down from the top reloads page one only, so the list falls back from 13 rows to
		// 10.
		drag(ptr, 100, 50, 100, 400);
		waitFor(() -> rows(lv) == 10);

		// 已取消的订单只提示，其他订单进详情（位置 0 是下拉头）
		assertEquals("已取消", text(row(lv, 5), R.id.my_order_ddzt));
		// Click positions count the pull header at 0. Position 6 is therefore data row 5, the
		// cancelled order, which only toasts. Position 2 is data row 1, which opens details with
		// id 102.
		lv.performItemClick(null, 6, 6);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		lv.performItemClick(null, 2, 2);
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("102", details.getStringExtra("id"));

		// 状态弹窗：待支付
		a.findViewById(R.id.radio_status).performClick();
		// getLatestPopupWindow returns the popup that the status button has just shown.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.radio_payment).performClick();
		assertEquals("待支付", text(a.getWindow().getDecorView(), R.id.radio_status));
		// Filtering on pending payment leaves 2 rows. Adding the one-week filter below leaves 1
		// row, showing that the two filters combine.
		waitFor(() -> rows(lv) == 2);
		// 时间弹窗：一周内
		a.findViewById(R.id.radio_time).performClick();
		pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.radio_aweek).performClick();
		assertEquals("一周内", text(a.getWindow().getDecorView(), R.id.radio_time));
		waitFor(() -> rows(lv) == 1);
		assertEquals("订单编号：DD2000102", text(row(lv, 0), R.id.my_order_ddId));
	}

	/** 点弹窗外面关掉它之后，按钮还能再打开弹窗 */
	@Test
	public void popUpOpensAgainAfterATapOutsideClosedIt() {
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		a.findViewById(R.id.radio_status).performClick();
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(w.isShowing());
		long t = SystemClock.uptimeMillis();
		// A DOWN event at y = -20 falls above the content view, so the window sees it as a touch
		// outside the popup.
		w.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, -20, 0));
		assertFalse(w.isShowing());
		a.findViewById(R.id.radio_status).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	private OrderDetailsActivity details(String id) throws Exception {
		// The status text becomes non-empty only once the detail reply has been applied, which is
		// why details waits on it.
		OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("id", id)).setup().get();
		waitFor(() -> text(d.getWindow().getDecorView(), R.id.order_zt).length() > 0);
		return d;
	}

	@Test
	public void detailsShowWaybillsPicturesTrackingAndTheButtonOfTheState() throws Exception {
		// Order 103 is pending payment, so the pay button is shown and the comment button is
		// hidden.
		OrderDetailsActivity d = details("103");
		View root = d.getWindow().getDecorView();
		assertEquals("赵师傅", text(root, R.id.order_nickname));
		assertEquals("订单编号：DD2000103", text(root, R.id.order_num));
		assertTrue(text(root, R.id.order_time).startsWith("发单时间：20"));
		assertEquals("包裹数量：3个", text(root, R.id.order_sl));
		assertEquals("包裹重量：8.0KG", text(root, R.id.order_zl));
		assertEquals("订单金额：35.00", text(root, R.id.order_je));
		assertEquals("待支付", text(root, R.id.order_zt));
		assertEquals(View.VISIBLE, d.findViewById(R.id.btn_pay).getVisibility());
		assertEquals("支付", text(root, R.id.btn_pay));
		assertEquals(View.GONE, d.findViewById(R.id.btn_comment).getVisibility());

		ListView goods = (ListView) d.findViewById(R.id.list_goods);
		// The first waybill row has two pictures. The second row has none, so its image area is
		// gone.
		waitFor(() -> goods.getChildCount() == 2);
		View bill = goods.getChildAt(0), noPicture = goods.getChildAt(1);
		assertEquals("快递单号：7700103001", text(bill, R.id.text_orderid));
		assertEquals(View.GONE, noPicture.findViewById(R.id.image_context).getVisibility());
		// Tapping the second image sends currentIndex 1, so the gallery opens on "2/2". Dragging
		// right moves it back to "1/2".
		bill.findViewById(R.id.image_two).performClick();
		Intent pics = shadowOf(d).getNextStartedActivity();
		assertEquals(1, pics.getIntExtra("currentIndex", 0));
		ImageGallaryActivity gallery = Robolectric.buildActivity(ImageGallaryActivity.class, pics).setup().get();
		assertEquals("2/2", text(gallery.getWindow().getDecorView(), R.id.index));
		drag(gallery.findViewById(R.id.viewPager), 40, 200, 260, 200);
		assertEquals("1/2", text(gallery.getWindow().getDecorView(), R.id.index));

		// The tracking button passes the waybill number as postid, and SearchResultActivity loads
		// a URL that ends in that query.
		noPicture.findViewById(R.id.btn_search).performClick();
		Intent track = shadowOf(d).getNextStartedActivity();
		assertEquals("7700103002", track.getStringExtra("postid"));
		SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, track).setup().get();
		String url = shadowOf((android.webkit.WebView) result.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("postid=7700103002"));

		// Pay passes the bare order number, without the label prefix shown on screen.
		d.findViewById(R.id.btn_pay).performClick();
		Intent pay = shadowOf(d).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("103", pay.getStringExtra("orderId"));
		assertEquals("DD2000103", pay.getStringExtra("ordernum"));

		// Order 101 is awaiting receipt. Its pay button only toasts and starts no activity.
		OrderDetailsActivity waiting = details("101");
		assertEquals("待收货", text(waiting.getWindow().getDecorView(), R.id.order_zt));
		waiting.findViewById(R.id.btn_pay).performClick();
		assertEquals("账单尚未制作...", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(waiting).getNextStartedActivity());

		// Finished order 104 hides the pay button, and its comment button opens CommentActivity.
		OrderDetailsActivity done = details("104");
		assertEquals(View.GONE, done.findViewById(R.id.btn_pay).getVisibility());
		assertEquals("评论", text(done.getWindow().getDecorView(), R.id.btn_comment));
		done.findViewById(R.id.btn_comment).performClick();
		Intent comment = shadowOf(done).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
	}

	/** 详情没取到时，点电话不弹拨号框 */
	@Test
	public void phoneWaitsForTheDetails() throws Exception {
		// openWithoutServer returns only after the loading dialog has closed, so the phone tap
		// happens after the failed detail request has been handled.
		OrderDetailsActivity d = openWithoutServer(OrderDetailsActivity.class, new Intent().putExtra("id", "103"));
		d.findViewById(R.id.image_phone).performClick();
		assertFalse(ShadowDialog.getLatestDialog() instanceof DialDialog);
	}
}
