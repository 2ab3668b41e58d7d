// 替身：xUtils 2 的 RequestParams（原库不在仓库中，此为自写的替代品）
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Body parameters only; xUtils also takes headers and query-string parameters.
 */
public class RequestParams {
	/** 文字参数（按加入顺序） */
	public final Map<String, String> strings = new LinkedHashMap<String, String>();
	/** 文件参数（有文件时以 multipart/form-data 提交） */
	public final Map<String, File> files = new LinkedHashMap<String, File>();

	public void addBodyParameter(String name, String value) {
		strings.put(name, value);
	}

	public void addBodyParameter(String name, File file) {
		files.put(name, file);
	}
}
