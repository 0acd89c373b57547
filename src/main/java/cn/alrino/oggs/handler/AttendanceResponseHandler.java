package cn.alrino.oggs.handler;

import cn.alrino.oggs.bean.AttendanceModel;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤列表应答：result 为考勤记录数组，没有时为空列表
 */
public class AttendanceResponseHandler extends BaseParser<List<AttendanceModel>> {

	@Override
	public List<AttendanceModel> parse(String result) throws Exception {
		if (result == null) {
			return new ArrayList<AttendanceModel>();
		}
		return JsonUtils.fromJsonType(result, new TypeToken<List<AttendanceModel>>() {
		}.getType());
	}
}
