/*
 * Helpers for the avatar flow. getOutImgUri picks a new file for the cropped picture.
 * startPhotoZoom asks the system crop activity to write a 300x300 square PNG to that file and to
 * report back with request code 2. fileUpload passes the file to HttpUtil and relays the result,
 * and parseImgJson reads the stored image path from the server's reply.
 */
package com.prinonex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.prinonex.common.Constant;

import java.io.File;

/**
 * 头像：裁剪、上传、解析
 */
public class ImageUploadUtils {

	/**
	 * 裁剪后图片的保存地址
	 */
	public static Uri getOutImgUri() {
		File dir = new File(Constant.BASE_IMAGE_CACHE);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The millisecond timestamp gives each crop its own file name, so an earlier crop is not
		// overwritten.
		return Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".png"));
	}

	/**
	 * 系统裁剪，结果返回请求码 2
	 */
	public static void startPhotoZoom(Activity activity, Uri uri, Uri outUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// A 1:1 aspect ratio with a 300x300 output gives a square image of exactly that size.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		// The crop is written to outUri instead of being returned as a bitmap extra, so the caller
		// reads that file when the result with request code 2 arrives.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);
		activity.startActivityForResult(intent, 2);
	}

	/**
	 * 上传图片
	 */
	public static void fileUpload(Activity activity, Uri uri, final HttpResponse response) {
		// Wraps HttpUtil's callback in the caller's own interface and passes each message through
		// unchanged.
		HttpUtil.fileUpload(activity, uri, new HttpUtil.HttpResponse() {

			@Override
			public void uploadError(String errorMsg) {
				response.uploadError(errorMsg);
			}

			@Override
			public void uploadSuccess(String json) {
				response.uploadSuccess(json);
			}
		});
	}

	/**
	 * 解析上传后图片的路径
	 */
	public static String parseImgJson(Context context, String json) {
		// Returns null when getDetail gives no object, so callers have to handle a null path.
		JSONObject object = ParseJsonUtils.getDetail(context, json);
		if (object == null) {
			return null;
		}
		return object.getString("image");
	}
}
