/*
 * Covers publishing a shipment from ReleaseOrderActivity: picking a sender and a recipient from
 * contact lists, picking an express company, and seeing the main screen show the order as waiting.
 * It also covers adding a sender with field-by-field validation, and editing a recipient so that
 * the default mark moves to it. Screens are chained as the system would chain them. opened takes
 * the caller's next started intent, checks its target and builds that activity. returnTo hands a
 * finished screen's result code and intent back to the caller. The user is set either directly
 * through Constant or through an SMS-code login.
 */
package com.prinonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinonex.common.Constant;
import com.prinonex.login.LoginActivity;
import com.prinonex.main.MainActivity;
import com.prinonex.senda.AddressActivity;
import com.prinonex.senda.AddresseeActivity;
import com.prinonex.senda.ConfirmationIssuedActivity;
import com.prinonex.senda.ModifyActivity;
import com.prinonex.senda.ReleaseOrderActivity;
import com.prinonex.senda.SendAInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 寄件：选寄件人、收件人、快递公司并发布；寄件人、收件人的新增、修改与默认 */
@RunWith(RobolectricTestRunner.class)
public class SendingTest extends ServerTestBase {

	/**
	 * Sets only the id and token, caching no UserInfo, unlike OrderTest.logIn.
	 */
	private static void seededUser() {
		Constant.USER_ID = "1";
		Constant.USER_TOKEN = "seed-token-13800138000";
	}

	private static void tapRight(Activity a) {
		a.findViewById(R.id.tv_right).performClick();
	}

	/** 打开 caller 刚启动的界面 */
	private static <T extends Activity> T opened(Activity caller, Class<T> screen) {
		// Consumes the caller's next started intent, so each call must directly follow the action
		// that started the screen.
		return open(shadowOf(caller).getNextStartedActivity(), screen).get();
	}

