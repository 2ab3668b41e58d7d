// 替身：xUtils 2 的 HttpRequest（原库不在仓库中，此为自写的替代品，只有请求方式）
package com.lidroid.xutils.http.client;

public class HttpRequest {

	/**
	 * Only POST and GET; the real enum also has PUT, DELETE and others.
	 */
	public enum HttpMethod {
		POST, GET
	}
}
