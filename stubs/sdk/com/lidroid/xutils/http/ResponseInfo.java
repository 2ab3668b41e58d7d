// 替身：xUtils 2 的 ResponseInfo（原库不在仓库中，此为自写的替代品）
package com.lidroid.xutils.http;

/**
 * Only the result here; xUtils also exposes status code and headers.
 */
public class ResponseInfo<T> {
	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
