/*
 * Returns either a list of famous teachers or a map holding a tutorship model, depending on the
 * constructor type, so callers must cast by type.
 */
package cn.alrino.oggs.parser;

import cn.alrino.oggs.bean.FamousTeacherModel;
import cn.alrino.oggs.bean.ReserveTutorshipModel;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 按编号解析：1 名师列表（List&lt;FamousTeacherModel&gt;），
 * 其他为老师的辅导信息，ReserveTutorshipModel 放在 key 0
 */
public class ResponseParser extends BaseParser<Object> {

	public ResponseParser(int type) {
		super(type);
	}

	@Override
	public Object parse(String result) throws Exception {
		if (getType() == 1) {
			// A null result is replaced by "[]", which gives an empty list instead of passing null
			// to the converter.
			return JsonUtils.fromJsonType(result == null ? "[]" : result,
					new TypeToken<java.util.List<FamousTeacherModel>>() {
					}.getType());
		}
		// Every type except 1, for example 0 or 2, reaches this branch.
		HashMap<Integer, Object> map = new HashMap<Integer, Object>();
		map.put(0, JsonUtils.fromJson(result, ReserveTutorshipModel.class));
		return map;
	}
}
