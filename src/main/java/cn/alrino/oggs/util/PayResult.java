/*
 * Splits the result string on semicolons and keeps the resultStatus and result values, each taken
 * from inside key={...}. Other entries such as memo are skipped, and empty input leaves both
 * fields null.
 */
package cn.alrino.oggs.util;

import android.text.TextUtils;

/**
 * 支付宝同步返回的结果串：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			// resultStatus must be tested first because it also starts with "result". Otherwise
			// its entry would fail the "result={" prefix and set result to null.
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result")) {
				result = getValue(resultParam, "result");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		// A piece that is not wrapped as key={...} gives null, e.g. result={x} gives x.
		if (!content.startsWith(prefix) || !content.endsWith("}")) {
			return null;
		}
		return content.substring(prefix.length(), content.length() - 1);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
