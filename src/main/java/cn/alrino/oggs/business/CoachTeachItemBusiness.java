/*
 * On a status-1 reply, logs the JSON and deserializes it into a RcommenTeacherModel. Any other
 * status keeps the previous data, which is null before the first success. getStatus always returns
 * 0.
 */
package cn.alrino.oggs.business;

import cn.alrino.oggs.bean.RcommenTeacherModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.kernel.interfaces.IBaseBusiness;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.util.L;

public class CoachTeachItemBusiness implements IBaseBusiness {
	private RcommenTeacherModel data;

	@Override
	public void handlerBusiness(ResultModel result, int Status) {
		if (result.getStatus() == 1) {
			L.i(result.getResult().toString());
			String json = result.getResult().toString();
			data = (RcommenTeacherModel) JsonUtils.fromJson(json, RcommenTeacherModel.class);
		}
	}

	@Override
	public Object getData() {

		return data;
	}

	@Override
	public int getRequestCode() {
		return 0;
	}

	@Override
	public int getStatus() {
		return 0;
	}

}
