/*
 * Maps the teacher home response to NewTeacherHomeModel for all three types; the type only reaches
 * BaseParser.
 */
package cn.alrino.oggs.parser;

import cn.alrino.oggs.bean.NewTeacherHomeModel;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.util.JsonUtils;

/**
 * 老师主页应答：type 1 主页信息，2 加关注，3 取消关注；结果都是 NewTeacherHomeModel（关注应答没有 result 时为空的模型）
 */
public class TeacherHomeParser extends BaseParser<NewTeacherHomeModel> {

	public TeacherHomeParser(int type) {
		super(type);
	}

	@Override
	public NewTeacherHomeModel parse(String result) {
		// A null result gives a new empty model, so the caller always gets an object.
		if (result == null) {
			return new NewTeacherHomeModel();
		}
		return JsonUtils.fromJson(result, NewTeacherHomeModel.class);
	}
}
