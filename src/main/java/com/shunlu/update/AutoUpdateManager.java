/*
 * Checks for a newer app build. A POST with empty parameters asks the version service for its
 * latest entry, and that entry's versionCode is compared with the installed one. A higher server
 * code opens a dialog whose download button passes the package address to an ACTION_VIEW intent.
 * showLatest decides whether the up-to-date result and failures are shown as toasts; when it is
 * false, those cases show nothing.
 */
package com.shunlu.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.webservice.GetPostUtil;
import com.prinonex.webservice.Urls;

/**
 * 版本检测
 */
public class AutoUpdateManager {

	/**
	 * @param showLatest 已是最新版本或检测失败时是否提示
	 */
	public static void checkAutoUpdate(final Context context, final boolean showLatest) {
		GetPostUtil.sendPost(context, "http://www.service.example/shunroad/sload/su_version.shun?", "", new GetPostUtil.MyHttpResponse() {

			@Override
			public void responseOk(String json) {
				try {
					JSONObject object = JSON.parseObject(json);
					// Any value other than this exact error string, including a missing field,
					// counts as failure and shows the server's information text when showLatest is
					// set.
					if (!"0000".equals(object.getString("error"))) {
						if (showLatest) {
							ADIWebUtils.showToast(context, object.getString("information"));
						}
						return;
					}
					// Only the first element of datas is used; a missing or empty array throws and
					// ends up in the catch below.
					JSONObject version = object.getJSONArray("datas").getJSONObject(0);
					int versionCode = version.getIntValue("versionCode");
					// getPackageInfo can throw NameNotFoundException, which the same catch
					// handles.
					int currentCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					// Strictly greater, so equal codes count as up to date; with a server code of
					// 5 and an installed code of 5, only the latest-version toast appears, and
					// only when showLatest is set.
					if (versionCode > currentCode) {
						// The entry's url field is appended to Urls.NAMESPACE_IMG to build the
						// download address.
						showUpdateDialog(context, version.getString("versionName"), Urls.NAMESPACE_IMG + version.getString("url"));
					} else if (showLatest) {
						ADIWebUtils.showToast(context, "当前已是最新版本");
					}
				} catch (Exception e) {
					// Parse errors, missing fields and package lookup failures all end here and
					// show the same message.
					if (showLatest) {
						ADIWebUtils.showToast(context, "版本检测失败");
					}
				}
			}

			@Override
			public void responseError(String error) {
				if (showLatest) {
					ADIWebUtils.showToast(context, "版本检测失败");
				}
			}
		});
	}

	// 发现新版本，提示下载
	private static void showUpdateDialog(final Context context, String versionName, final String url) {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本 " + versionName)
				.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Passes the address to whatever app handles ACTION_VIEW; this class does
						// no downloading itself.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}
}
