/*
 * Stores and reads settings, location, two id/address pairs and the signed-in user's profile in
 * Android SharedPreferences. Each group lives in its own private preference file ("params",
 * "locationInfo", "jjrId", "sjrId", "jjrAddress", "sjrAddress", "UserInfo"). The
 * savePref/getSavePref helpers use the default preference file instead, keyed by names the caller
 * supplies. Every save goes through an Editor and commit, so the write is finished before the
 * method returns and a following get sees it. ClearCache wipes only the "UserInfo" file and the
 * default file; the other named files keep their values.
 */
package com.prinonex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.prinonex.bean.UserInfo;

public class CacheUtils {

	// 保存是否开启自动定位
	public static void saveIsAutoLocation(Context context, boolean isAutoLocation) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("params", Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("isAutoLocation", isAutoLocation);
		edit.commit();
	}

	// 返回是否开启自动定位
	public static boolean getIsAutoLocation(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("params", Context.MODE_PRIVATE);
		boolean result = sharedPreferences.getBoolean("isAutoLocation", true);
		return result;
	}

	/**
	 * Stores the three values as strings under separate keys in "locationInfo"; getLocationInfo
	 * reads them back by the same keys.
	 */
	public static void saveLocationInfo(Context context, String longitude, String latitude, String addrStr) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("longitude", longitude);
		edit.putString("latitude", latitude);
		edit.putString("addrStr", addrStr);
		edit.commit();
	}

	/**
	 * Returns a fixed three-slot array in the order longitude, latitude, address, matching
	 * saveLocationInfo's arguments. Any slot never saved comes back as an empty string rather than
	 * null.
	 */
	public static String[] getLocationInfo(Context context) {
		String[] info = new String[3];
		SharedPreferences sharedPreferences = context.getSharedPreferences("locationInfo", Context.MODE_PRIVATE);
		info[0] = sharedPreferences.getString("longitude", "");
		info[1] = sharedPreferences.getString("latitude", "");
		info[2] = sharedPreferences.getString("addrStr", "");
		return info;
	}

	/**
	 * Writes to the default preference file, the same one getSavePrefString reads and ClearCache
	 * clears, so any key saved here is lost on ClearCache.
	 */
	public static void savePrefString(Context context, String prefName, String val) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = settings.edit();
		edit.putString(prefName, val);
		edit.commit();
	}

	public static void savePrefBoolean(Context context, String prefName, boolean val) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = settings.edit();
		edit.putBoolean(prefName, val);
		edit.commit();
	}

	/**
	 * Unset keys yield an empty string here and false from getSavePrefBoolean.
	 */
	public static String getSavePrefString(Context context, String prefName) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(prefName, "");
	}

	public static boolean getSavePrefBoolean(Context context, String prefName) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(prefName, false);
	}

	/**
	 * Each id and address helper uses its own file with a single lowercase key; for example,
	 * saveJjrId writes key "jjrid" in file "jjrId". The getters return an empty string when
	 * nothing was saved, and ClearCache leaves these files alone.
	 */
	public static void saveJjrId(Context context, String id) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("jjrId", Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("jjrid", id);
		edit.commit();
	}

	public static String getJjrId(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("jjrId", Context.MODE_PRIVATE);
		String sjrId = sharedPreferences.getString("jjrid", "");
		return sjrId;
	}

	public static void saveSjrId(Context context, String id) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("sjrId", Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("sjrid", id);
		edit.commit();
	}

	public static String getSjrId(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("sjrId", Context.MODE_PRIVATE);
		String sjrId = sharedPreferences.getString("sjrid", "");
		return sjrId;
	}

	public static void saveSjrAddress(Context context, String address) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("sjrAddress", Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("sjraddress", address);
		edit.commit();
	}

	public static void saveJjrAddress(Context context, String address) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("jjrAddress", Context.MODE_PRIVATE);
		Editor edit = sharedPreferences.edit();
		edit.putString("jjraddress", address);
		edit.commit();
	}

	public static String getJjrAddress(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("jjrAddress", Context.MODE_PRIVATE);
		String sjrAddress = sharedPreferences.getString("jjraddress", "");
		return sjrAddress;
	}

	public static String getSjrAddress(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("sjrAddress", Context.MODE_PRIVATE);
		String sjrAddress = sharedPreferences.getString("sjraddress", "");
		return sjrAddress;
	}

	/**
	 * Writes thirteen profile fields as strings into the "UserInfo" file, the file ClearCache and
	 * ParseJsonUtils clear. The value from getToke is stored under key "token".
	 */
	public static void saveUserInfo(Context context, UserInfo userInfo) {
		SharedPreferences preferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("id", userInfo.getId());
		editor.putString("token", userInfo.getToke());
		editor.putString("password", userInfo.getPassword());
		editor.putString("mobile", userInfo.getMobile());
		editor.putString("address", userInfo.getAddress());
		editor.putString("blackfrozen", userInfo.getBlackfrozen());
		editor.putString("isfe", userInfo.getIsfe());
		editor.putString("nickname", userInfo.getNickname());
		editor.putString("headerimage", userInfo.getHeaderimage());
		editor.putString("isre_order", userInfo.getIsre_order());
		editor.putString("sex", userInfo.getSex());
		editor.putString("notdisturb", userInfo.getNotdisturb());
		editor.putString("mute", userInfo.getMute());
		editor.commit();
	}

	/**
	 * Rebuilds a UserInfo from the "UserInfo" file, with each missing field read as an empty
	 * string. Only nine of the saved fields are read back: password, address, blackfrozen and isfe
	 * are stored by saveUserInfo but never set on the returned object.
	 */
	public static UserInfo getUserInfo(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		String id = preferences.getString("id", "");
		String token = preferences.getString("token", "");
		String nickname = preferences.getString("nickname", "");
		String headerimage = preferences.getString("headerimage", "");
		String mobile = preferences.getString("mobile", "");
		String isre_order = preferences.getString("isre_order", "");
		String sex = preferences.getString("sex", "");
		String notdisturb = preferences.getString("notdisturb", "");
		String mute = preferences.getString("mute", "");
		UserInfo userInfo = new UserInfo();
		userInfo.setId(id);
		userInfo.setToke(token);
		userInfo.setMobile(mobile);
		userInfo.setNickname(nickname);
		userInfo.setHeaderimage(headerimage);
		userInfo.setIsre_order(isre_order);
		userInfo.setSex(sex);
		userInfo.setNotdisturb(notdisturb);
		userInfo.setMute(mute);
		return userInfo;
	}
	
	
	/**
	 * Clears and commits the profile file first, then the default file; the location,
	 * auto-location and jjr/sjr files are untouched.
	 */
	public static void ClearCache(Context context){
		SharedPreferences preferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.clear();
		editor.commit();

		// This second clear removes every key written by savePrefString and savePrefBoolean.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = sp.edit();
		edit.clear();
		edit.commit();
	}
	

}
