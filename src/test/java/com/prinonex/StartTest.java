/*
 * Checks routing at launch. InitActivity sends the first launch to the FlashActivity guide pages
 * and later launches to LoginActivity, and leaving the last guide page opens login. No server is
 * used; each step is read from the started intent after the main looper has been advanced.
 */
package com.prinonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.prinonex.login.FlashActivity;
import com.prinonex.login.InitActivity;
import com.prinonex.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** 启动：第一次进引导页，之后进登录；离开最后一页引导页进登录 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Intent startFromLauncher() {
		InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		// Advancing two simulated seconds lets any delayed routing run, so that InitActivity has
		// finished before its intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertTrue(init.isFinishing());
		return shadowOf(init).getNextStartedActivity();
	}

	@Test
	public void firstStartShowsGuidePagesThenLoginAfterward() {
		Intent first = startFromLauncher();
		assertEquals(FlashActivity.class.getName(), first.getComponent().getClassName());
		// A second launch within the same test is expected to go straight to login.
		assertEquals(LoginActivity.class.getName(), startFromLauncher().getComponent().getClassName());

		FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, first).setup().get();
		ViewPager pager = (ViewPager) flash.findViewById(R.id.viewPager);
		assertEquals(4, pager.getAdapter().getCount());
		// Jumps to index 3, the last of the 4 pages, with no animation. Idling then lets the pager
		// lay out.
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		// The pager's last child is tapped as the view of the last page. Tapping it finishes the
		// guide and opens login.
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		assertTrue(flash.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(flash).getNextStartedActivity().getComponent().getClassName());
	}
}
