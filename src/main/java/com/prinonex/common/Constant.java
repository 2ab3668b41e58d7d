/*
 * Shared storage paths built under the external storage root, plus static session fields that the
 * login screens overwrite.
 */
package com.prinonex.common;

import android.os.Environment;

public class Constant {
	public static final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

	public static final String BASE_PATH = SD_PATH + "/shunlu/";

	public static final String BASE_IMAGE_CACHE = BASE_PATH + "cache/images/";
	
	/**
	 * Empty until login or cache restore; LoginActivity treats a non-empty USER_ID as a logged-in
	 * session.
	 */
	public static  String USER_ID="";
	public static  String USER_TOKEN="";
	public static  String NOTDISTURB="";
	public static  String MUTE="";
	
	public static  int SCREEN_WIDTH;
	public static  int SCREEN_HEIGHT;
}
