/*
 * Callback pair for upload results: the reply's JSON text on success, or an error message.
 */
package com.prinonex.utils;

public interface HttpResponse {

	//上传成功
	public void uploadSuccess(String json);
	//上传错误
	public void uploadError(String errorMsg);
}
