/*
 * Returns the response text unchanged, including null, and leaves all JSON reading to the screen.
 */
package cn.alrino.oggs.parser;

import cn.alrino.oggs.net.request.BaseParser;

/**
 * 机构主页：result 的 JSON 文本原样交给界面（界面自己取 name、intro、courses、masters）
 */
public class OrgInfoParser extends BaseParser<String> {

	@Override
	public String parse(String result) throws Exception {
		return result;
	}
}
