/*
 * Parses the server's JSON envelope into raw fastjson objects, branching on its "error" field. The
 * success code returns data from "datas", code "0017" forces a log-out, and any other code shows
 * "information" as a toast. Both methods swallow every exception and return null. A malformed
 * reply, a missing "error" field or, in getDetail, an empty "datas" array therefore looks like a
 * non-success result.
 */
package com.prinonex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinonex.login.LoginActivity;

public class ParseJsonUtils {
	// 0000：成功
	// 0017：token被另一个设备挤掉了
	public static JSONObject getDetail(Context context, String jsonStr) {
		try {
			JSONObject object = JSON.parseObject(jsonStr);
			String error = object.getString("error");
			String information = object.getString("information");
			if (error.equals("0000")) {
				JSONArray array = object.getJSONArray("datas");
				// Only the first element of "datas" is returned; later elements are dropped.
				return array.getJSONObject(0);
			} else if (error.equals("0017")) {

				ADIWebUtils.showToast(context, "您的账号已在别处登录，请检查您的密码是否泄漏");
				// Blocks the calling thread for 1500 ms after the toast. It then clears the same
				// "UserInfo" file CacheUtils.saveUserInfo writes, opens LoginActivity and calls
				// MyActivityManager's exit.
				Thread.sleep(1500);

				SharedPreferences preferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
				Editor editor = preferences.edit();
				editor.clear();
				editor.commit();
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				MyActivityManager.getInstance().exit();
			} else {
				ADIWebUtils.showToast(context, information);
			}
		} catch (Exception e) {

		}

		return null;
	}

	public static JSONArray getDetailArray(Context context, String jsonStr) {
		try {
			JSONObject object = JSON.parseObject(jsonStr);
			String error = object.getString("error");
			String information = object.getString("information");
			if (error.equals("0000")) {
				JSONArray array = object.getJSONArray("datas");
				// Returns the whole "datas" array, which may be empty.
				return array;
			} else if (error.equals("0017")) {
				ADIWebUtils.showToast(context, "您的账号已在别处登录，请检查您的密码是否泄漏");
				Thread.sleep(1500);

				SharedPreferences preferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
				Editor editor = preferences.edit();
				editor.clear();
				editor.commit();
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				MyActivityManager.getInstance().exit();
			} else {
				ADIWebUtils.showToast(context, information);
			}
		} catch (Exception e) {
		}
		return null;
	}

}
