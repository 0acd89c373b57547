/*
 * Returns a SignInfoModel when the constructor code is 6 and a result is present. Otherwise it
 * passes the result text through, which may be null.
 */
package cn.alrino.oggs.mvp.homepage;

import cn.alrino.oggs.bean.SignInfoModel;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.util.JsonUtils;

/**
 * 签到：编号 6（签到记录）时 result 为 SignInfoModel，其他编号（签到状态）原样给出 result
 */
public class SignInCallback extends BaseParser<Object> {

	public SignInCallback(int code) {
		super(code);
	}

	@Override
	public Object parse(String result) throws Exception {
		if (getType() == 6 && result != null) {
			return JsonUtils.fromJson(result, SignInfoModel.class);
		}
		return result;
	}
}
