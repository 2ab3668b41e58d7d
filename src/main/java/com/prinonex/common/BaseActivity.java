/*
 * Base screen for the app's activities. onCreate registers the activity with MyActivityManager,
 * sets up the shared ImageLoader and runs xUtils view injection; onDestroy unregisters it.
 * setContentView wraps the subclass layout in a common layout with a title bar of left, title and
 * right text views, so setTitle, setLeft and setRight work only after setContentView has run. The
 * left view finishes the activity, and the right view forwards clicks to onRightText, which does
 * nothing unless a subclass overrides it.
 */
package com.prinonex.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prinonex.R;
import com.prinonex.utils.MyActivityManager;

/**
 * 所有界面的基类：统一的标题栏
 */
public class BaseActivity extends FragmentActivity {

	private TextView tv_left;
	private TextView tv_title;
	private TextView tv_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy, so MyActivityManager.exit can finish every
		// screen that is still open.
		MyActivityManager.getInstance().addActivity(this);
		// 图片加载初始化
		if (!ImageLoader.getInstance().isInited()) {
			// The loader is a process-wide singleton, so only the first activity created sets it
			// up, using the library's default configuration.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		// Runs last, so a subclass can use its injected views as soon as super.onCreate returns;
		// FlashActivity uses its viewPager this way.
		ViewUtils.inject(this);
	}

	/**
	 * 把界面布局放到标题栏下面
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Inflated with no parent because it becomes the window content itself a few lines below.
		View baseView = getLayoutInflater().inflate(R.layout.activity_base, null);
		ViewGroup content_layout = (ViewGroup) baseView.findViewById(R.id.content_layout);
		// With attachToRoot true, the subclass layout is added straight into content_layout, below
		// the title bar.
		getLayoutInflater().inflate(layoutResID, content_layout, true);
		super.setContentView(baseView);
		// These fields are set only here, so calling setTitle, setLeft or setRight before
		// setContentView dereferences null.
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		// 左边默认返回
		tv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRightText(v);
			}
		});
	}

	/**
	 * 标题
	 */
	public void setTitle(String title) {
		tv_title.setText(title);
	}

	/**
	 * 左边：图片、文字、是否显示
	 */
	public void setLeft(int drawable, String text, boolean show) {
		// A drawable id of 0 removes the icon, and show false uses GONE, so the hidden view takes
		// up no space.
		tv_left.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
		tv_left.setText(text);
		tv_left.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * 右边：图片、文字
	 */
	public void setRight(int drawable, String text) {
		tv_right.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
		tv_right.setText(text);
		tv_right.setVisibility(View.VISIBLE);
	}

	/**
	 * 右边点击，子类重写
	 */
	public void onRightText(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyActivityManager.getInstance().removeActivity(this);
	}
}
