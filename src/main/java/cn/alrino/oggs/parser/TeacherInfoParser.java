package cn.alrino.oggs.parser;

import cn.alrino.oggs.net.request.BaseParser;

/**
 * 老师主页：result 的 JSON 文本原样交给界面（界面自己取 courses、org 等）
 */
public class TeacherInfoParser extends BaseParser<String> {

	@Override
	public String parse(String result) throws Exception {
		return result;
	}
}
