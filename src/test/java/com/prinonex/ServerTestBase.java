/*
 * Starts a fresh BackendServer before each test, stops it afterward, and provides polling and view
 * helpers. waitFor is the point where tests synchronise: server replies arrive on background
 * threads and are posted to the main looper, and Robolectric runs that looper only when a test
 * idles it. openWithoutServer, requestCode and logInWithSmsCode all build on waitFor. The last two
 * also read the server's recorded SMS codes.
 */
package com.prinonex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinonex.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** 每个测试从种子数据启动后端替身，测试后停止 */
public abstract class ServerTestBase {
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** 让后台线程的应答回到主线程，直到条件成立（最多 10 秒） */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds with a 20 ms sleep give a budget of about 10 seconds, not counting the time
		// spent on each check.
		for (int i = 0; i < 500; i++) {
			// Idling runs every task already posted to the main thread, so replies are applied
			// before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("条件在 10 秒内未成立");
	}

	/** 后端不可达时打开界面，等它的加载框关掉 */
	protected <T extends Activity> T openWithoutServer(Class<T> screen, Intent intent) throws InterruptedException {
		// Stopping the server first makes every request from the screen fail.
		server.stop();
		T opened = Robolectric.buildActivity(screen, intent).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return opened;
	}

	/** 点“获取验证码”：倒计时走了一秒时，验证码应答早已回到界面；返回发到该手机的验证码 */
	protected String requestCode(Activity screen, String mobile) throws InterruptedException {
		screen.findViewById(R.id.btn_sand_validate).performClick();
		// Once the label reads "59s ", the countdown has ticked once, and by then the code reply
		// has reached the screen.
		waitFor(() -> "59s ".equals(text(screen, R.id.btn_sand_validate)));
		return server.smsCode(mobile);
	}

	/** 清掉缓存的登录，在登录页用短信验证码登录；返回已关闭的登录页 */
	protected LoginActivity logInWithSmsCode(String mobile) throws InterruptedException {
		// Clearing the cached UserInfo makes the login screen start with no user logged in.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit().clear().commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_phone_number, mobile);
		type(login, R.id.login_edt_validate_code, requestCode(login, mobile));
		login.findViewById(R.id.login_start).performClick();
		waitFor(login::isFinishing);
		return login;
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
