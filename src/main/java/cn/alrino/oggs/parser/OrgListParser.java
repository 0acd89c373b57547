/*
 * Reuses ListParser with OrgListModel as the element class, so there is no parsing code here.
 */
package cn.alrino.oggs.parser;

import cn.alrino.oggs.bean.OrgListModel;
import cn.alrino.oggs.net.request.ListParser;

/**
 * 教学机构列表：result 为机构数组
 */
public class OrgListParser extends ListParser<OrgListModel> {

	public OrgListParser(int type) {
		super(type, OrgListModel.class);
	}
}
