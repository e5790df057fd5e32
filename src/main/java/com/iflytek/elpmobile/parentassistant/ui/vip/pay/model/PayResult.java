/*
 * Wraps a raw payment result string of key={value} pairs separated by ';'. parse splits it into
 * status, memo and result. getResult parses before returning, while getResultStatus only returns
 * the last parsed value. Call parse or getResult first, or the status is null.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay.model;

import android.text.TextUtils;

/**
 * 支付宝支付结果，原文形如 resultStatus={9000};memo={...};result={...}
 * 
 */
public class PayResult {
	/**
	 * 支付宝返回的原始结果
	 */
	private String rawResult;
	/**
	 * 结果状态码："9000" 成功，"8000" 等待确认，其余为失败
	 */
	private String resultStatus;
	/**
	 * 结果说明
	 */
	private String memo;
	/**
	 * 结果内容
	 */
	private String result;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	/**
	 * 把原始结果拆成 resultStatus、memo、result 三部分
	 */
	public void parse() {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		// A string with no ';' still gives one item, so a single-pair result parses.
		for (String param : rawResult.split(";")) {
			// resultStatus must be tested before result, because "resultStatus..." also starts
			// with "result" and would otherwise be stored as the result.
			if (param.startsWith("resultStatus")) {
				resultStatus = getValue(param, "resultStatus");
			} else if (param.startsWith("memo")) {
				memo = getValue(param, "memo");
			} else if (param.startsWith("result")) {
				result = getValue(param, "result");
			}
		}
	}

	/**
	 * 解析原始结果并返回其中的结果内容
	 */
	public String getResult() {
		// Re-parses on every call; fields for keys that are absent keep whatever value they had
		// before.
		parse();
		return result;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	// 取 key={value} 中的 value
	private String getValue(String param, String key) {
		String prefix = key + "={";
		// Example: "memo={ok}" gives a prefix of length 6 and end 8, so the value is "ok".
		// "memo={}" gives "", and a pair whose closing brace is missing also gives "".
		int end = param.lastIndexOf("}");
		if (!param.startsWith(prefix) || end < prefix.length()) {
			return "";
		}
		return param.substring(prefix.length(), end);
	}
}
