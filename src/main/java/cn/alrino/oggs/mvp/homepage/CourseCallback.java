package cn.alrino.oggs.mvp.homepage;

import cn.alrino.oggs.bean.VideoInfoModel;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页课程：result 为课程数组
 */
public class CourseCallback extends BaseParser<List<VideoInfoModel>> {

	public CourseCallback(int code) {
		super(code);
	}

	@Override
	public List<VideoInfoModel> parse(String result) throws Exception {
		if (result == null) {
			return new ArrayList<VideoInfoModel>();
		}
		return JsonUtils.fromJsonType(result, new TypeToken<List<VideoInfoModel>>() {
		}.getType());
	}
}