	private static <T extends Activity> ActivityController<T> open(Intent intent, Class<T> screen) {
		// Asserting the target class before building makes a wrong navigation fail here rather
		// than later.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** 把 screen 关闭时的结果交回 caller */
	private static void returnTo(Activity caller, Activity screen) {
		// A result exists only once the screen has finished. receiveResult matches it to the
		// request through the screen's original intent.
		assertTrue(screen.isFinishing());
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** 在联系人列表里点第 position 行（从寄件界面打开） */
	private static void pickContact(Activity release, Class<? extends Activity> screen, int position) throws Exception {
		Intent intent = shadowOf(release).getNextStartedActivity();
		// Lists opened from the shipment form are expected to carry from=senda. The recipient test
		// below opens a list with from=personal instead.
		assertEquals("senda", intent.getStringExtra("from"));
		Activity list = open(intent, screen).get();
		ListView rows = (ListView) list.findViewById(R.id.send_a_info_listview);
		// getChildCount counts only laid-out rows, so the test waits until the row at position
		// exists.
		waitFor(() -> rows.getChildCount() > position);
		// Clicking a row is expected to finish the list with that contact as its result.
		rows.performItemClick(rows.getChildAt(position), position, position);
		returnTo(release, list);
	}

	/** 在地区选择界面逐级点省、市、区 */
	private static void pickArea(Activity form, String... names) throws Exception {
		form.findViewById(R.id.add_send_a_address).performClick();
		AddressActivity area = opened(form, AddressActivity.class);
		ListView rows = (ListView) area.findViewById(R.id.listView);
		for (String name : names) {
			// The row is looked up again after the wait because picking a level reloads the list
			// with the next level's rows.
			waitFor(() -> row(rows, name) != null);
			row(rows, name).performClick();
		}
		returnTo(form, area);
	}

	private static View row(ListView rows, String text) {
		// Searches only the laid-out children, matched by R.id.text. It returns null when nothing
		// matches, so that waitFor can keep polling.
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (text.equals(text(rows.getChildAt(i), R.id.text))) {
				return rows.getChildAt(i);
			}
		}
		return null;
	}

	private static boolean marked(ListView rows, int position) {
		// A contact counts as default when its txt_default label is visible.
		return rows.getChildAt(position).findViewById(R.id.txt_default).getVisibility() == View.VISIBLE;
	}

	@Test
	public void releasesAnOrderThatMainShowsAsWaiting() throws Exception {
		seededUser();
		ReleaseOrderActivity release = Robolectric.buildActivity(ReleaseOrderActivity.class).setup().get();
		// Both info blocks become visible once the default sender and the default recipient have
		// loaded.
		waitFor(() -> release.findViewById(R.id.ll_sjr_info).getVisibility() == View.VISIBLE
				&& release.findViewById(R.id.ll_jjr_info).getVisibility() == View.VISIBLE);
		assertEquals("文三路100号", text(release, R.id.jjr_address));
		assertEquals("李四", text(release, R.id.sjr_name));

		release.findViewById(R.id.ll_sender_info).performClick();
		// Position 1 in each list is a non-default contact. After picking it, the sender's default
		// label is hidden.
		pickContact(release, SendAInfoActivity.class, 1);
		assertEquals("江南大道500号", text(release, R.id.jjr_address));
		assertEquals(View.GONE, release.findViewById(R.id.text_jjr_default).getVisibility());
		release.findViewById(R.id.ll_addressee_info).performClick();
		pickContact(release, AddresseeActivity.class, 1);
		assertEquals("王五", text(release, R.id.sjr_name));
		assertEquals("天河路300号", text(release, R.id.sjr_address));

		tapRight(release);
		ConfirmationIssuedActivity confirm = opened(release, ConfirmationIssuedActivity.class);
		ListView companies = (ListView) confirm.findViewById(R.id.listView);
		// Four companies are listed. Tapping publish with none picked is refused.
		waitFor(() -> companies.getChildCount() == 4);
		tapRight(confirm);
		assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
		// Tapping company 0 and then company 2 should leave only company 2 checked. Idling lets
		// the rows redraw before the drawables are checked.
		companies.getChildAt(0).performClick();
		companies.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 4; i++) {
			ImageView check = (ImageView) companies.getChildAt(i).findViewById(R.id.stkd_check);
			// getCreatedFromResId tells which drawable resource each check image was built from.
			assertEquals(i == 2 ? R.drawable.pc_check : R.drawable.pc_no_check, shadowOf(check.getDrawable()).getCreatedFromResId());
		}
		type(confirm, R.id.edit_remark, "文件，请轻放");
		tapRight(confirm);
		// The confirm screen finishes after a successful publish, having started MainActivity.
		waitFor(() -> confirm.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		MainActivity main = opened(confirm, MainActivity.class);
		waitFor(() -> "等待接单".equals(text(main, R.id.tv_title)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_three_content).getVisibility());
		assertEquals("捷运快递", text(main, R.id.text_express_name));
		// The main screen shows the chosen company and the city of the picked recipient.
		assertEquals("发往广州市的快件", text(main, R.id.text_sendto));
	}

	/** 联系人取不到时，加载框也会关掉 */
	@Test
	public void loadingEndsWhenTheContactsCannotBeHad() throws Exception {
		// openWithoutServer itself fails the test unless the loading dialog closes, so no further
		// assertion is needed.
		openWithoutServer(ReleaseOrderActivity.class, null);
	}

	@Test
	public void newUserMustPickBothContactsAndAddsASenderStepByStep() throws Exception {
		// A fresh SMS-code login gives a user with no contacts, so both pickers start empty.
		LoginActivity login = logInWithSmsCode("13911112222");

		MainActivity main = opened(login, MainActivity.class);
		waitFor(() -> "闪现侠".equals(text(main, R.id.tv_title)));
		main.findViewById(R.id.btn_sendA).performClick();
		ReleaseOrderActivity release = opened(main, ReleaseOrderActivity.class);
		// Tapping publish waits until the loading dialog has closed.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		tapRight(release);
		assertEquals("请选择寄件人", ShadowToast.getTextOfLatestToast());

		release.findViewById(R.id.ll_sender_info).performClick();
		ActivityController<SendAInfoActivity> listCtl = open(shadowOf(release).getNextStartedActivity(), SendAInfoActivity.class);
		SendAInfoActivity senders = listCtl.get();
		ListView rows = (ListView) senders.findViewById(R.id.send_a_info_listview);
		tapRight(senders);
		// Pausing and stopping the list puts it in the background while the add screen is on top.
		// The later restart and resume makes it reload.
		listCtl.pause().stop();
		AddSendAActivity add = opened(senders, AddSendAActivity.class);
		assertEquals("新增寄件人", text(add, R.id.tv_title));
		// Each step taps save, expects the toast for the first missing or invalid field, then
		// fills that field. The ten-digit phone number triggers the format error. The step with
		// null picks the area instead of typing.
		Object[][] steps = {
				{"姓名不能为空", R.id.add_send_a_name, "赵六"}, {"手机号码不能为空", R.id.add_send_a_phone, "1360013600"},
				{"手机格式不正确", R.id.add_send_a_phone, "13600136000"}, {"所在区域不能为空", 0, null},
				{"详细地址不能为空", R.id.add_send_a_detailed_address, "观前街1号"}, {"邮编不能为空", R.id.add_send_a_zipCode, "215000"}};
		for (Object[] step : steps) {
			tapRight(add);
			assertEquals(step[0], ShadowToast.getTextOfLatestToast());
			if (step[2] == null) {
				pickArea(add, "江苏省", "苏州市", "姑苏区");
				assertEquals("江苏省 苏州市 姑苏区", text(add, R.id.add_send_a_address));
			} else {
				type(add, (Integer) step[1], (String) step[2]);
			}
		}
		// With every field valid, save adds the sender and finishes the screen.
		tapRight(add);
		waitFor(() -> add.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		listCtl.restart().resume();
		// After the restart, the list reloads with exactly the one new sender.
		waitFor(() -> rows.getChildCount() == 1);
		assertEquals("赵六", text(rows.getChildAt(0), R.id.send_a_name));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		returnTo(release, senders);
		assertEquals("观前街1号", text(release, R.id.jjr_address));
		// With only the sender chosen, publishing still asks for a recipient.
		tapRight(release);
		assertEquals("请选择收件人", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void modifiedContactTakesTheDefaultMarkFromTheOther() throws Exception {
		seededUser();
		// from=personal opens the recipient list for editing rather than for picking.
		ActivityController<AddresseeActivity> ctl = Robolectric.buildActivity(AddresseeActivity.class, new Intent().putExtra("from", "personal")).setup();
		AddresseeActivity list = ctl.get();
		ListView rows = (ListView) list.findViewById(R.id.send_a_info_listview);
		waitFor(() -> rows.getChildCount() == 2);
		// Row 0 starts as the default contact and row 1 does not.
		assertTrue(marked(rows, 0));
		assertFalse(marked(rows, 1));
		rows.getChildAt(1).findViewById(R.id.bt_modify).performClick();
		ctl.pause().stop();
		ModifyActivity modify = opened(list, ModifyActivity.class);
		assertEquals("王五", text(modify, R.id.add_send_a_name));
		assertEquals("13700137000", text(modify, R.id.add_send_a_phone));
		assertEquals("广东省 广州市 天河区", text(modify, R.id.add_send_a_address));
		assertEquals("天河路300号", text(modify, R.id.add_send_a_detailed_address));
		assertEquals("510620", text(modify, R.id.add_send_a_zipCode));
		CheckBox isDefault = (CheckBox) modify.findViewById(R.id.checkOk);
		assertFalse(isDefault.isChecked());
		type(modify, R.id.add_send_a_detailed_address, "天河路301号");
		// Checking default on the edited contact should move the mark from row 0 to row 1.
		isDefault.setChecked(true);
		tapRight(modify);
		waitFor(() -> modify.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		ctl.restart().resume();
		waitFor(() -> rows.getChildCount() == 2 && "天河路301号".equals(text(rows.getChildAt(1), R.id.send_a_address)));
		assertFalse(marked(rows, 0));
		assertTrue(marked(rows, 1));
		// 复用默认联系人的行显示另一个联系人时不再标“默认”
		View reused = rows.getAdapter().getView(0, rows.getChildAt(1), rows);
		assertEquals(View.GONE, reused.findViewById(R.id.txt_default).getVisibility());
	}
}
