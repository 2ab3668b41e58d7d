/*
 * Typed counterpart of ParseJsonUtils: checks the reply's "error" field, then uses fastjson to map
 * "datas" into a bean or a list of the given class, or reports success as a boolean. A non-success
 * code only shows "information" as a toast, with no log-out branch. Every exception is swallowed,
 * so the caller then sees null or false.
 */
package com.prinonex.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class ParseJsonUtilst {
	// 0000：成功
	public static <T> T getDetail(Context context, String jsonStr, Class<T> cls) {
		T t = null;
		try {
			JSONObject jsonStrut = JSON.parseObject(jsonStr);
			String error = jsonStrut.getString("error");
			String information = jsonStrut.getString("information");
			if (error.equals("0000")) {
				JSONArray array = jsonStrut.getJSONArray("datas");

				JSONObject json1 = array.getJSONObject(0);

				// The first datas element is turned back into JSON text and parsed into cls; any
				// further elements are ignored.
				t = JSON.parseObject(json1.toJSONString(), cls);

			} else {
				ADIWebUtils.showToast(context, information);
			}
		} catch (Exception e) {
		}

		return t;
	}

	public static <T> List<T> getDetailArray(Context context, String jsonStr, Class<T> cls) {
		List<T> t = null;
		try {
			JSONObject jsonStrut = JSON.parseObject(jsonStr);
			String error = jsonStrut.getString("error");
			String information = jsonStrut.getString("information");
			if (error.equals("0000")) {
				JSONArray array = jsonStrut.getJSONArray("datas");

				t = JSON.parseArray(array.toJSONString(), cls);

			} else {
				ADIWebUtils.showToast(context, information);
			}
		} catch (Exception e) {
		}
		return t;
	}
	
	public static boolean getDetailStatus(Context context, String jsonStr) {
		boolean status = false;
		try {
			JSONObject jsonStrut = JSON.parseObject(jsonStr);
			String error = jsonStrut.getString("error");
			String information = jsonStrut.getString("information");
			// The result is true only when error equals "0000"; a failed parse keeps the initial
			// false.
			if (error.equals("0000")) {
				status = true;
			} else {
				ADIWebUtils.showToast(context, information);
			}
		} catch (Exception e) {
		}
		return status;
	}
}
