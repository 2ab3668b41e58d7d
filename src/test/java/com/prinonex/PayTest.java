/*
 * Drives the payment screen, opened from order details, through three paths: balance payment with
 * the pay password, WeChat and Alipay, all against the BackendServer. It then posts a comment on a
 * finished order and finds it on the courier's page. It reuses OrderTest.logIn to cache a user and
 * pay password before each flow, and OrderTest.row to read list rows. details returns the
 * ActivityController rather than the activity, so that a test can cycle the details screen through
 * stop and resume and see the order's new state.
 */
package com.prinonex;

import static com.prinonex.OrderTest.logIn;
import static com.prinonex.OrderTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prinonex.view.PayPassDialog;
import com.prinonex.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 付款：余额（支付密码）、微信、支付宝；已完成订单的评论 */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends ServerTestBase {

	/**
	 * Returning the controller keeps the lifecycle of the details screen under the test's control.
	 */
	private ActivityController<OrderDetailsActivity> details(String id) throws Exception {
		ActivityController<OrderDetailsActivity> c = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("id", id)).setup();
		waitFor(() -> text(c.get().getWindow().getDecorView(), R.id.order_zt).length() > 0);
		return c;
	}

	/** 从订单详情点“支付”打开的付款页，等账单显示出来 */
	private PayActivity pay(OrderDetailsActivity d) throws Exception {
		d.findViewById(R.id.btn_pay).performClick();
		// PayActivity is built from the intent that the pay button actually started, as the system
		// would launch it.
		PayActivity p = Robolectric.buildActivity(PayActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		// The balance label starts with a five-character prefix, so a length above 5 means the
		// amount has been appended after the bill arrived.
		waitFor(() -> text(p.getWindow().getDecorView(), R.id.text_balance).length() > 5);
		return p;
	}

	private void enterPayPassword(String password) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails at once if the pay button did not open the password dialog.
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.edit_pass)).setText(password);
		dialog.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void paysFromTheBalanceWithThePayPassword() throws Exception {
		logIn("123456");
		ActivityController<OrderDetailsActivity> d = details("102");
		PayActivity p = pay(d.get());
		View root = p.getWindow().getDecorView();
		// Order 102 costs 12.00 against a balance of 20.00. After payment the wallet should show
		// 8.00 and a -12.00 record.
		assertEquals("运费合计：12.00", text(root, R.id.text_total));
		assertEquals("账户余额：20.00", text(root, R.id.text_balance));
		p.findViewById(R.id.checkOk).performClick();
		// Choosing the balance disables the WeChat option.
		assertFalse(p.findViewById(R.id.radio_weixin).isEnabled());

		p.findViewById(R.id.btn_ok).performClick();
		// An empty password is refused with a toast. A wrong password closes the dialog, so pay is
		// tapped again before the right one is entered.
		enterPayPassword("");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		enterPayPassword("654321");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		p.findViewById(R.id.btn_ok).performClick();
		enterPayPassword("123456");
		waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful payment finishes PayActivity.
		assertTrue(p.isFinishing());

		// 回到订单详情：已完成，可评论；钱包里有这笔支付
		d.pause().stop().restart().resume();
		// Restarting and resuming the kept details screen makes it fetch the order again. The
		// order is now expected to be finished, with commenting enabled.
		waitFor(() -> "已完成".equals(text(d.get().getWindow().getDecorView(), R.id.order_zt)));
		assertEquals(View.VISIBLE, d.get().findViewById(R.id.btn_comment).getVisibility());
		MyWalletActivity w = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		waitFor(() -> "8.00元".equals(text(w.getWindow().getDecorView(), R.id.text_money)));
		View record = row(((PullToRefreshListView) w.findViewById(R.id.mListView)).getRefreshableView(), 0);
		assertEquals("支付订单DD2000102", text(record, R.id.text_type));
		assertEquals("-12.00元", text(record, R.id.text_money));
	}

	@Test
	public void balanceIsRefusedWhenShortOrWithoutPayPassword() throws Exception {
		logIn("123456");
		PayActivity p = pay(details("103").get());
		// Order 103 is expected to cost more than the balance, so the balance option is disabled.
		assertFalse(p.findViewById(R.id.checkOk).isEnabled());

		// Caching the user again with an empty pay password makes balance payment ask the user to
		// set one, and no PayPassDialog opens.
		logIn("");
		p = pay(details("102").get());
		p.findViewById(R.id.checkOk).performClick();
		p.findViewById(R.id.btn_ok).performClick();
		assertEquals("您还没有设置支付密码，去设置吧", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof PayPassDialog);
	}

	@Test
	public void weixinAndAlipayAnswerUnpaid() throws Exception {
		logIn("123456");
		PayActivity p = pay(details("102").get());
		p.findViewById(R.id.btn_ok).performClick();
		// Pay is refused until a payment method is chosen.
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

		p.findViewById(R.id.radio_weixin).performClick();
		p.findViewById(R.id.btn_ok).performClick();
		// The WeChat path ends in WXPayEntryActivity, which reports a user cancel and finishes.
		Intent back = shadowOf(p).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), back.getComponent().getClassName());
		WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, back).setup().get();
		assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
		assertTrue(wx.isFinishing());

		p.findViewById(R.id.radio_alipay).performClick();
		p.findViewById(R.id.btn_ok).performClick();
		// Alipay reports failure and leaves PayActivity open, so the user can try again.
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(p.isFinishing());
	}

	/** 账单没取到时，选微信再点支付只提示，不崩溃 */
	@Test
	public void thirdPartyPayNeedsTheBill() throws Exception {
		logIn("123456");
		// Order 999 makes the bill request fail. Choosing WeChat afterwards only shows a data
		// error toast.
		PayActivity p = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("orderId", "999")).setup().get();
		waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
		p.findViewById(R.id.radio_weixin).performClick();
		p.findViewById(R.id.btn_ok).performClick();
		assertEquals("数据获取失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void finishedOrderIsCommentedOnItsCourierPage() throws Exception {
		logIn("123456");
		OrderDetailsActivity d = details("104").get();
		d.findViewById(R.id.btn_comment).performClick();
		CommentActivity c = Robolectric.buildActivity(CommentActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		// The comment screen shows the courier of the order.
		assertEquals("赵师傅", text(c.getWindow().getDecorView(), R.id.text_nickname));
		View submit = c.findViewById(R.id.tv_right);
		submit.performClick();
		// Validation runs in order: the rating is checked first, then the content.
		assertEquals("请打分", ShadowToast.getTextOfLatestToast());
		((RatingBar) c.findViewById(R.id.ratingbar_score)).setRating(4);
		submit.performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.edit_context)).setText("快&准，谢谢");
		// The "&" in the text checks that the content reaches the courier page unchanged.
		submit.performClick();
		waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(c.isFinishing());

		CourierInfoActivity courier = Robolectric.buildActivity(CourierInfoActivity.class, new Intent().putExtra("id", "503")).setup().get();
		ListView comments = ((PullToRefreshListView) courier.findViewById(R.id.listView)).getRefreshableView();
		// The count includes the list's header and footer views, so a count above 2 is taken to
		// mean that comment rows have arrived.
		waitFor(() -> comments.getCount() > 2);
		View mine = row(comments, 0);
		assertEquals("快&准，谢谢", text(mine, R.id.text_context));
		// The newest comment is expected first in courier 503's list, carrying its 4-star rating.
		assertEquals(4f, ((RatingBar) mine.findViewById(R.id.ratingBar1)).getRating(), 0f);
	}
}
