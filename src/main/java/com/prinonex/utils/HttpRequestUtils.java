/*
 * Sends a POST through GetPostUtil and turns the JSON reply into a typed bean or list via
 * ParseJsonUtilst before handing it to a CallbackResult. ReturnType decides which: OBJECT yields a
 * T and ARRAY a List<T>, so callers must cast the Object they receive to match.
 */
package com.prinonex.utils;

import android.content.Context;

import com.prinonex.webservice.GetPostUtil;

import java.util.List;

public class HttpRequestUtils {
	public interface CallbackResult {
		public void onResult(Object result);
	}

	public enum ReturnType {
		OBJECT, ARRAY,
	}

	/**
	 * 简单的post请求
	 * 
	 * @param context
	 * @param requstUrl
	 * @param params
	 * @param cls
	 * @param type
	 * @param result
	 */
	public static <T> void sendRequest(final Context context, String requstUrl, String params, final Class<T> cls, final ReturnType type, final CallbackResult result) {
		GetPostUtil.sendPost(context, requstUrl, params, new GetPostUtil.MyHttpResponse() {

			@Override
			public void responseOk(String response) {
				if (type == ReturnType.OBJECT) {
					T object = ParseJsonUtilst.getDetail(context, response, cls);
					result.onResult(object);
				} else {
					List<T> list = ParseJsonUtilst.getDetailArray(context, response, cls);
					result.onResult(list);
				}
			}

			@Override
			public void responseError(String error) {
				// A transport error gives null, the same value a rejected or unparseable reply
				// yields in responseOk, so the caller cannot tell the two apart.
				result.onResult(null);
			}
		});
	}

}
