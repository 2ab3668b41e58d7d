/*
 * Wraps two shared static HTTP clients: loopj's AsyncHttpClient for GET requests and one upload
 * path, and xUtils' HttpUtils for POST requests and a second upload path. The request methods hand
 * the reply body to ParseJsonUtilst and pass the outcome to an HttpResult as an Object. Its type
 * depends on ReturnType: a bean, a List of beans, or a Boolean. Uploads first resolve the Uri to a
 * local File, then send it with the user id and token from Constant, and report through the nested
 * HttpUtil.HttpResponse.
 */
package com.prinonex.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.prinonex.common.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class HttpUtil {

	/**
	 * 返回参数类型
	 * 
	 */
	public enum ReturnType {
		/**
		 * JavaBean对象
		 */
		OBJECT,
		/**
		 * JavaBean集合
		 */
		ARRAY,
		/**
		 * 返回boolean
		 */
		BOOLEAN
	}

	/**
	 * Shared by every GET and by fileUpload; the static block sets its timeout to 15000 ms before
	 * first use.
	 */
	private static AsyncHttpClient httpClient = new AsyncHttpClient();
	static {
		//设置超时
		httpClient.setTimeout(15000);
	}
	
	private static HttpUtils httpUtils = new HttpUtils();

	/**
	 * Receives the parsed result as Object: T for OBJECT, List<T> for ARRAY, Boolean for BOOLEAN.
	 */
	public interface HttpResult {
		public void onResult(Object result);
	}

	/**
	 * Inside this class this nested type shadows the top-level com.prinonex.utils.HttpResponse, so
	 * callers of the upload methods must implement HttpUtil.HttpResponse.
	 */
	public interface HttpResponse {
		public void uploadError(String errorMsg);

		public void uploadSuccess(String json);
	}

	/**
	 * get请求
	 * 
	 * @param context
	 * @param uri
	 * @param params
	 * @param type
	 * @param cls
	 * @param result
	 */
	public static <T> void sendRequest(final Context context, String uri, final RequestParams params, final ReturnType type, final Class<T> cls, final HttpResult result) {
		httpClient.get(uri, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The reply bytes are decoded as UTF-8 and parsed according to type. If decoding
				// throws, only the stack trace is printed and result is not invoked.
				try {
					switch (type) {
					case OBJECT:
						result.onResult(ParseJsonUtilst.getDetail(context, new String(responseBody, "UTF-8"), cls));
						break;
					case ARRAY:
						result.onResult(ParseJsonUtilst.getDetailArray(context, new String(responseBody, "UTF-8"), cls));
						break;
					case BOOLEAN:
						result.onResult(ParseJsonUtilst.getDetailStatus(context, new String(responseBody, "UTF-8")));
						break;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On failure, OBJECT and ARRAY report null and BOOLEAN reports false, so a BOOLEAN
				// caller receives false rather than null.
				switch (type) {
				case OBJECT:
					result.onResult(null);
					break;
				case ARRAY:
					result.onResult(null);
					break;
				case BOOLEAN:
					result.onResult(false);
					break;
				}
			}
		});
	}


	/**
	 * post请求（xUtils）
	 * 
	 * @param context
	 * @param uri
	 * @param params
	 * @param type
	 * @param cls
	 * @param result
	 */
	public static <T> void sendRequestXutils(final Context context, String uri, com.lidroid.xutils.http.RequestParams params, final ReturnType type, final Class<T> cls, final HttpResult result) {
		// Follows sendRequest's result contract but sends a POST with xUtils parameters; the body
		// arrives already decoded as a String in responseInfo.result.
		httpUtils.send(HttpRequest.HttpMethod.POST, uri, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				switch (type) {
				case OBJECT:
					result.onResult(null);
					break;
				case ARRAY:
					result.onResult(null);
					break;
				case BOOLEAN:
					result.onResult(false);
					break;
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					switch (type) {
					case OBJECT:
						result.onResult(ParseJsonUtilst.getDetail(context, responseInfo.result, cls));
						break;
					case ARRAY:
						result.onResult(ParseJsonUtilst.getDetailArray(context, responseInfo.result, cls));
						break;
					case BOOLEAN:
						result.onResult(ParseJsonUtilst.getDetailStatus(context, responseInfo.result));
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 直接上传文件
	 * 
	 * @param context
	 * @param uri
	 * @param response
	 */
	public static void fileUpload(Activity context, Uri uri, final HttpResponse response) {
		File file;
		if (uri.toString().startsWith("content")) {
			file = new File(getAbsoluteImagePath(context, uri));
		} else {
			file = new File(uri.toString().substring(7));
		}
		// Only an existing, non-empty file is uploaded; otherwise uploadError fires at once with a
		// fixed message and no request is made.
		if (file.exists() && file.length() > 0) {
			RequestParams params = new RequestParams();
			try {
				// Constant.USER_ID and Constant.USER_TOKEN are read at call time, so they must be
				// set before uploading.
				params.put("userid", Constant.USER_ID);
				params.put("token", Constant.USER_TOKEN);
				params.put("file", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			httpClient.post("http://upload.example/shunroad/sload/sf_updateimage.shun?", params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						response.uploadSuccess(new String(responseBody, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					try {
						// With no response body a fixed message is reported; otherwise the reply
						// body text is passed on as the error.
						if (responseBody == null) {
							response.uploadError("上传失败");
						} else {
							response.uploadError(new String(responseBody, "UTF-8"));
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			response.uploadError("上传失败");
		}
	}

	/**
	 * xUtils variant of fileUpload, with the same Uri handling, file check and body parameters.
	 */
	public static void fileUploadXutils(Activity context, Uri uri, final HttpResponse response) {
		File file;
		if (uri.toString().startsWith("content")) {
			file = new File(getAbsoluteImagePath(context, uri));
		} else {
			file = new File(uri.toString().substring(7));
		}
		if (file.exists() && file.length() > 0) {
			com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
			params.addBodyParameter("userid", Constant.USER_ID);
			params.addBodyParameter("token", Constant.USER_TOKEN);
			params.addBodyParameter("file", file);

			httpUtils.send(HttpRequest.HttpMethod.POST, "http://upload.example/shunroad/sload/sf_updateimage.shun?", params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					// Appending an empty string turns a null message into the text "null" instead
					// of passing null on.
					response.uploadError(msg + "");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					response.uploadSuccess(responseInfo.result);
				}
			});
		} else {
			response.uploadError("上传失败");
		}
	}

	// get absolute image path from uri
	private static String getAbsoluteImagePath(Activity activity, Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
		if (cursor == null || !cursor.moveToFirst()) {
			return "";
		}
		int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		return column_index < 0 || cursor.isNull(column_index) ? "" : cursor.getString(column_index);
	}

}
