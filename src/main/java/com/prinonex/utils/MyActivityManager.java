/*
 * Lazily created singleton that keeps every activity registered through BaseActivity, so that exit
 * can finish them all at once.
 */
package com.prinonex.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 管理打开的界面，退出时全部关闭
 */
public class MyActivityManager {

	private static MyActivityManager instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private MyActivityManager() {
	}

	public static synchronized MyActivityManager getInstance() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	// 添加界面
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 移除界面
	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	// 关闭所有界面
	public void exit() {
		// Loops over a copy, because finishing an activity can lead to onDestroy calling
		// removeActivity, which would change the list during the loop.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}
}
