/*
 * Handles push service callbacks. After a successful bind it posts the user id, token and channel
 * id to the server and only logs the reply. For a pass-through message whose custom content is a
 * JSON object with both style and id keys, it plays a sound unless muted, then broadcasts those
 * two values limited to this app's package.
 */
package com.baidu.push.example;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.prinonex.common.Constant;
import com.prinonex.webservice.GetPostUtil;
import com.prinonex.webservice.Urls;

/**
 * 推送消息接收者
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
	private static final String TAG = "MyPushMessageReceiver";

	/**
	 * 绑定成功后把 channelId 交给服务器
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		Log.e(TAG, "onBind errorCode=" + errorCode + " channelId=" + channelId);
		// Only a zero errorCode uploads the channel id; any other code is just logged.
		if (errorCode == 0) {
			String body = "userid=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&channelid=" + channelId;
			GetPostUtil.sendPost(context, Urls.PUSH_URL, body, new GetPostUtil.MyHttpResponse() {

				@Override
				public void responseOk(String json) {
					Log.e(TAG, "上传channelId返回：" + json);
				}

				@Override
				public void responseError(String error) {
					Log.e(TAG, "上传channelId失败：" + error);
				}
			});
		}
	}

	/**
	 * 透传消息：有 style 和 id 时提示音（非静音）并通知首页
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		Log.e(TAG, "onMessage message=" + message + " customContent=" + customContentString);
		// Missing or empty custom content cannot carry style or id, so the message is ignored
		// after logging.
		if (customContentString == null || customContentString.length() == 0) {
			return;
		}
		JSONObject object;
		// Malformed JSON is printed and dropped rather than thrown out of the receiver.
		try {
			object = JSON.parseObject(customContentString);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (object != null && object.containsKey("style") && object.containsKey("id")) {
			// Constant.MUTE equal to "1" suppresses only the sound; the broadcast below is still
			// sent.
			if (!"1".equals(Constant.MUTE)) {
				SoundPlayerUtils.init(context);
				SoundPlayerUtils.play(context);
			}
			Intent intent = new Intent("com.prinonex.push");
			intent.putExtra("style", object.getString("style"));
			intent.putExtra("id", object.getString("id"));
			// Setting the package limits delivery of the broadcast to receivers inside this app.
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		}
	}
}
