package cn.alrino.oggs.business;

import cn.alrino.oggs.bean.ReserveTutorshipModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.kernel.interfaces.IBaseBusiness;
import cn.alrino.oggs.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约辅导：type 0 为老师的课堂信息(ReserveTutorshipModel)，结果放在 key 0；getRequestCode 返回 type
 */
public class ReserveTutorshipBusiness implements IBaseBusiness {
	private Map<Integer, Object> data = new HashMap<Integer, Object>();
	private int type;

	public ReserveTutorshipBusiness(int type) {
		this.type = type;
	}

	@Override
	public void handlerBusiness(ResultModel result, int Status) {
		if (type == 0) {
			data.put(0, JsonUtils.fromJson(result.getResult().toString(), ReserveTutorshipModel.class));
		}
	}

	@Override
	public Object getData() {
		return data;
	}

	@Override
	public int getRequestCode() {
		return type;
	}

	@Override
	public int getStatus() {
		return 0;
	}
}
