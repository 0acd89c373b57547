/*
 * Turns the result array into one string per element; the list is empty when there is no result.
 */
package cn.alrino.oggs.mvp.homepage;

import cn.alrino.oggs.net.request.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 公告：result 为公告数组，每条公告交给界面时是它的 JSON 文本
 */
public class NoticeCallback extends BaseParser<List<String>> {

	public NoticeCallback(int code) {
		super(code);
	}

	@Override
	public List<String> parse(String result) throws Exception {
		List<String> notices = new ArrayList<String>();
		if (result != null) {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				// Strings come out without quotes and objects as JSON text, so ["a",{"x":1}] gives
				// a and {"x":1}.
				notices.add(array.get(i).toString());
			}
		}
		return notices;
	}
}
