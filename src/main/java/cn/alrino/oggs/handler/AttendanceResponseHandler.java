/*
 * Binds the generic ListParser to AttendanceModel, so each response's list is built as attendance
 * records.
 */
package cn.alrino.oggs.handler;

import cn.alrino.oggs.bean.AttendanceModel;
import cn.alrino.oggs.net.request.ListParser;

/**
 * 考勤列表应答：result 为考勤记录数组，没有时为空列表
 */
public class AttendanceResponseHandler extends ListParser<AttendanceModel> {

	public AttendanceResponseHandler() {
		super(0, AttendanceModel.class);
	}
}
