package com.prinonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.prinonex.login.LoginActivity;
import com.prinonex.main.MainActivity;
import com.prinonex.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 登录：手机号校验、获取验证码并倒计时、验证码登录、缓存登录、注册条款 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestBase {

	private LoginActivity login;

	private void type(int id, String text) {
		((EditText) login.findViewById(id)).setText(text);
	}

	private void requestCode(String mobile) throws InterruptedException {
		type(R.id.login_phone_number, mobile);
		login.findViewById(R.id.btn_sand_validate).performClick();
		waitFor(() -> server.smsCode(mobile) != null);
		// 倒计时走了一秒时，验证码应答早已回到界面
		Button send = (Button) login.findViewById(R.id.btn_sand_validate);
		waitFor(() -> "59s ".equals(send.getText().toString()));
		assertFalse(send.isEnabled());
	}

	@Test
	public void logsInWithTheSmsCodeAndIsRememberedAtTheNextStart() throws Exception {
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_sand_validate).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(R.id.login_phone_number, "1380013800");
		login.findViewById(R.id.btn_sand_validate).performClick();
		assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());

		requestCode("13800138000");

		type(R.id.login_edt_validate_code, server.smsCode("13800138000"));
		login.findViewById(R.id.login_start).performClick();
		waitFor(() -> login.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", CacheUtils.getUserInfo(login).getId());

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		requestCode("13900001111");
		String code = server.smsCode("13900001111");
		type(R.id.login_edt_validate_code, code.equals("000000") ? "111111" : "000000");
		login.findViewById(R.id.login_start).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", CacheUtils.getUserInfo(login).getId());
	}

	@Test
	public void termsLinkShowsTheServersDocument() throws Exception {
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.text_clause).performClick();
		Intent terms = shadowOf(login).getNextStartedActivity();
		assertEquals(1, terms.getIntExtra("html", 0));
		HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class, terms).setup().get();
		WebView web = (WebView) html.findViewById(R.id.webView);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://www.backend.example/shunroad/"));
		String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
		assertTrue(page, page.contains("注册条款"));
	}
}
