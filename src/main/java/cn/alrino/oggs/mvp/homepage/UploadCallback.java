/*
 * Passes the result text through unchanged; it is null when the response has no result.
 */
package cn.alrino.oggs.mvp.homepage;

import cn.alrino.oggs.net.request.BaseParser;

/**
 * 上传信息：只看 status，result 原样给出
 */
public class UploadCallback extends BaseParser<String> {

	public UploadCallback(int code) {
		super(code);
	}

	@Override
	public String parse(String result) throws Exception {
		return result;
	}
}
