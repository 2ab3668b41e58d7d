/*
 * Sends a form-encoded POST on a new background thread and reports the result on the main thread
 * through MyHttpResponse. The params string is written as the body in UTF-8. A 2xx reply is read
 * in full and passed to responseOk; any other status, or any exception, goes to responseError.
 * Both callbacks are posted through a Handler bound to the main looper.
 */
package com.prinonex.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POST请求：参数已拼好（a=1&b=2），子线程发送，主线程回调
 */
public class GetPostUtil {

	public interface MyHttpResponse {
		void responseOk(String json);

		void responseError(String error);
	}

	public static void sendPost(Context context, final String url, final String params, final MyHttpResponse response) {
		// Bound to the main looper rather than the caller's thread, so callbacks reach the UI
		// thread whichever thread calls sendPost.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					// Both timeouts are 15 s, so a stalled connect or read ends in the exception
					// path below.
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					// params must already be URL-encoded. Null params throws inside the try block
					// and is reported as an error.
					out.write(params.getBytes("UTF-8"));
					out.close();
					int code = conn.getResponseCode();
					// Only 200 to 299 read the body; a 404, for example, reports the server-error
					// text with 404 appended.
					if (code >= 200 && code < 300) {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] buf = new byte[4096];
						int len;
						while ((len = in.read(buf)) != -1) {
							bos.write(buf, 0, len);
						}
						in.close();
						// Copied into a final local so the posted Runnable can capture it.
						final String body = bos.toString("UTF-8");
						handler.post(new Runnable() {

							@Override
							public void run() {
								response.responseOk(body);
							}
						});
					} else {
						postError(handler, response, "服务器错误：" + code);
					}
				} catch (Exception e) {
					// String.valueOf turns a null exception message into the text "null", so the
					// callback never receives a null string.
					postError(handler, response, String.valueOf(e.getMessage()));
				} finally {
					if (conn != null) {
						// Runs on every path, including after an exception.
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	// 主线程回调错误
	private static void postError(Handler handler, final MyHttpResponse response, final String error) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				response.responseError(error);
			}
		});
	}
}
