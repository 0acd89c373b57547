/*
 * Reuses ListParser with MoreSubjectModel as the element class and passes the type through
 * unchanged.
 */
package cn.alrino.oggs.parser;

import cn.alrino.oggs.bean.MoreSubjectModel;
import cn.alrino.oggs.net.request.ListParser;

/**
 * 更多课程：result 为课程数组
 */
public class SubjectParser extends ListParser<MoreSubjectModel> {

	public SubjectParser(int type) {
		super(type, MoreSubjectModel.class);
	}
}
