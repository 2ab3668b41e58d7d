// 替身：xUtils 2 的 HttpException（原库不在仓库中，此为自写的替代品）
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	/**
	 * No status code is kept here, unlike xUtils's getExceptionCode.
	 */
	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
