/*
 * Robolectric tests of the account screens: the personal centre and the screens it opens, editing
 * the profile and avatar, the wallet list, messages and courier rating, settings, document pages,
 * and the pay-password flows. Each test starts from a logged-in seed user set by the @Before
 * method and drives activities with clicks, typing and activity results. The tests check toasts,
 * text views, started intents, shared preferences and the user record kept by the test server. The
 * small helpers return the toast or the started intent after a click, so each step reads as one
 * assertion.
 */
package com.prinonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prinonex.bean.UserInfo;
import com.prinonex.common.Constant;
import com.prinonex.login.LoginActivity;
import com.prinonex.personal.PersonCenterActivity;
import com.prinonex.personal.PersonalDataActivity;
import com.prinonex.utils.CacheUtils;
import com.prinonex.view.DialDialog;
import com.prinonex.view.MessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** 账户：个人中心、资料与头像、钱包、消息与评价、设置、文档、支付密码 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends ServerTestBase {

	/** 像登录成功后那样：种子用户的缓存与 Constant */
	@Before
	public void login() {
		// The seed user is cached here and mirrored in the static Constant fields below, so
		// screens that read either source see the same login.
		CacheUtils.saveUserInfo(RuntimeEnvironment.getApplication(), JSON.parseObject("{id:'1',toke:'seed-token-13800138000',"
				+ "mobile:'13800138000',password:'123456',notdisturb:'0',mute:'0'}", UserInfo.class));
		Constant.USER_ID = "1";
		Constant.USER_TOKEN = "seed-token-13800138000";
		// Both switches start off, which the settings test relies on when it asserts that both
		// toggles begin unchecked.
		Constant.NOTDISTURB = Constant.MUTE = "0";
	}

	/**
	 * Clicks a view and describes the next started activity as its short class name, followed by
	 * any html int extra and any from string extra, e.g. ".HtmlActivity 2". If the click starts
	 * nothing, the intent is null and this helper fails.
	 */
	private static String opens(Activity a, int id) {
		a.findViewById(id).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		return i.getComponent().getShortClassName() + (i.hasExtra("html") ? " " + i.getIntExtra("html", 0) : "")
				+ (i.hasExtra("from") ? " " + i.getStringExtra("from") : "");
	}

	private static <T extends Activity> T start(Class<T> c) {
		// setup takes the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(c).setup().get();
	}

	/**
	 * Clicks in one activity and builds the target from the exact intent that was started, so its
	 * extras reach the new screen.
	 */
	private static <T extends Activity> T next(Class<T> c, Activity from, int id) {
		click(from, id);
		return Robolectric.buildActivity(c, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	private static boolean shows(ImageView v) {
		// Counts an image as shown once its drawable is a BitmapDrawable.
		return v.getDrawable() instanceof BitmapDrawable;
	}

	@Test
	public void personCenterShowsTheUserAndOpensEachItem() throws Exception {
		PersonCenterActivity pc = start(PersonCenterActivity.class);
		// The name and head image load asynchronously, so the test waits for both before checking
		// the rest.
		waitFor(() -> "张三".equals(text(pc, R.id.text_name)) && shows(pc.findViewById(R.id.image_head)));
		assertEquals("13800138000", text(pc, R.id.text_mobile));
		// Short class names are relative to the app package, so screens in sub-packages keep their
		// prefix, e.g. ".senda.SendAInfoActivity", followed by the from extra.
		assertEquals(".MyOrderActivity", opens(pc, R.id.ll_order));
		assertEquals(".MyWalletActivity", opens(pc, R.id.ll_wallet));
		assertEquals(".HtmlActivity 2", opens(pc, R.id.ll_recruit));
		assertEquals(".senda.SendAInfoActivity personal", opens(pc, R.id.ll_senda));
		assertEquals(".senda.AddresseeActivity personal", opens(pc, R.id.ll_nhwr));
		assertEquals(".HtmlActivity 10", opens(pc, R.id.ll_freight));
		assertEquals(".SetActivity", opens(pc, R.id.tv_right));
	}

	/**
	 * Starts the profile screen with the given intent, which may be null, and returns only after
	 * the name has loaded.
	 */
	private ActivityController<PersonalDataActivity> profile(Intent intent) throws Exception {
		ActivityController<PersonalDataActivity> c = Robolectric.buildActivity(PersonalDataActivity.class, intent).setup();
		waitFor(() -> "张三".equals(text(c.get(), R.id.person_data_name)));
		return c;
	}

	/**
	 * Clicks a submit button, waits for the screen to finish, and returns the last toast, which
	 * callers check against the success message.
	 */
	private static String done(Activity a, int id) throws Exception {
		click(a, id);
		waitFor(a::isFinishing);
		return toast();
	}

	@Test
	public void nameIsEditedAndShownOnReturn() throws Exception {
		PersonCenterActivity pc = start(PersonCenterActivity.class);
		waitFor(() -> "张三".equals(text(pc, R.id.text_name)));
		// The head image opens the profile for a result. The captured request intent is used below
		// both to start the profile and to deliver the result back.
		click(pc, R.id.image_head);
		Intent request = shadowOf(pc).getNextStartedActivityForResult().intent;
		assertEquals(".personal.PersonalDataActivity", request.getComponent().getShortClassName());
		ActivityController<PersonalDataActivity> c = profile(request);
		EditActivity e = next(EditActivity.class, c.get(), R.id.ll_user_name);
		EditText info = e.findViewById(R.id.edit_info);
		assertEquals("张三", info.getText().toString());
		// An empty name is refused with a toast before anything is sent.
		info.setText("");
		assertEquals("姓名不能为空", click(e, R.id.btn_modify));
		info.setText("李四");
		assertEquals("修改成功", done(e, R.id.btn_modify));
		// After the profile is stopped and restarted, it must show the edited name while the sex
		// stays the same.
		c.pause().stop().restart().resume();
		waitFor(() -> "李四".equals(text(c.get(), R.id.person_data_name)));
		assertEquals("男", text(c.get(), R.id.person_data_sex));
		// Even a cancelled result must leave the personal centre showing the new name.
		shadowOf(pc).receiveResult(request, Activity.RESULT_CANCELED, null);
		waitFor(() -> "李四".equals(text(pc, R.id.text_name)));
	}

	@Test
	public void emptyAddressIsRefusedAndSexIsChanged() throws Exception {
		ActivityController<PersonalDataActivity> c = profile(null);
		EditActivity e = next(EditActivity.class, c.get(), R.id.ll_user_address);
		assertEquals("浙江省杭州市西湖区文三路100号", text(e, R.id.edit_info));
		type(e, R.id.edit_info, "");
		assertEquals("地址不能为空", click(e, R.id.btn_modify));
		// A refused edit leaves the edit screen open.
		assertFalse(e.isFinishing());

		e = next(EditActivity.class, c.get(), R.id.ll_user_sex);
		// The sex editor opens with the current value already selected.
		assertTrue(((RadioButton) e.findViewById(R.id.rb_men)).isChecked());
		click(e, R.id.rb_women);
		assertEquals("修改成功", done(e, R.id.btn_modify));
		c.pause().stop().restart().resume();
		waitFor(() -> "女".equals(text(c.get(), R.id.person_data_sex)));
	}

	private static void dialog(int id) {
		// Clicks a button in the most recently shown dialog.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/**
	 * Writes an 8x8 PNG filled with one colour, creating parent folders as needed, and returns its
	 * file Uri; the colour shows which file ended up on screen.
	 */
	private static Uri png(File f, int color) throws Exception {
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(f);
	}

	/**
	 * Opens the avatar chooser, presses one of its buttons, and returns the intent that button
	 * started.
	 */
	private static Intent pictureFrom(Activity a, int button) {
		click(a, R.id.ll_headerimage);
		dialog(button);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void headFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
		PersonalDataActivity pd = profile(null).get();
		Intent album = pictureFrom(pd, R.id.bt_local);
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// The picked file is green and the crop output is red, so a red pixel later shows that the
		// cropped file, not the original, was uploaded and shown.
		Uri picked = png(new File(pd.getCacheDir(), "picked.png"), Color.GREEN);
		shadowOf(pd).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));

		Intent crop = shadowOf(pd).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		// The crop output path is taken from the crop request itself; writing a red PNG there does
		// the crop app's part.
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		png(new File(out.getPath()), Color.RED);
		// An empty OK result is enough, because the screen reads the picture from the output file.
		shadowOf(pd).receiveResult(crop, Activity.RESULT_OK, new Intent());
		ImageView head = pd.findViewById(R.id.image_headerimage);
		// Pixel (4, 4) is the centre of the 8x8 image.
		waitFor(() -> "修改成功".equals(toast()) && shows(head) && ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(4, 4) == Color.RED);
	}

	/** 资料没取到时，点姓名或头像不打开编辑页和选图框 */
	@Test
	public void itemsWaitForTheProfile() throws Exception {
		// With no server answer the profile never loads, so both items must do nothing.
		PersonalDataActivity pd = openWithoutServer(PersonalDataActivity.class, null);
		click(pd, R.id.ll_user_name);
		assertNull(shadowOf(pd).getNextStartedActivity());
		click(pd, R.id.ll_headerimage);
		// The picture chooser must not be showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void cameraPictureGoesToTheCrop() throws Exception {
		// Gives external storage 50000 available blocks, so any free-space check on the camera
		// path finds room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		PersonalDataActivity pd = profile(null).get();
		Intent camera = pictureFrom(pd, R.id.bt_camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera writes to its EXTRA_OUTPUT file, so a null result intent is enough, and that
		// same Uri must be the data the crop receives.
		shadowOf(pd).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(pd).getNextStartedActivity().getData());
	}

	private static ListAdapter rows(Activity a) {
		PullToRefreshListView list = a.findViewById(R.id.mListView);
		// The pull-to-refresh list wraps its adapter with header and footer views, so rows are
		// read from the wrapped adapter to get data positions.
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	private static View row(Activity a, int i) {
		// Builds row i fresh from the adapter, so the row does not need to be on screen.
		return rows(a).getView(i, null, null);
	}

	@Test
	public void walletShowsTheBalanceAndPagesTheRecords() throws Exception {
		MyWalletActivity w = start(MyWalletActivity.class);
		// Five records fill the first page; pulling up asks for more, gets none, and the count
		// must stay at 5.
		waitFor(() -> rows(w).getCount() == 5);
		assertEquals("20.00元", text(w, R.id.text_money));
		assertEquals("-25.00元", text(row(w, 0), R.id.text_money));
		w.onPullUpToRefresh(w.findViewById(R.id.mListView));
		waitFor(() -> "没有更多数据了".equals(toast()));
		assertEquals(5, rows(w).getCount());
	}

	private MessageActivity messages() throws Exception {
		MessageActivity m = start(MessageActivity.class);
		waitFor(() -> rows(m).getCount() == 4);
		return m;
	}

	/**
	 * Item positions include the list header, so data row i is clicked at position i + 1 with id
	 * i.
	 */
	private static void openMessage(MessageActivity m, int i) {
		((PullToRefreshListView) m.findViewById(R.id.mListView)).getRefreshableView().performItemClick(null, i + 1, i);
	}

	@Test
	public void messagesAreListedAndACancelledOneIsReleasedAgain() throws Exception {
		MessageActivity m = messages();
		// The first message is an accepted order and the second a cancelled one; only the
		// cancelled one opens MessageDialog.
		assertEquals("接取订单", text(row(m, 0), R.id.txt_ddzt));
		assertEquals("取消订单", text(row(m, 1), R.id.txt_ddzt));
		assertEquals("订单JJ0000202被取消", text(row(m, 1), R.id.txt_ddnr));
		// The date is shown as ten date characters, a space, and eight time characters.
		assertTrue(text(row(m, 1), R.id.txt_ddrq).matches("[-\\d]{10} [\\d:]{8}"));
		m.onPullUpToRefresh(m.findViewById(R.id.mListView));
		waitFor(() -> "没有更多数据了".equals(toast()));

		openMessage(m, 0);
		// An accepted order opens no MessageDialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);
		openMessage(m, 1);
		// Re-ordering from the cancelled message sends a new order, closes the list, and shows the
		// success toast.
		dialog(R.id.btn_ok);
		waitFor(m::isFinishing);
		assertEquals("发单成功", toast());
	}

	@Test
	public void cancelledOrdersCourierIsRated() throws Exception {
		MessageActivity m = messages();
		openMessage(m, 1);
		// The comment button starts the rating screen, which is built from that started intent.
		dialog(R.id.btn_comment);
		EvaluationActivity ev = Robolectric.buildActivity(EvaluationActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
		waitFor(() -> "陈师傅".equals(text(ev, R.id.text_name)) && shows(ev.findViewById(R.id.mListView)));
		assertEquals("86次接单", text(ev, R.id.text_sum));
		// Submitting without text is refused before anything is sent.
		assertEquals("请输入评论内容", click(ev, R.id.tv_right));
		((RatingBar) ev.findViewById(R.id.rating)).setRating(4);
		type(ev, R.id.edit_context, "取件准时");
		assertEquals("评论成功", done(ev, R.id.tv_right));
	}

	/** 快递员没取到时，点电话不弹拨号框 */
	@Test
	public void phoneWaitsForTheCourier() throws Exception {
		// With no server answer the courier never loads, so the phone icon must not open
		// DialDialog.
		EvaluationActivity ev = openWithoutServer(EvaluationActivity.class, new Intent().putExtra("id", "301"));
		click(ev, R.id.image_phone);
		assertFalse(ShadowDialog.getLatestDialog() instanceof DialDialog);
	}

	private static SharedPreferences prefs() {
		// Read directly to check what the screens saved; mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0);
	}

	/**
	 * Clicks and returns whatever toast() reports afterwards, so a validation message can be
	 * checked in one line.
	 */
	private static String click(Activity a, int id) {
		a.findViewById(id).performClick();
		return toast();
	}

	@Test
	public void quietAndMuteAreSetOnTheServerAndKept() throws Exception {
		SetActivity set = start(SetActivity.class);
		ToggleButton quiet = set.findViewById(R.id.wuRao_btn), mute = set.findViewById(R.id.jingYin_btn);
		// Both toggles start unchecked, matching the seed values set in login.
		assertFalse(quiet.isChecked() || mute.isChecked());
		assertEquals("版本1.0", text(set, R.id.text_version));
		quiet.performClick();
		waitFor(() -> "1".equals(Constant.NOTDISTURB));
		assertEquals("设置成功", toast());
		mute.performClick();
		waitFor(() -> "1".equals(Constant.MUTE));
		// Both switches end up as 1 in memory and in preferences; joining the two strings checks
		// them together.
		assertEquals("11", prefs().getString("notdisturb", "") + prefs().getString("mute", ""));

		// A token the server no longer accepts makes the next toggle fail with the
		// signed-in-elsewhere message.
		Constant.USER_TOKEN = "stale";
		quiet.performClick();
		waitFor(() -> toast().startsWith("您的账号已在别处登录"));
		// Clearing the toasts lets the wait below detect the next one.
		ShadowToast.reset();
		mute.performClick();
		waitFor(() -> toast() != null);
		// After the refused requests, both toggles and both stored values are still on.
		assertTrue(quiet.isChecked() && mute.isChecked());
		assertEquals("11", Constant.NOTDISTURB + Constant.MUTE);
	}

	@Test
	public void payPasswordVersionCheckAboutHelpAndFeedback() throws Exception {
		SetActivity set = start(SetActivity.class);
		assertEquals(".PayPasswordActivity", opens(set, R.id.ll_pay));
		click(set, R.id.set_bt_bbjc);
		// Running the version check by hand must report that the app is already the latest
		// version.
		waitFor(() -> "当前已是最新版本".equals(toast()));
		assertEquals(".HtmlActivity 5", opens(set, R.id.ll_about));
		HelpActivity help = next(HelpActivity.class, set, R.id.set_bt_help);
		assertEquals(".HtmlActivity 3", opens(help, R.id.ll_handle));
		assertEquals(".HtmlActivity 4", opens(help, R.id.ll_question));
		FeedbackActivity fb = next(FeedbackActivity.class, help, R.id.ll_feedback);
		// Empty feedback is refused before it is sent.
		assertEquals("请输入您宝贵的意见", click(fb, R.id.tv_right));
		type(fb, R.id.edit_context, "希望支持夜间取件");
		assertEquals("发送成功", done(fb, R.id.tv_right));
	}

	@Test
	public void exitClearsTheLoginAndClosesEveryScreen() {
		PersonCenterActivity pc = start(PersonCenterActivity.class);
		SetActivity set = start(SetActivity.class);
		click(set, R.id.ll_exit);
		dialog(R.id.btn_exit);
		// Exit finishes every registered screen, including both started here, and empties the
		// saved preferences.
		assertTrue(pc.isFinishing() && set.isFinishing());
		assertTrue(prefs().getAll().isEmpty());
	}

	@Test
	public void documentsHaveTheirTitleAndTheServersPage() throws Exception {
		// Each entry is an html number, the expected title and a page name, separated by spaces
		// and split below.
		String[] docs = { "1 注册条款 clause", "2 收件员招募 recruit", "3 操作指南 guide", "4 常见问题 faq", "5 关于顺路 about", "10 运费说明 freight" };
		for (String doc : docs) {
			String[] d = doc.split(" ");
			HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class, new Intent().putExtra("html", Integer.parseInt(d[0]))).setup().get();
			assertEquals(d[1], text(html, R.id.tv_title));
			WebView web = html.findViewById(R.id.webView);
			waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
			// Each number maps to its own page, named in the entry, under the documents path.
			assertEquals("http://www.backend.example/shunroad/files/doc/" + d[2] + ".html", shadowOf(web).getLastLoadedUrl());
		}
		// An unknown number shows an error toast and loads nothing.
		HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class, new Intent().putExtra("html", 7)).setup().get();
		assertEquals("未知错误", toast());
		assertNull(shadowOf((WebView) html.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void forgottenPayPasswordIsSetAgainWithTheSmsCode() throws Exception {
		logInWithSmsCode("13800138000");
		ActivityController<PayPasswordActivity> c = Robolectric.buildActivity(PayPasswordActivity.class).setup();
		PayPasswordActivity pay = c.get();
		assertEquals("123456", text(pay, R.id.text_password));
		// With a pay password already set, the hint image is hidden and setting a new one is
		// disabled, so the forgot entry is the way to change it.
		assertEquals(View.GONE, pay.findViewById(R.id.image).getVisibility());
		assertFalse(pay.findViewById(R.id.ll_setpass).isEnabled());
		SetPasswordActivity sp = next(SetPasswordActivity.class, pay, R.id.ll_forget);
		assertEquals("忘记支付密码", text(sp, R.id.tv_title));
		assertEquals("请先获取验证码", click(sp, R.id.btn_ok));
		String code = requestCode(sp, "13800138000");
		// Chooses a six-digit code that always differs from the one received, so the wrong-code
		// branch is tested whatever code arrives.
		type(sp, R.id.edit_validate, code.equals("000000") ? "111111" : "000000");
		assertEquals("验证码错误", click(sp, R.id.btn_ok));
		type(sp, R.id.edit_validate, code);
		assertEquals("密码不能为空", click(sp, R.id.btn_ok));
		// Five digits are refused by the format check, and six pass on to the match check.
		type(sp, R.id.edit_new_pass, "65432");
		assertEquals("密码格式不正确", click(sp, R.id.btn_ok));
		type(sp, R.id.edit_new_pass, "654321");
		type(sp, R.id.edit_repeat_pass, "654322");
		assertEquals("两次密码不一致", click(sp, R.id.btn_ok));
		type(sp, R.id.edit_repeat_pass, "654321");
		assertEquals("设置成功", done(sp, R.id.btn_ok));
		// After returning, the pay screen must show the new password.
		c.pause().stop().restart().resume();
		assertEquals("654321", text(pay, R.id.text_password));
	}

	@Test
	public void resetNeedsTheOldPayPassword() throws Exception {
		PayPasswordActivity pay = start(PayPasswordActivity.class);
		ResetActivity reset = next(ResetActivity.class, pay, R.id.ll_resetting);
		type(reset, R.id.edit_old_pass, "654321");
		// A wrong old password is refused before the new one is checked.
		assertEquals("原密码有误", click(reset, R.id.btn_ok));
		type(reset, R.id.edit_old_pass, "123456");
		// & and + must survive the form-encoded request unchanged, both in preferences and on the
		// server.
		type(reset, R.id.edit_new_pass, "11&1+11");
		type(reset, R.id.edit_repeat_pass, "11&1+11");
		assertEquals("设置成功", done(reset, R.id.btn_ok));
		assertEquals("11&1+11", prefs().getString("password", ""));
		assertEquals("11&1+11", server.user("1").getString("password"));
	}

	@Test
	public void newUserHasNoPayPasswordAndSetsOne() throws Exception {
		logInWithSmsCode("13900002222");
		PayPasswordActivity pay = start(PayPasswordActivity.class);
		// A new user has no password: the text is empty, the hint image is visible, and only the
		// set entry is enabled.
		assertEquals("", text(pay, R.id.text_password));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.image).getVisibility());
		assertFalse(pay.findViewById(R.id.ll_resetting).isEnabled() || pay.findViewById(R.id.ll_forget).isEnabled());
		SetPasswordActivity sp = next(SetPasswordActivity.class, pay, R.id.ll_setpass);
		assertEquals("设置支付密码", text(sp, R.id.tv_title));
		type(sp, R.id.edit_validate, requestCode(sp, "13900002222"));
		// Includes &, + and % to check that they reach the server unchanged.
		type(sp, R.id.edit_new_pass, "24&8+10%");
		type(sp, R.id.edit_repeat_pass, "24&8+10%");
		done(sp, R.id.btn_ok);
		assertEquals("24&8+10%", prefs().getString("password", ""));
		assertEquals("24&8+10%", server.user(Constant.USER_ID).getString("password"));
	}
}
