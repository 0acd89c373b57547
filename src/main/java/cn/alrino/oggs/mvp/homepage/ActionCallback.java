package cn.alrino.oggs.mvp.homepage;

import cn.alrino.oggs.bean.CommercialModel;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页数据：result 为轮播活动数组
 */
public class ActionCallback extends BaseParser<List<CommercialModel>> {

	public ActionCallback(int code) {
		super(code);
	}

	@Override
	public List<CommercialModel> parse(String result) throws Exception {
		if (result == null) {
			return new ArrayList<CommercialModel>();
		}
		return JsonUtils.fromJsonType(result, new TypeToken<List<CommercialModel>>() {
		}.getType());
	}
}
