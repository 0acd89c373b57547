/*
 * Reuses ListParser with FamousTeacherModel as the element class and the type fixed at 0.
 */
package cn.alrino.oggs.parser;

import cn.alrino.oggs.bean.FamousTeacherModel;
import cn.alrino.oggs.net.request.ListParser;

/**
 * 机构的老师：result 为老师数组
 */
public class TeacherListParser extends ListParser<FamousTeacherModel> {

	public TeacherListParser() {
		super(0, FamousTeacherModel.class);
	}
}
