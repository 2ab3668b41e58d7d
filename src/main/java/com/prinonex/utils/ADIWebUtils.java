/*
 * Static helpers shared across screens: a short toast, a phone-number check, one global progress
 * dialog, an emptiness test, date parsing, and free external storage in megabytes. The dialog
 * lives in a single static field, so only one is tracked at a time and showDialog replaces any
 * earlier one.
 */
package com.prinonex.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.regex.Pattern;

/**
 * 常用工具
 */
public class ADIWebUtils {

	private static ProgressDialog progressDialog;

	/**
	 * 提示信息
	 */
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 是否是手机号（11位）
	 */
	public static boolean isPhone(String phone) {
		if (phone == null) {
			return false;
		}
		// Needs exactly eleven digits: a 1, then a digit from 3 to 9, then nine more digits. A
		// second digit of 2, or only ten digits in total, fails.
		return Pattern.matches("^1[3-9]\\d{9}$", phone);
	}

	/**
	 * 显示加载框
	 */
	public static void showDialog(Context context, String msg) {
		// Closes any dialog still showing first, so repeated calls do not leave dialogs the field
		// can no longer reach.
		closeDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * 关闭加载框
	 */
	public static void closeDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so another closeDialog call does nothing.
		progressDialog = null;
	}

	/**
	 * 是否为空（null、空字符串、空集合）
	 */
	public static boolean isNvl(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof String) {
			// A string of only whitespace counts as empty. Types other than String and Collection,
			// such as arrays or maps, are never treated as empty.
			return ((String) obj).trim().length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		return false;
	}

	/**
	 * 日期字符串转毫秒
	 */
	public static long Date2Long(String date, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(date).getTime();
	}

	/**
	 * SD卡剩余空间（MB）
	 */
	public static long getSDFreeSize() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Available blocks times block size gives bytes, and two divisions by 1024 truncate to
		// whole megabytes; for example 1,572,864 bytes gives 1.
		return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / 1024 / 1024;
	}
}
