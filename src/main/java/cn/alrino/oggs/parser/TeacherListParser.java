package cn.alrino.oggs.parser;

import cn.alrino.oggs.bean.FamousTeacherModel;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构的老师：result 为老师数组
 */
public class TeacherListParser extends BaseParser<List<FamousTeacherModel>> {

	@Override
	public List<FamousTeacherModel> parse(String result) throws Exception {
		if (result == null) {
			return new ArrayList<FamousTeacherModel>();
		}
		return JsonUtils.fromJsonType(result, new TypeToken<List<FamousTeacherModel>>() {
		}.getType());
	}
}
