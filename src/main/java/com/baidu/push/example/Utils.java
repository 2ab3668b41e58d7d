/*
 * Two static helpers read push-related values, one from default shared preferences under the key
 * log_text and one from this application's manifest meta-data. logStringCache is a shared static
 * string that starts empty.
 */
package com.baidu.push.example;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * 推送工具
 */
public class Utils {
	public static String logStringCache = "";

	/** 保存的推送日志，没有时为空串 */
	public static String getLogText(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("log_text", "");
	}

	/** 读取 AndroidManifest 中 application 的 meta-data，没有时为 null */
	public static String getMetaValue(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// The bundle is null when the application declares no meta-data at all, hence the
			// check before getString.
			Bundle metaData = info.metaData;
			return metaData == null ? null : metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
