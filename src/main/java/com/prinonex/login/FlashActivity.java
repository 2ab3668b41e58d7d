/*
 * First-launch guide that pages through four full-screen drawables in a ViewPager. Leaving the
 * last page opens LoginActivity and finishes this screen. There are two ways out: tapping the last
 * image, or swiping past it. A swipe counts only when a drag starts on the last page and the pager
 * comes to rest there without having scrolled back toward an earlier page.
 */
package com.prinonex.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.prinonex.R;
import com.prinonex.adapter.ViewPagerAdapter;
import com.prinonex.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页（第一次启动）
 */
@ContentView(R.layout.activity_flash)
public class FlashActivity extends BaseActivity {

	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;

	private int[] images = { R.drawable.lead_01, R.drawable.lead_02, R.drawable.lead_03, R.drawable.lead_04 };
	private boolean isDragging; // 是否在最后一页开始拖动
	private boolean isBack; // 拖动中是否回到了前一页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViewPager();
	}

	private void initViewPager() {
		// Index of the last page. With four images it is 3, and only that page gets the click
		// listener and the swipe-out check.
		final int last = images.length - 1;
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < images.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(images[i]);
			views.add(imageView);
		}
		// 点击最后一页进入登录
		views.get(last).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goLogin();
			}
		});
		viewPager.setAdapter(new ViewPagerAdapter(views));
		// 最后一页继续往后滑进入登录
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// During such a drag, any position below the last page means the user pulled back
				// toward the previous page, which cancels the jump to login.
				if (isDragging && position < last) {
					isBack = true;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					// Each new drag resets both flags, and it counts only if it starts on the last
					// page (current item 3 of 0..3).
					isDragging = viewPager.getCurrentItem() == last;
					isBack = false;
				} else if (state == ViewPager.SCROLL_STATE_IDLE) {
					// When the pager goes idle after a drag from the last page that never scrolled
					// back and is still there, the user tried to scroll past the end, so login
					// opens.
					if (isDragging && !isBack && viewPager.getCurrentItem() == last) {
						goLogin();
					}
					// Cleared each time the pager settles, so a later drag that starts on another
					// page cannot trigger the jump.
					isDragging = false;
				}
			}
		});
	}

	private void goLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		// Finishing removes the guide from the back stack, so pressing Back in login does not
		// return here.
		finish();
	}
}
