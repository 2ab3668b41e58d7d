/*
 * Splits a raw payment result on semicolons and keeps the resultStatus and result values. A null
 * input leaves both fields null, and items with other keys, such as memo, are ignored.
 */
package com.alipay.sdk.pay.demo;

/**
 * 支付宝返回结果：resultStatus={..};result={..};memo={..}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus=")) {
				resultStatus = getValue(item, "resultStatus=");
			} else if (item.startsWith("result=")) {
				result = getValue(item, "result=");
			}
		}
	}

	// 取出 key={value} 中的 value
	private String getValue(String item, String key) {
		String value = item.substring(key.length());
		// Braces are stripped only when both are present, so "result={ok}" gives "ok" but
		// "result={ok" stays "{ok".
		if (value.startsWith("{") && value.endsWith("}")) {
			value = value.substring(1, value.length() - 1);
		}
		return value;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
