/*
 * Drives LoginActivity under Robolectric against the server of the base class. It checks the
 * phone-number toasts, requesting and entering an SMS code, and the switch to MainActivity. It
 * also checks that a cached login skips the form at the next start, that a wrong code is refused
 * with nothing cached, and that the terms link opens HtmlActivity on a server page whose content
 * is fetched and checked.
 */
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

/** 登录：手机号校验、获取验证码并倒计时、验证码登录、缓存登录、注册条款 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestBase {

	@Test
	public void logsInWithTheSmsCodeAndIsRememberedAtTheNextStart() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The empty-number check fires before the format check, so a blank field gets its own
		// message.
		login.findViewById(R.id.btn_sand_validate).performClick();
		assertEquals("手机号不能为空", toast());
		// Ten digits is one short of an 11-digit mobile number, so the format check rejects it
		// without any request.
		type(login, R.id.login_phone_number, "1380013800");
		login.findViewById(R.id.btn_sand_validate).performClick();
		assertEquals("手机格式不正确", toast());

		type(login, R.id.login_phone_number, "13800138000");
		// requestCode gets the code the server issued for this number; the send button must then
		// be disabled while its countdown runs.
		type(login, R.id.login_edt_validate_code, requestCode(login, "13800138000"));
		assertFalse(login.findViewById(R.id.btn_sand_validate).isEnabled());
		login.findViewById(R.id.login_start).performClick();
		// Login completes only after the server answers, so the test waits for the finish before
		// reading the started intent.
		waitFor(login::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The user id "1" in the cache is what the next LoginActivity reads to skip the form.
		assertEquals("1", CacheUtils.getUserInfo(login).getId());

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With a cached user the screen finishes during setup and forwards straight to
		// MainActivity.
		assertTrue(again.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_phone_number, "13900001111");
		String code = requestCode(login, "13900001111");
		// Picks a code that surely differs from the issued one: 111111 if the server sent 000000,
		// otherwise 000000.
		type(login, R.id.login_edt_validate_code, code.equals("000000") ? "111111" : "000000");
		login.findViewById(R.id.login_start).performClick();
		assertEquals("验证码错误", toast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		// The cached id stays empty when no login succeeded.
		assertEquals("", CacheUtils.getUserInfo(login).getId());
	}

	@Test
	public void termsLinkShowsTheServersDocument() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.text_clause).performClick();
		Intent terms = shadowOf(login).getNextStartedActivity();
		// 0 is the default for a missing extra, so an absent "html" value fails here instead of
		// passing.
		assertEquals(1, terms.getIntExtra("html", 0));
		HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class, terms).setup().get();
		WebView web = (WebView) html.findViewById(R.id.webView);
		// The address is loaded into the WebView later, so the test waits until a load is
		// recorded.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://www.backend.example/shunroad/"));
		// Fetching the URL directly checks the served document itself, not only its address.
		String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
		assertTrue(page, page.contains("注册条款"));
	}
}
