package cn.alrino.oggs.parser;

import cn.alrino.oggs.bean.MoreSubjectModel;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多课程：result 为课程数组
 */
public class SubjectParser extends BaseParser<List<MoreSubjectModel>> {

	public SubjectParser(int type) {
		super(type);
	}

	@Override
	public List<MoreSubjectModel> parse(String result) throws Exception {
		if (result == null) {
			return new ArrayList<MoreSubjectModel>();
		}
		return JsonUtils.fromJsonType(result, new TypeToken<List<MoreSubjectModel>>() {
		}.getType());
	}
}
