package cn.alrino.oggs.parser;

import cn.alrino.oggs.bean.OrgListModel;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 教学机构列表：result 为机构数组
 */
public class OrgListParser extends BaseParser<List<OrgListModel>> {

	public OrgListParser(int type) {
		super(type);
	}

	@Override
	public List<OrgListModel> parse(String result) throws Exception {
		if (result == null) {
			return new ArrayList<OrgListModel>();
		}
		return JsonUtils.fromJsonType(result, new TypeToken<List<OrgListModel>>() {
		}.getType());
	}
}
