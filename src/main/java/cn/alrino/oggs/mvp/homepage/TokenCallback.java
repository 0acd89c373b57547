/*
 * Wraps the parsed user in a list: one UserModel when a result is present, and an empty list when
 * it is null.
 */
package cn.alrino.oggs.mvp.homepage;

import cn.alrino.oggs.bean.UserModel;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息：result 为用户对象，交给界面时放在列表里
 */
public class TokenCallback extends BaseParser<List<UserModel>> {

	public TokenCallback(int code) {
		super(code);
	}

	@Override
	public List<UserModel> parse(String result) throws Exception {
		List<UserModel> users = new ArrayList<UserModel>();
		if (result != null) {
			users.add(JsonUtils.fromJson(result, UserModel.class));
		}
		return users;
	}
}
