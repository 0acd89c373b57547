/*
 * Converts the dynamics response into a list of DynamicModel.
 */
package cn.alrino.oggs.parser;

import cn.alrino.oggs.bean.DynamicModel;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级圈、校内圈的动态列表；result为空时给空列表
 */
public class DynamicListParser extends BaseParser<List<DynamicModel>> {

	@Override
	public List<DynamicModel> parse(String result) {
		// Only null is handled here; an empty string still goes to the converter.
		if (result == null) {
			return new ArrayList<DynamicModel>();
		}
		return JsonUtils.fromJson(result, new TypeToken<List<DynamicModel>>() {
		}.getType());
	}
}
